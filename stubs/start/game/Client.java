// The start's game side, beside the stand-ins: builds the mod, registers it on a real bus, plays the ticks.
package start.game;

import com.mrcrayfish.controllable.Controllable;
import com.mrcrayfish.controllable.client.CameraHandler;
import com.mrcrayfish.controllable.client.InputHandler;
import com.mrcrayfish.controllable.client.binding.ButtonBinding;
import com.mrcrayfish.controllable.client.binding.ButtonBindings;
import com.mrcrayfish.controllable.client.input.Controller;
import com.simibubi.create.CreateClient;
import com.simibubi.create.content.contraptions.elevator.ElevatorControlsHandler;
import com.simibubi.create.content.redstone.link.controller.LinkedControllerClientHandler;
import dev.simulated_team.simulated.SimulatedClient;
import dev.simulated_team.simulated.content.blocks.redstone.linked_typewriter.LinkedTypewriterInteractionHandler;

import java.io.BufferedReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.Input;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;

public final class Client {
    private static final Controller CONTROLLER = new Controller();
    private static final List<ButtonBinding> HELD = new ArrayList<>();
    private static List<ButtonBinding> pressedBefore = List.of();
    private static PrintStream out;
    private static int tick;

    private Client() {
    }

    // Prints one effect that the game received, led by the tick number.
    public static void effect(String line) {
        Client.out.println(Client.tick + " " + line);
    }

    public static void play(String modId, String mixinConfig, List<String> classNames, BufferedReader ticks, PrintStream out) throws Exception {
        Client.out = out;
        IEventBus bus = BusBuilder.builder().build();
        InputHandler inputHandler = new InputHandler();
        bus.register(inputHandler);
        List<String> subscribers = new ArrayList<>();
        Object mod = null;
        for (String name : classNames) {
            Class<?> type;
            try {
                type = Class.forName(name, false, Client.class.getClassLoader());
            } catch (ClassNotFoundException | NoClassDefFoundError notInstalled) {
                continue;
            }
            Mod modAnnotation = type.getAnnotation(Mod.class);
            if (modAnnotation != null && modAnnotation.value().equals(modId)) {
                // NeoForge can hand a mod's constructor its event bus, container or dist, but here
                // only a public no-argument constructor is called.
                mod = type.getConstructor().newInstance();
            }
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                // NeoForge keeps a separate bus for each mod beside the game's own. Here every
                // matching client subscriber joins the one bus built above, along with the input
                // handler, and that bus also carries the movement and tick events.
                bus.register(type);
                subscribers.add(type.getSimpleName());
            }
        }
        out.println("loaded " + modId + " (" + mod.getClass().getSimpleName() + ") mixins " + mixinConfig + " subscribers " + String.join(" ", subscribers));
        Controllable.controller = Client.CONTROLLER;
        for (String line = ticks.readLine(); line != null; line = ticks.readLine()) {
            Client.tick++;
            for (String setting : line.trim().split("\\s+")) {
                try {
                    Client.set(setting);
                } catch (NoClassDefFoundError notInstalled) {
                    // The setting is a mod's that --without left out: it changes nothing.
                }
            }
            Client.tick(bus, inputHandler);
        }
    }

    private static void tick(IEventBus bus, InputHandler inputHandler) {
        Controller controller = Controllable.getController();
        List<ButtonBinding> pressed = controller == null ? List.of() : List.copyOf(Client.HELD);
        for (ButtonBinding binding : pressed) {
            if (!Client.pressedBefore.contains(binding)) {
                inputHandler.handleBindingPressed(controller, binding, false);
            }
        }
        Client.pressedBefore = pressed;
        if (controller != null && Minecraft.getInstance().screen == null) {
            CameraHandler.takeDeltas(controller);
        }
        Input input = new Input();
        bus.post(new MovementInputUpdateEvent(input));
        if (input.forwardImpulse != 0.0F || input.leftImpulse != 0.0F || input.jumping || input.shiftKeyDown) {
            Client.effect("move forward=" + input.forwardImpulse + " strafe=" + input.leftImpulse + " jump=" + input.jumping + " sneak=" + input.shiftKeyDown);
        }
        try {
            LinkedControllerClientHandler.tick();
        } catch (NoClassDefFoundError notInstalled) {
            // Create is left out.
        }
        bus.post(new ClientTickEvent.Post());
        CameraHandler.turn();
    }

    private static ButtonBinding binding(String name) throws IllegalAccessException {
        try {
            return (ButtonBinding) ButtonBindings.class.getField(name).get(null);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("unknown button: " + name);
        }
    }

    private static void set(String setting) throws IllegalAccessException {
        if (setting.isEmpty()) {
            return;
        }
        String name = setting.substring(0, Math.max(setting.indexOf('='), 0));
        String value = setting.substring(setting.indexOf('=') + 1);
        switch (name) {
            case "lx" -> Client.CONTROLLER.leftX = Float.parseFloat(value);
            case "ly" -> Client.CONTROLLER.leftY = Float.parseFloat(value);
            case "rx" -> Client.CONTROLLER.rightX = Float.parseFloat(value);
            case "ry" -> Client.CONTROLLER.rightY = Float.parseFloat(value);
            case "buttons" -> {
                Client.HELD.clear();
                Client.CONTROLLER.buttons.clear();
                for (String buttonName : value.split(",")) {
                    if (!buttonName.isEmpty()) {
                        ButtonBinding binding = Client.binding(buttonName);
                        Client.HELD.add(binding);
                        Client.CONTROLLER.buttons.add(binding.getButton());
                    }
                }
            }
            case "controller" -> Controllable.controller = value.equals("off") ? null : Client.CONTROLLER;
            case "screen" -> Minecraft.getInstance().screen = value.equals("none") ? null : new Screen(value);
            case "look" -> Minecraft.getInstance().hitResult = value.equals("none") ? null : value;
            case "linked_controller" -> LinkedControllerClientHandler.MODE = LinkedControllerClientHandler.Mode.valueOf(value);
            case "elevator" -> ElevatorControlsHandler.open = value.equals("open");
            case "value_settings" -> CreateClient.VALUE_SETTINGS_HANDLER.interactHeldTicks = Integer.parseInt(value);
            case "typewriter" -> LinkedTypewriterInteractionHandler.mode = LinkedTypewriterInteractionHandler.Mode.valueOf(value);
            case "staff" -> SimulatedClient.PHYSICS_STAFF_CLIENT_HANDLER.dragSession = value.equals("drag") ? new Object() : null;
            default -> throw new IllegalArgumentException("unknown setting: " + setting);
        }
    }
}
