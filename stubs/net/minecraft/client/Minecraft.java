// Stand-in for the Minecraft client; hitResult is the block under the crosshair.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Options options = new Options();
    public Screen screen;
    public String hitResult;

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return Minecraft.INSTANCE;
    }
}
