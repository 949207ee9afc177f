// Stand-in for Controllable's MouseHooks, handing mouse input to a screen.
package com.mrcrayfish.controllable.client.util;

import com.mrcrayfish.controllable.Controllable;
import com.mrcrayfish.controllable.platform.ClientServices;

import net.minecraft.client.gui.screens.Screen;
import start.game.Client;

public final class MouseHooks {
    private MouseHooks() {
    }

    public static void invokeMouseClick(Screen screen, int button) {
        Controllable.Cursor cursor = Controllable.getCursor();
        Client.effect("screen " + screen.name + " click " + button + " at " + cursor.getX() + "," + cursor.getY());
    }

    public static void invokeMouseReleased(Screen screen, int button) {
        Client.effect("screen " + screen.name + " release " + button);
    }

    public static void invokeMouseMoved(Screen screen, double x, double y, double deltaX, double deltaY) {
        // As in Minecraft's mouse handler, a move while a button is active drags that button.
        int button = ClientServices.CLIENT.activeMouseButton;
        Client.effect("screen " + screen.name + (button < 0 ? " move" : " drag " + button) + " to " + (int) x + "," + (int) y);
    }
}
