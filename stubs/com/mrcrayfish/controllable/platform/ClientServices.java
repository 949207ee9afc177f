// Stand-in for Controllable's ClientServices.CLIENT.
package com.mrcrayfish.controllable.platform;

import net.minecraft.client.KeyMapping;

public final class ClientServices {
    public static final ClientServices CLIENT = new ClientServices();
    public int activeMouseButton = -1;

    private ClientServices() {
    }

    public void setActiveMouseButton(int button) {
        this.activeMouseButton = button;
    }

    public void setLastMouseEventTime(double time) {
        // Minecraft's mouse handler times double clicks by it; no screen here reads it.
    }

    public int getKeyValue(KeyMapping mapping) {
        return mapping.key;
    }
}
