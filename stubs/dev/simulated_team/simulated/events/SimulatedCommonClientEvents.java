// Stand-in for Simulated's client mouse events.
package dev.simulated_team.simulated.events;

import dev.simulated_team.simulated.SimulatedClient;
import dev.simulated_team.simulated.util.click_interactions.InteractCallback;
import dev.simulated_team.simulated.util.hold_interaction.HoldInteractionManager;

import net.minecraft.client.Minecraft;
import start.game.Client;

public final class SimulatedCommonClientEvents {
    private SimulatedCommonClientEvents() {
    }

    public static InteractCallback.Result onBeforeMouseInput(InteractCallback.Input input, int button, int action) {
        Minecraft minecraft = Minecraft.getInstance();
        String block = minecraft.screen == null ? minecraft.hitResult : null;
        boolean cancelled = block != null && action == 1;
        if (cancelled && button == 1) {
            HoldInteractionManager.start(block);
        } else if (button == 1 && action == 0) {
            HoldInteractionManager.stop();
        }
        Client.effect("simulated mouse " + button + " action " + action + (cancelled ? " cancelled" : ""));
        return new InteractCallback.Result(cancelled);
    }

    public static void onMouseMove(double x, double y) {
        Object active = HoldInteractionManager.getActive();
        if (active != null) {
            Client.effect("simulated move " + (float) x + " " + (float) y + " " + active);
        }
    }

    public static void onMouseScroll(double x, double y) {
        if (SimulatedClient.PHYSICS_STAFF_CLIENT_HANDLER.getDragSession() != null) {
            Client.effect("physics_staff scroll " + (float) y);
        }
    }
}
