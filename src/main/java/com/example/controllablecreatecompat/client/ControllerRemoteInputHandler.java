/*
 * Lets the left stick and the jump and sneak buttons stand in for movement keys while Create's
 * linked controller, Simulated's linked typewriter or Create's elevator controls are in use. While
 * any of these captures input, player movement is zeroed at the lowest event priority, so the
 * stick drives the block and not the player. Each client tick, the states for six movement keys
 * are compared with the last tick, and changed ones are sent to the typewriter as key presses or
 * releases. Mode checks read the other mods' state by reflection and report inactive when it
 * cannot be read.
 */
package com.example.controllablecreatecompat.client;

import com.example.controllablecreatecompat.ControllableCreateCompat;
import com.mrcrayfish.controllable.Controllable;
import com.mrcrayfish.controllable.client.binding.ButtonBindings;
import com.mrcrayfish.controllable.client.input.Controller;
import com.mrcrayfish.controllable.platform.ClientServices;

import java.lang.reflect.Method;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.Input;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = ControllableCreateCompat.MOD_ID, value = Dist.CLIENT)
public final class ControllerRemoteInputHandler {
    private static final float STICK_THRESHOLD = 0.35F;
    /**
     * Holds the last state sent to the typewriter, one entry per mapping in the array built by
     * syncTypewriterInput and in the same order.
     */
    private static final boolean[] TYPEWRITER_STATES = new boolean[6];

    private ControllerRemoteInputHandler() {
    }

    /**
     * Reports the controller's state for a movement key, but only while Create's linked controller
     * is in ACTIVE or BIND mode.
     */
    public static boolean isCreateControlPressed(KeyMapping mapping) {
        if (!ControllerRemoteInputHandler.isCreateControllerActive()) {
            return false;
        }
        return ControllerRemoteInputHandler.getControllerState(mapping);
    }

    /**
     * LOWEST priority runs after other listeners, so any movement they set is overwritten too.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onMovementInput(MovementInputUpdateEvent event) {
        if (!ControllerRemoteInputHandler.isControlCaptureActive()) {
            return;
        }

        Input input = event.getInput();
        input.leftImpulse = 0.0F;
        input.forwardImpulse = 0.0F;
        input.up = false;
        input.down = false;
        input.left = false;
        input.right = false;
        input.jumping = false;
        input.shiftKeyDown = false;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        ControllerRemoteInputHandler.syncTypewriterInput();
    }

    private static void syncTypewriterInput() {
        boolean active = ControllerRemoteInputHandler.isTypewriterActive();
        Options options = Minecraft.getInstance().options;
        KeyMapping[] mappings = {options.keyUp, options.keyDown, options.keyLeft, options.keyRight, options.keyJump, options.keyShift};
        for (int i = 0; i < mappings.length; i++) {
            // When the typewriter is inactive, every key reads as released, so each key still
            // marked pressed gets a release sent.
            boolean pressed = active && ControllerRemoteInputHandler.getControllerState(mappings[i]);
            if (pressed != ControllerRemoteInputHandler.TYPEWRITER_STATES[i]) {
                ControllerRemoteInputHandler.TYPEWRITER_STATES[i] = pressed;
                ControllerRemoteInputHandler.sendTypewriterKey(mappings[i], pressed);
            }
        }
    }

    private static boolean getControllerState(KeyMapping mapping) {
        Controller controller = Controllable.getController();
        if (controller == null) {
            return false;
        }

        Options options = Minecraft.getInstance().options;
        float x = controller.getLThumbStickXValue();
        float y = controller.getLThumbStickYValue();
        // Stick Y is negative for forward: y=-0.4 passes the 0.35 threshold and reports keyUp,
        // while y=-0.3 reports nothing. Mappings are compared by identity, and any other mapping
        // returns false.
        if (mapping == options.keyUp) {
            return y < -STICK_THRESHOLD;
        }
        if (mapping == options.keyDown) {
            return y > STICK_THRESHOLD;
        }
        if (mapping == options.keyLeft) {
            return x < -STICK_THRESHOLD;
        }
        if (mapping == options.keyRight) {
            return x > STICK_THRESHOLD;
        }
        if (mapping == options.keyJump) {
            return controller.isButtonPressed(ButtonBindings.JUMP.getButton());
        }
        if (mapping == options.keyShift) {
            return controller.isButtonPressed(ButtonBindings.SNEAK.getButton());
        }
        return false;
    }

    /**
     * Converts the mapping's bound key to a GLFW key and scancode and passes them to the
     * typewriter's onKeyPress with action PRESS or RELEASE and no modifiers.
     */
    private static void sendTypewriterKey(KeyMapping mapping, boolean pressed) {
        int keyCode = ClientServices.CLIENT.getKeyValue(mapping);
        int scanCode = GLFW.glfwGetKeyScancode(keyCode);
        try {
            Class<?> handlerClass = Class.forName("dev.simulated_team.simulated.content.blocks.redstone.linked_typewriter.LinkedTypewriterInteractionHandler");
            Method method = handlerClass.getMethod("onKeyPress", int.class, int.class, int.class, int.class);
            method.invoke(null, keyCode, scanCode, pressed ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE, 0);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    private static boolean isControlCaptureActive() {
        return ControllerRemoteInputHandler.isCreateControllerActive() || ControllerRemoteInputHandler.isTypewriterActive() || ControllerMouseHoldHandler.isElevatorControlsActive();
    }

    private static boolean isCreateControllerActive() {
        return ControllerRemoteInputHandler.isModeActive(
                "com.simibubi.create.content.redstone.link.controller.LinkedControllerClientHandler",
                "MODE",
                "ACTIVE",
                "BIND"
        );
    }

    private static boolean isTypewriterActive() {
        try {
            Class<?> handlerClass = Class.forName("dev.simulated_team.simulated.content.blocks.redstone.linked_typewriter.LinkedTypewriterInteractionHandler");
            Object mode = handlerClass.getMethod("getMode").invoke(null);
            // A null or non-enum mode counts as inactive; ACTIVE and BINDING_FROM_ITEM count as
            // active.
            if (!(mode instanceof Enum<?> value)) {
                return false;
            }
            return value.name().equals("ACTIVE") || value.name().equals("BINDING_FROM_ITEM");
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    /**
     * Reads a public static field and returns true when it holds an enum whose name is one of
     * activeModes; null, a non-enum value or a reflective failure gives false.
     */
    private static boolean isModeActive(String className, String fieldName, String... activeModes) {
        try {
            Class<?> handlerClass = Class.forName(className);
            Object mode = handlerClass.getField(fieldName).get(null);
            if (!(mode instanceof Enum<?> value)) {
                return false;
            }
            for (String activeMode : activeModes) {
                if (value.name().equals(activeMode)) {
                    return true;
                }
            }
            return false;
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }
}
