/*
 * Calls into Simulated's client events and physics staff handler by reflection, returning false or
 * doing nothing when a class or member is missing.
 */
package com.example.controllablecreatecompat.client;

import java.lang.reflect.Method;

import org.lwjgl.glfw.GLFW;

public final class SimulatedClickInputBridge {
    private SimulatedClickInputBridge() {
    }

    /**
     * Sends a press for the button through onBeforeMouseInput and returns the result's cancelled()
     * value.
     */
    public static boolean pressMouseButton(int button) {
        try {
            Class<?> inputClass = Class.forName("dev.simulated_team.simulated.util.click_interactions.InteractCallback$Input");
            Object input = inputClass.getMethod("mouse", int.class).invoke(null, button);
            Class<?> eventsClass = Class.forName("dev.simulated_team.simulated.events.SimulatedCommonClientEvents");
            Method beforeInput = eventsClass.getMethod("onBeforeMouseInput", inputClass, int.class, int.class);
            Object result = beforeInput.invoke(null, input, button, GLFW.GLFW_PRESS);
            return (Boolean) result.getClass().getMethod("cancelled").invoke(result);
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    /**
     * True when the physics staff handler reports a non-null drag session.
     */
    public static boolean isPhysicsStaffDragActive() {
        try {
            Class<?> clientClass = Class.forName("dev.simulated_team.simulated.SimulatedClient");
            Object handler = clientClass.getField("PHYSICS_STAFF_CLIENT_HANDLER").get(null);
            return handler.getClass().getMethod("getDragSession").invoke(handler) != null;
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    /**
     * Passes 0.0 as the first argument and amount as the second to Simulated's onMouseScroll.
     */
    public static void scrollPhysicsStaff(double amount) {
        try {
            Class<?> eventsClass = Class.forName("dev.simulated_team.simulated.events.SimulatedCommonClientEvents");
            eventsClass.getMethod("onMouseScroll", double.class, double.class).invoke(null, 0.0, amount);
        } catch (ReflectiveOperationException ignored) {
        }
    }
}
