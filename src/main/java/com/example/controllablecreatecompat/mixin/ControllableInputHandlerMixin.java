/*
 * Intercepts Controllable's binding-press handling at its start, before any of its own logic runs.
 * Attack and use-item presses are offered to SimulatedClickInputBridge as simulated left and right
 * mouse clicks. Binding button 8 is swallowed while a physics staff drag is active. Setting the
 * return value cancels the original method, so Controllable skips its own handling only when the
 * bridge accepts the press; otherwise the original method runs unchanged.
 */
package com.example.controllablecreatecompat.mixin;

import com.example.controllablecreatecompat.client.SimulatedClickInputBridge;
import com.mrcrayfish.controllable.client.InputHandler;
import com.mrcrayfish.controllable.client.binding.ButtonBinding;
import com.mrcrayfish.controllable.client.binding.ButtonBindings;
import com.mrcrayfish.controllable.client.input.Controller;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = InputHandler.class, remap = false)
public abstract class ControllableInputHandlerMixin {

    @Inject(method = "handleBindingPressed", at = @At("HEAD"), cancellable = true, remap = false)
    private void controllableCreateCompat$handleSimulatedClick(Controller controller,
                                                               ButtonBinding binding,
                                                               boolean repeatEvents,
                                                               CallbackInfoReturnable<Boolean> cir) {
        // Checked first, so during a drag button 8 is consumed whichever binding it carries, and
        // no click is simulated for it.
        if (binding.getButton() == 8 && SimulatedClickInputBridge.isPhysicsStaffDragActive()) {
            cir.setReturnValue(true);
            return;
        }

        if (binding == ButtonBindings.ATTACK) {
            // A false result leaves the callback untouched, so Controllable then handles the
            // attack binding normally.
            if (SimulatedClickInputBridge.pressMouseButton(GLFW.GLFW_MOUSE_BUTTON_LEFT)) {
                cir.setReturnValue(true);
            }
            return;
        }

        if (binding == ButtonBindings.USE_ITEM) {
            if (SimulatedClickInputBridge.pressMouseButton(GLFW.GLFW_MOUSE_BUTTON_RIGHT)) {
                cir.setReturnValue(true);
            }
        }
    }
}
