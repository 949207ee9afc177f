/*
 * Turns Controllable gamepad input, once per client tick, into the mouse and key actions that
 * Create and Simulated interactions expect. With a screen open, the pickup and use buttons act as
 * left and right mouse presses, and the right stick moves the cursor while use is held. In the
 * world, the left stick scrolls Create's elevator controls, and the right stick drives Simulated's
 * physics staff distance or its steering and throttle. Static fields keep last tick's states, so
 * presses and releases go out only when a state changes. Every call into those mods uses
 * reflection and falls back to false or no action when a class or member is missing.
 */
package com.example.controllablecreatecompat.client;

import com.example.controllablecreatecompat.ControllableCreateCompat;
import com.mrcrayfish.controllable.Controllable;
import com.mrcrayfish.controllable.client.binding.ButtonBindings;
import com.mrcrayfish.controllable.client.input.Controller;
import com.mrcrayfish.controllable.client.util.MouseHooks;
import com.mrcrayfish.controllable.platform.ClientServices;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = ControllableCreateCompat.MOD_ID, value = Dist.CLIENT)
public final class ControllerMouseHoldHandler {
    /**
     * Scale factors for full right-stick deflection: x=1.0 sends 48 to the steering axis, and
     * y=-0.5 sends -6.0 to the throttle axis of Simulated's onMouseMove.
     */
    private static final double AERONAUTICS_STEERING_SPEED = 48.0;
    private static final double AERONAUTICS_THROTTLE_SPEED = 12.0;
    private static final double PHYSICS_STAFF_DISTANCE_SPEED = 0.5;
    private static final float PHYSICS_STAFF_DISTANCE_DEADZONE = 0.15F;
    /**
     * Left-stick Y must pass ±0.5 to scroll; the first step fires at once, the next after 8 more
     * ticks, then one every 3 ticks.
     */
    private static final float ELEVATOR_SCROLL_THRESHOLD = 0.5F;
    private static final int ELEVATOR_REPEAT_DELAY = 8;
    private static final int ELEVATOR_REPEAT_INTERVAL = 3;
    /**
     * Pickup and use button states from the last tick spent in a screen, so presses and releases
     * are sent only on changes.
     */
    private static boolean screenLeftHeld;
    private static boolean screenRightHeld;
    /**
     * Use button state from the last tick outside screens; a falling edge sends Simulated a
     * right-button release.
     */
    private static boolean worldRightHeld;
    /**
     * True only while this handler itself set the vanilla use key down, so it releases only what
     * it pressed.
     */
    private static boolean controllerUseKeyHeld;
    /**
     * Result of the last zero-delta elevator probe, read by ControllerRemoteInputHandler to freeze
     * player movement.
     */
    private static boolean elevatorControlsActive;
    /**
     * Current stick direction (+1 for negative Y, -1 for positive Y, 0 idle) and the ticks held in
     * it, which drive the elevator scroll repeat.
     */
    private static int elevatorScrollDirection;
    private static int elevatorScrollTicks;
    /**
     * The screen that received the presses; it is null when neither button is held.
     */
    private static Screen heldScreen;

    private ControllerMouseHoldHandler() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        Controller controller = Controllable.getController();
        // Without a controller, every held state is undone: Simulated's right button is released
        // if it was down, elevator state is cleared, the use key is dropped and screen buttons are
        // released.
        if (controller == null) {
            if (ControllerMouseHoldHandler.worldRightHeld) {
                ControllerMouseHoldHandler.releaseAeronauticsUse();
            }
            ControllerMouseHoldHandler.worldRightHeld = false;
            ControllerMouseHoldHandler.resetElevatorControls();
            ControllerMouseHoldHandler.releaseControllerUseKey(minecraft);
            ControllerMouseHoldHandler.releaseScreenMouse();
            return;
        }

