// Stand-in for Simulated's HoldInteractionManager.
package dev.simulated_team.simulated.util.hold_interaction;

import dev.simulated_team.simulated.content.blocks.steering_wheel.SteeringWheelHandler;
import dev.simulated_team.simulated.content.blocks.throttle_lever.ThrottleLeverHandler;

public final class HoldInteractionManager {
    private static Object active;

    private HoldInteractionManager() {
    }

    public static Object getActive() {
        return HoldInteractionManager.active;
    }

    public static void start(String block) {
        HoldInteractionManager.active = block.equals("steering_wheel") ? new SteeringWheelHandler() : new ThrottleLeverHandler();
    }

    public static void stop() {
        HoldInteractionManager.active = null;
    }
}
