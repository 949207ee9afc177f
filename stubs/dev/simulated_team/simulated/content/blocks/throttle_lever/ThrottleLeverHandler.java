// Stand-in for Simulated's throttle lever hold interaction.
package dev.simulated_team.simulated.content.blocks.throttle_lever;

public final class ThrottleLeverHandler {
    @Override
    public String toString() {
        return "throttle_lever";
    }
}