        var screen = minecraft.screen;
        boolean leftHeld = controller.isButtonPressed(ButtonBindings.PICKUP_ITEM.getButton());
        boolean rightHeld = controller.isButtonPressed(ButtonBindings.USE_ITEM.getButton());

        // Screens and the world are exclusive: opening a screen cancels elevator scrolling, and
        // leaving one releases any screen buttons before world handling runs.
        if (screen != null) {
            ControllerMouseHoldHandler.resetElevatorControls();
            ControllerMouseHoldHandler.syncScreenMouse(screen, controller, leftHeld, rightHeld);
        } else {
            ControllerMouseHoldHandler.releaseScreenMouse();
            ControllerMouseHoldHandler.syncElevatorControls(controller);

            // Distance mode takes the right stick ahead of steering; otherwise a held use button
            // feeds steering and throttle, and its release sends a single right-button release.
            boolean physicsStaffDistanceMode = ControllerMouseHoldHandler.isPhysicsStaffDistanceMode(controller);
            if (physicsStaffDistanceMode) {
                ControllerMouseHoldHandler.adjustPhysicsStaffDistance(controller);
            } else if (rightHeld) {
                ControllerMouseHoldHandler.sendAeronauticsMouseMove(controller);
            } else if (ControllerMouseHoldHandler.worldRightHeld) {
                ControllerMouseHoldHandler.releaseAeronauticsUse();
            }
            // Recorded after the branches above so the next tick can detect the release.
            ControllerMouseHoldHandler.worldRightHeld = rightHeld;
            // Keeping keyUse down lets a hold interaction or Create's value settings warm-up see a
            // continuous hold; once neither applies or use is released, the key goes back up.
            if (rightHeld && ControllerMouseHoldHandler.shouldHoldUseKey()) {
                minecraft.options.keyUse.setDown(true);
                ControllerMouseHoldHandler.controllerUseKeyHeld = true;
            } else if (ControllerMouseHoldHandler.controllerUseKeyHeld) {
                ControllerMouseHoldHandler.releaseControllerUseKey(minecraft);
            }
            // The camera deltas are zeroed while the right stick drives the staff or a flight
            // control.
            if (physicsStaffDistanceMode || ControllerMouseHoldHandler.isFlightControlInteractionActive()) {
                ControllerMouseHoldHandler.disableControllableCamera();
            }
        }
    }

    /**
     * A press is sent on the rising edge, and a release only when the same screen got the press;
     * screenChanged is true whenever heldScreen differs, including when it is null.
     */
    private static void syncScreenMouse(Screen screen, Controller controller, boolean leftHeld, boolean rightHeld) {
        boolean screenChanged = ControllerMouseHoldHandler.heldScreen != screen;

        if (leftHeld && !ControllerMouseHoldHandler.screenLeftHeld) {
            MouseHooks.invokeMouseClick(screen, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        } else if (!screenChanged && !leftHeld && ControllerMouseHoldHandler.screenLeftHeld) {
            MouseHooks.invokeMouseReleased(screen, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        }

        if (rightHeld && !ControllerMouseHoldHandler.screenRightHeld) {
            MouseHooks.invokeMouseClick(screen, GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        } else if (!screenChanged && !rightHeld && ControllerMouseHoldHandler.screenRightHeld) {
            MouseHooks.invokeMouseReleased(screen, GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        }

        // While either button is held, Controllable's client service is told which button is
        // active (right wins when both are held), and its last mouse event time is set to 1.0.
        if (leftHeld || rightHeld) {
            ClientServices.CLIENT.setActiveMouseButton(rightHeld ? GLFW.GLFW_MOUSE_BUTTON_RIGHT : GLFW.GLFW_MOUSE_BUTTON_LEFT);
            ClientServices.CLIENT.setLastMouseEventTime(1.0);
        }

        ControllerMouseHoldHandler.screenLeftHeld = leftHeld;
        ControllerMouseHoldHandler.screenRightHeld = rightHeld;
        ControllerMouseHoldHandler.heldScreen = leftHeld || rightHeld ? screen : null;

        // Use held into a screen ends the world hold without sending Simulated a release, and the
        // use key is dropped once use is released.
        if (!rightHeld && ControllerMouseHoldHandler.worldRightHeld) {
            ControllerMouseHoldHandler.worldRightHeld = false;
        }
        if (!rightHeld && ControllerMouseHoldHandler.controllerUseKeyHeld) {
            ControllerMouseHoldHandler.releaseControllerUseKey(Minecraft.getInstance());
        }

        // The right stick moves the cursor only while use is held.
        if (rightHeld) {
            ControllerMouseHoldHandler.moveCursorWithRightStick(screen, controller);
        }
    }

    private static void moveCursorWithRightStick(Screen screen, Controller controller) {
        if (controller == null || !Controllable.getCursor().isEnabled()) {
            return;
        }
        float x = controller.getRThumbStickXValue();
        float y = controller.getRThumbStickYValue();

        // Deflection below 0.01 on both axes is ignored; otherwise each axis moves up to 12 pixels
        // per tick, so x=0.5 moves 6 and x=0.04 rounds to 0.
        if (Math.abs(x) < 0.01F && Math.abs(y) < 0.01F) {
            return;
        }

        int oldX = Controllable.getCursor().getX();
        int oldY = Controllable.getCursor().getY();

        int newX = oldX + Math.round(x * 12.0F);
        int newY = oldY + Math.round(y * 12.0F);

        Controllable.getCursor().jumpCursorTo(newX, newY);

        // The move is reported to the screen with the rounded step as its delta, then the
        // controller's input time is refreshed.
        MouseHooks.invokeMouseMoved(screen, newX, newY, newX - oldX, newY - oldY);
        controller.updateInputTime();
    }

    /**
     * Releases each button on the screen that received its press, then clears all screen state; a
     * null heldScreen skips the release calls.
     */
    private static void releaseScreenMouse() {
        if (ControllerMouseHoldHandler.screenLeftHeld && ControllerMouseHoldHandler.heldScreen != null) {
            MouseHooks.invokeMouseReleased(ControllerMouseHoldHandler.heldScreen, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        }
        if (ControllerMouseHoldHandler.screenRightHeld && ControllerMouseHoldHandler.heldScreen != null) {
            MouseHooks.invokeMouseReleased(ControllerMouseHoldHandler.heldScreen, GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        }
        ControllerMouseHoldHandler.screenLeftHeld = false;
        ControllerMouseHoldHandler.screenRightHeld = false;
        ControllerMouseHoldHandler.heldScreen = null;
    }

    /**
     * Does nothing unless this handler pressed the key.
     */
    private static void releaseControllerUseKey(Minecraft minecraft) {
        if (ControllerMouseHoldHandler.controllerUseKeyHeld) {
            minecraft.options.keyUse.setDown(false);
            ControllerMouseHoldHandler.controllerUseKeyHeld = false;
        }
    }

    private static boolean shouldHoldUseKey() {
        return ControllerMouseHoldHandler.getActiveHoldInteraction() != null || ControllerMouseHoldHandler.isCreateValueSettingsWarmupActive();
    }

    /**
     * Create's value settings handler counts as warming up when its public interactHeldTicks is
     * zero or more; if Create or the member is missing, the lookup throws and this returns false.
     */
    private static boolean isCreateValueSettingsWarmupActive() {
        try {
            Class<?> createClientClass = Class.forName("com.simibubi.create.CreateClient");
            Object handler = createClientClass.getField("VALUE_SETTINGS_HANDLER").get(null);
            Field ticksField = handler.getClass().getField("interactHeldTicks");
            return ticksField.getInt(handler) >= 0;
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    /**
     * Reads Simulated's private static active hold interaction; null means none is active or the
     * class or field is missing.
     */
    private static Object getActiveHoldInteraction() {
        try {
            Class<?> managerClass = Class.forName("dev.simulated_team.simulated.util.hold_interaction.HoldInteractionManager");
            Field activeField = managerClass.getDeclaredField("active");
            activeField.setAccessible(true);
            return activeField.get(null);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Matches on the exact class name, so only the throttle lever and steering wheel handlers
     * count, not their subclasses.
     */
    private static boolean isFlightControlInteractionActive() {
        Object active = ControllerMouseHoldHandler.getActiveHoldInteraction();
        if (active == null) {
            return false;
        }

        String className = active.getClass().getName();
        return className.equals("dev.simulated_team.simulated.content.blocks.throttle_lever.ThrottleLeverHandler")
                || className.equals("dev.simulated_team.simulated.content.blocks.steering_wheel.SteeringWheelHandler");
    }

    /**
     * Requires raw button index 8 to be held and a physics staff drag to be in progress.
     */
    private static boolean isPhysicsStaffDistanceMode(Controller controller) {
        return controller.isButtonPressed(8) && SimulatedClickInputBridge.isPhysicsStaffDragActive();
    }

    public static boolean isElevatorControlsActive() {
        return ControllerMouseHoldHandler.elevatorControlsActive;
    }

    private static void syncElevatorControls(Controller controller) {
        // A zero scroll only reports whether the elevator controls are currently open
        ControllerMouseHoldHandler.elevatorControlsActive = ControllerMouseHoldHandler.invokeElevatorScroll(0.0D);
        // Closed controls clear the repeat state, so reopening them starts fresh.
        if (!ControllerMouseHoldHandler.elevatorControlsActive) {
            ControllerMouseHoldHandler.elevatorScrollDirection = 0;
            ControllerMouseHoldHandler.elevatorScrollTicks = 0;
            return;
        }

        float y = controller.getLThumbStickYValue();
        // For example, y=-0.6 gives 1, y=0.6 gives -1 and y=0.3 gives 0.
        int direction = y < -ELEVATOR_SCROLL_THRESHOLD ? 1 : y > ELEVATOR_SCROLL_THRESHOLD ? -1 : 0;
        if (direction == 0) {
            ControllerMouseHoldHandler.elevatorScrollDirection = 0;
            ControllerMouseHoldHandler.elevatorScrollTicks = 0;
            return;
        }

        // A new direction scrolls at once and restarts the count.
        if (direction != ControllerMouseHoldHandler.elevatorScrollDirection) {
            ControllerMouseHoldHandler.elevatorScrollDirection = direction;
            ControllerMouseHoldHandler.elevatorScrollTicks = 0;
            ControllerMouseHoldHandler.invokeElevatorScroll(direction);
            controller.updateInputTime();
            return;
        }

        // Trace with delay 8 and interval 3: after the immediate step, the counter runs 1, 2, ...,
        // and scrolls fire at 8, 11, 14, so a held stick repeats every 3 ticks after an 8-tick
        // pause.
        ControllerMouseHoldHandler.elevatorScrollTicks++;
        if (ControllerMouseHoldHandler.elevatorScrollTicks >= ELEVATOR_REPEAT_DELAY && (ControllerMouseHoldHandler.elevatorScrollTicks - ELEVATOR_REPEAT_DELAY) % ELEVATOR_REPEAT_INTERVAL == 0) {
            ControllerMouseHoldHandler.invokeElevatorScroll(direction);
            controller.updateInputTime();
        }
    }

    private static void resetElevatorControls() {
        ControllerMouseHoldHandler.elevatorControlsActive = false;
        ControllerMouseHoldHandler.elevatorScrollDirection = 0;
        ControllerMouseHoldHandler.elevatorScrollTicks = 0;
    }

    /**
     * Calls Create's static onScroll and returns its result; a missing class or method gives
     * false, which also keeps the controls inactive.
     */
    private static boolean invokeElevatorScroll(double delta) {
        try {
            Class<?> handlerClass = Class.forName("com.simibubi.create.content.contraptions.elevator.ElevatorControlsHandler");
            return (Boolean) handlerClass.getMethod("onScroll", double.class).invoke(null, delta);
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    /**
     * Right-stick Y within ±0.15 sends nothing; otherwise Y is negated and halved, so y=-0.8 sends
     * +0.4 to the staff scroll.
     */
    private static void adjustPhysicsStaffDistance(Controller controller) {
        float y = controller.getRThumbStickYValue();
        if (Math.abs(y) <= PHYSICS_STAFF_DISTANCE_DEADZONE) {
            return;
        }

        SimulatedClickInputBridge.scrollPhysicsStaff(-y * PHYSICS_STAFF_DISTANCE_SPEED);
        controller.updateInputTime();
    }

    /**
     * Reads Controllable's private camera handler instance and zeroes its yawDelta and pitchDelta;
     * a null instance or a missing field leaves the camera untouched.
     */
    private static void disableControllableCamera() {
        try {
            Class<?> cameraClass = Class.forName("com.mrcrayfish.controllable.client.CameraHandler");
            Field instanceField = cameraClass.getDeclaredField("instance");
            instanceField.setAccessible(true);
            Object camera = instanceField.get(null);
            if (camera == null) {
                return;
            }
            Field yaw = cameraClass.getDeclaredField("yawDelta");
            Field pitch = cameraClass.getDeclaredField("pitchDelta");
            yaw.setAccessible(true);
            pitch.setAccessible(true);
            yaw.setFloat(camera, 0.0F);
            pitch.setFloat(camera, 0.0F);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /**
     * Uses the same 0.01 deadzone as cursor movement; X is scaled for steering and Y for throttle
     * before reaching Simulated's onMouseMove.
     */
    private static void sendAeronauticsMouseMove(Controller controller) {
        float x = controller.getRThumbStickXValue();
        float y = controller.getRThumbStickYValue();
        if (Math.abs(x) < 0.01F && Math.abs(y) < 0.01F) {
            return;
        }
        ControllerMouseHoldHandler.invokeSimulated(
                "onMouseMove",
                new Class<?>[]{double.class, double.class},
                x * AERONAUTICS_STEERING_SPEED,
                y * AERONAUTICS_THROTTLE_SPEED
        );
        controller.updateInputTime();
    }

    /**
     * Builds Simulated's mouse Input for the right button and sends it as a release through
     * onBeforeMouseInput, the counterpart of SimulatedClickInputBridge.pressMouseButton; the
     * result is ignored.
     */
    private static void releaseAeronauticsUse() {
        try {
            Class<?> inputClass = Class.forName("dev.simulated_team.simulated.util.click_interactions.InteractCallback$Input");
            Object input = inputClass.getMethod("mouse", int.class).invoke(null, GLFW.GLFW_MOUSE_BUTTON_RIGHT);
            Class<?> eventsClass = Class.forName("dev.simulated_team.simulated.events.SimulatedCommonClientEvents");
            Method method = eventsClass.getMethod("onBeforeMouseInput", inputClass, int.class, int.class);
            method.invoke(null, input, GLFW.GLFW_MOUSE_BUTTON_RIGHT, GLFW.GLFW_RELEASE);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /**
     * Looks up a public static method on Simulated's client events by name and parameter types and
     * calls it; lookup failures and exceptions thrown by the target, which arrive wrapped in
     * InvocationTargetException, are swallowed.
     */
    private static void invokeSimulated(String methodName, Class<?>[] parameterTypes, Object... args) {
        try {
            Class<?> eventsClass = Class.forName("dev.simulated_team.simulated.events.SimulatedCommonClientEvents");
            eventsClass.getMethod(methodName, parameterTypes).invoke(null, args);
        } catch (ReflectiveOperationException ignored) {
        }
    }
}
