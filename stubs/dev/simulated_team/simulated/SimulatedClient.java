// Stand-in for Simulated's SimulatedClient and its physics staff handler.
package dev.simulated_team.simulated;

public final class SimulatedClient {
    public static final PhysicsStaffClientHandler PHYSICS_STAFF_CLIENT_HANDLER = new PhysicsStaffClientHandler();

    private SimulatedClient() {
    }

    public static final class PhysicsStaffClientHandler {
        public Object dragSession;

        public Object getDragSession() {
            return this.dragSession;
        }
    }
}
