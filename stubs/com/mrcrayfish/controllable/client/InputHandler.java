// Stand-in for Controllable's InputHandler and its movement listener.
package com.mrcrayfish.controllable.client;

import com.mrcrayfish.controllable.Controllable;
import com.mrcrayfish.controllable.client.binding.ButtonBinding;
import com.mrcrayfish.controllable.client.binding.ButtonBindings;
import com.mrcrayfish.controllable.client.input.Controller;

import net.minecraft.client.player.Input;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import start.game.Client;

public class InputHandler {
    public boolean handleBindingPressed(Controller controller, ButtonBinding binding, boolean repeatEvents) {
        Client.effect("controllable " + binding.name);
        return true;
    }

    @SubscribeEvent
    public void onMovementInput(MovementInputUpdateEvent event) {
        Controller controller = Controllable.getController();
        if (controller == null) {
            return;
        }
        Input input = event.getInput();
        input.forwardImpulse = 0.0F - controller.getLThumbStickYValue();
        input.leftImpulse = 0.0F - controller.getLThumbStickXValue();
        input.jumping = controller.isButtonPressed(ButtonBindings.JUMP.getButton());
        input.shiftKeyDown = controller.isButtonPressed(ButtonBindings.SNEAK.getButton());
    }
}
