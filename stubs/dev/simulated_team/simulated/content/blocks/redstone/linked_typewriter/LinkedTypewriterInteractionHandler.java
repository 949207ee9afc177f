// Stand-in for Simulated's Linked Typewriter client handler.
package dev.simulated_team.simulated.content.blocks.redstone.linked_typewriter;

import start.game.Client;

public final class LinkedTypewriterInteractionHandler {
    public static Mode mode = Mode.IDLE;

    private LinkedTypewriterInteractionHandler() {
    }

    public static Mode getMode() {
        return LinkedTypewriterInteractionHandler.mode;
    }

    public static void onKeyPress(int key, int scanCode, int action, int modifiers) {
        Client.effect("typewriter key " + key + " scancode " + scanCode + " action " + action);
    }

    public enum Mode {
        IDLE,
        ACTIVE,
        BINDING_FROM_ITEM
    }
}
