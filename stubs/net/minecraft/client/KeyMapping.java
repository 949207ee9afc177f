// Stand-in for Minecraft's KeyMapping.
package net.minecraft.client;

import start.game.Client;

public class KeyMapping {
    public final String name;
    public final int key;
    private boolean down;

    public KeyMapping(String name, int key) {
        this.name = name;
        this.key = key;
    }

    public boolean isDown() {
        return this.down;
    }

    public void setDown(boolean down) {
        // Minecraft's setDown only stores the state; this stub also prints each change as an
        // effect, such as "key.jump down".
        if (down != this.down) {
            Client.effect(this.name + (down ? " down" : " up"));
        }
        this.down = down;
    }
}
