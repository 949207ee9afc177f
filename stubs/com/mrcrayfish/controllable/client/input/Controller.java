// Stand-in for Controllable's Controller (negative y is up).
package com.mrcrayfish.controllable.client.input;

import java.util.HashSet;
import java.util.Set;

public final class Controller {
    public final Set<Integer> buttons = new HashSet<>();
    public float leftX;
    public float leftY;
    public float rightX;
    public float rightY;

    public boolean isButtonPressed(int button) {
        return this.buttons.contains(button);
    }

    public float getLThumbStickXValue() {
        return this.leftX;
    }

    public float getLThumbStickYValue() {
        return this.leftY;
    }

    public float getRThumbStickXValue() {
        return this.rightX;
    }

    public float getRThumbStickYValue() {
        return this.rightY;
    }

    public void updateInputTime() {
        // Controllable keeps its cursor shown after recent input; nothing here reads that time.
    }
}
