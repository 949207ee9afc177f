// Stand-in for Create's ControlsUtil.
package com.simibubi.create.foundation.utility;

import net.minecraft.client.KeyMapping;

public final class ControlsUtil {
    private ControlsUtil() {
    }

    public static boolean isActuallyPressed(KeyMapping keyBinding) {
        return keyBinding.isDown();
    }
}
