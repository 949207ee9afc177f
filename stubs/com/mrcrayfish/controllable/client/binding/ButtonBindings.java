// Stand-in for Controllable's ButtonBindings, and B8 on button 8.
package com.mrcrayfish.controllable.client.binding;

public final class ButtonBindings {
    public static final ButtonBinding JUMP = new ButtonBinding("JUMP", 0);
    public static final ButtonBinding SNEAK = new ButtonBinding("SNEAK", 1);
    public static final ButtonBinding ATTACK = new ButtonBinding("ATTACK", 2);
    public static final ButtonBinding USE_ITEM = new ButtonBinding("USE_ITEM", 3);
    public static final ButtonBinding PICKUP_ITEM = new ButtonBinding("PICKUP_ITEM", 4);
    public static final ButtonBinding B8 = new ButtonBinding("B8", 8);

    private ButtonBindings() {
    }
}
