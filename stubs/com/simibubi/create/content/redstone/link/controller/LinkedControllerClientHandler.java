// Stand-in for Create's Linked Controller client handler.
package com.simibubi.create.content.redstone.link.controller;

import com.simibubi.create.foundation.utility.ControlsUtil;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import start.game.Client;

public final class LinkedControllerClientHandler {
    private static final String[] CONTROL_NAMES = {"up", "down", "left", "right", "jump", "sneak"};
    public static Mode MODE = Mode.IDLE;

    private LinkedControllerClientHandler() {
    }

    public static void tick() {
        if (LinkedControllerClientHandler.MODE == Mode.IDLE) {
            return;
        }
        Options options = Minecraft.getInstance().options;
        KeyMapping[] controls = {options.keyUp, options.keyDown, options.keyLeft, options.keyRight, options.keyJump, options.keyShift};
        StringBuilder pressed = new StringBuilder();
        for (int i = 0; i < controls.length; i++) {
            if (ControlsUtil.isActuallyPressed(controls[i])) {
                pressed.append(' ').append(LinkedControllerClientHandler.CONTROL_NAMES[i]);
            }
        }
        if (pressed.length() > 0) {
            Client.effect("linked_controller" + pressed);
        }
    }

    public enum Mode {
        IDLE,
        ACTIVE,
        BIND
    }
}
