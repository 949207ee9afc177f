// Stand-in for Controllable: its controller, if any, and its virtual cursor.
package com.mrcrayfish.controllable;

import com.mrcrayfish.controllable.client.input.Controller;

import net.minecraft.client.Minecraft;

public final class Controllable {
    public static Controller controller;
    private static final Cursor CURSOR = new Cursor();

    private Controllable() {
    }

    public static Controller getController() {
        return Controllable.controller;
    }

    public static Cursor getCursor() {
        return Controllable.CURSOR;
    }

    public static final class Cursor {
        private int x = 160;
        private int y = 120;

        public boolean isEnabled() {
            return Minecraft.getInstance().screen != null;
        }

        public int getX() {
            return this.x;
        }

        public int getY() {
            return this.y;
        }

        public void jumpCursorTo(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
