// Stand-in for Simulated's InteractCallback.
package dev.simulated_team.simulated.util.click_interactions;

public interface InteractCallback {
    record Input(int button) {
        public static Input mouse(int button) {
            return new Input(button);
        }
    }

    record Result(boolean cancelled) {
    }
}
