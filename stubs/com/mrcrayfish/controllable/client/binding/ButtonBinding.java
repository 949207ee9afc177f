// Stand-in for Controllable's ButtonBinding.
package com.mrcrayfish.controllable.client.binding;

public final class ButtonBinding {
    public final String name;
    private final int button;

    public ButtonBinding(String name, int button) {
        this.name = name;
        this.button = button;
    }

    public int getButton() {
        return this.button;
    }
}
