// Stand-in for Minecraft's Screen, known by its name.
package net.minecraft.client.gui.screens;

public class Screen {
    public final String name;

    public Screen(String name) {
        this.name = name;
    }
}
