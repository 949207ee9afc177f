// Stand-in for Controllable's CameraHandler, turning by the right stick.
package com.mrcrayfish.controllable.client;

import com.mrcrayfish.controllable.client.input.Controller;

import start.game.Client;

public final class CameraHandler {
    private static final float DEGREES_PER_TICK = 10.0F;
    private static final CameraHandler instance = new CameraHandler();
    private float yawDelta;
    private float pitchDelta;

    private CameraHandler() {
    }

    public static void takeDeltas(Controller controller) {
        CameraHandler.instance.yawDelta = controller.getRThumbStickXValue() * DEGREES_PER_TICK;
        CameraHandler.instance.pitchDelta = controller.getRThumbStickYValue() * DEGREES_PER_TICK;
    }

    public static void turn() {
        if (CameraHandler.instance.yawDelta != 0.0F || CameraHandler.instance.pitchDelta != 0.0F) {
            Client.effect("camera yaw " + CameraHandler.instance.yawDelta + " pitch " + CameraHandler.instance.pitchDelta);
        }
        CameraHandler.instance.yawDelta = 0.0F;
        CameraHandler.instance.pitchDelta = 0.0F;
    }
}
