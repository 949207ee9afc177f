// Stand-in for Simulated's steering wheel hold interaction.
package dev.simulated_team.simulated.content.blocks.steering_wheel;

public final class SteeringWheelHandler {
    @Override
    public String toString() {
        return "steering_wheel";
    }
}
