/*
 * Lets controller input count as a held key for Create's isActuallyPressed check.
 * ControllerRemoteInputHandler is asked before the original method runs.
 */
package com.example.controllablecreatecompat.mixin;

import com.example.controllablecreatecompat.client.ControllerRemoteInputHandler;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Create is optional, so the target is named by string and the mixin is marked @Pseudo.
@Pseudo
@Mixin(targets = "com.simibubi.create.foundation.utility.ControlsUtil", remap = false)
public final class ControlsUtilMixin {

    @Inject(method = "isActuallyPressed", at = @At("HEAD"), cancellable = true, remap = false)
    private static void controllableCreateCompat$controllerInput(KeyMapping keyBinding,
                                                                 CallbackInfoReturnable<Boolean> cir) {
        // Only a true answer cancels the original method. On false the original check still runs,
        // so key presses it already detects keep counting.
        if (ControllerRemoteInputHandler.isCreateControlPressed(keyBinding)) {
            cir.setReturnValue(true);
        }
    }
}
