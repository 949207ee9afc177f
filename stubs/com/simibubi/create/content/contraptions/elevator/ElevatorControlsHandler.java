// Stand-in for Create's ElevatorControlsHandler.
package com.simibubi.create.content.contraptions.elevator;

import start.game.Client;

public final class ElevatorControlsHandler {
    public static boolean open;

    private ElevatorControlsHandler() {
    }

    public static boolean onScroll(double delta) {
        if (ElevatorControlsHandler.open && delta != 0.0) {
            Client.effect("elevator scroll " + delta);
        }
        return ElevatorControlsHandler.open;
    }
}
