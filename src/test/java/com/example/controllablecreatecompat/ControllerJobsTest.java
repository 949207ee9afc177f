package com.example.controllablecreatecompat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import start.Start;

// Each job of the mod, played through the start as the game plays it: a line of settings per client tick.
class ControllerJobsTest {
    private static final String LOADED = "loaded controllable_create_compat (ControllableCreateCompat) mixins controllable_create_compat.mixins.json"
            + " subscribers ControllerMouseHoldHandler ControllerRemoteInputHandler\n";

    // Plays the script through the start, checks the mod's load line and returns the effects printed after it.
    private static String run(String script, String... args) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Start.run(args, new BufferedReader(new StringReader(script)), new PrintStream(out, true, StandardCharsets.UTF_8));
        String printed = out.toString(StandardCharsets.UTF_8);
        assertEquals(ControllerJobsTest.LOADED, printed.substring(0, printed.indexOf('\n') + 1));
        return printed.substring(printed.indexOf('\n') + 1);
    }

    @Test
    void startLoadsTheModAndAppliesBothMixins() throws Exception {
        String script = "linked_controller=ACTIVE ly=-0.8 look=steering_wheel buttons=ATTACK\n";
        assertEquals("1 simulated mouse 0 action 1 cancelled\n1 linked_controller up\n", ControllerJobsTest.run(script));
        assertEquals("1 controllable ATTACK\n1 move forward=0.8 strafe=0.0 jump=false sneak=false\n",
                ControllerJobsTest.run(script, "--without", "create,simulated"));
    }

    @Test
    void linkedControllerAnswersFromTheGamepadUnlessIdle() throws Exception {
        assertEquals("1 linked_controller up\n2 controllable JUMP\n2 linked_controller up right jump\n"
                        + "3 controllable SNEAK\n3 linked_controller left sneak\n4 move forward=0.0 strafe=0.5 jump=false sneak=true\n",
                ControllerJobsTest.run("linked_controller=ACTIVE ly=-0.8\nlx=0.9 buttons=JUMP\nlinked_controller=BIND ly=0 lx=-0.5 buttons=SNEAK\n"
                        + "linked_controller=IDLE\n"));
    }

    @Test
    void movementIsClearedWhileARemoteControlCapturesIt() throws Exception {
        assertEquals("1 move forward=0.8 strafe=0.0 jump=false sneak=false\n2 linked_controller up\n"
                        + "3 typewriter key 87 scancode -1 action 1\n4 move forward=0.8 strafe=0.0 jump=false sneak=false\n"
                        + "4 elevator scroll 1.0\n4 typewriter key 87 scancode -1 action 0\n7 move forward=0.8 strafe=0.0 jump=false sneak=false\n",
                ControllerJobsTest.run("ly=-0.8\nlinked_controller=ACTIVE\nlinked_controller=IDLE typewriter=ACTIVE\n"
                        + "typewriter=IDLE elevator=open\n\nelevator=closed\n\n"));
    }

    @Test
    void typewriterIsSentEachChangeAndReleasedWhenItsModeEnds() throws Exception {
        assertEquals("1 typewriter key 87 scancode -1 action 1\n2 controllable SNEAK\n"
                        + "2 typewriter key 340 scancode -1 action 1\n3 typewriter key 87 scancode -1 action 0\n"
                        + "3 typewriter key 68 scancode -1 action 1\n4 move forward=0.0 strafe=-0.6 jump=false sneak=true\n"
                        + "4 typewriter key 68 scancode -1 action 0\n4 typewriter key 340 scancode -1 action 0\n",
                ControllerJobsTest.run("typewriter=ACTIVE ly=-0.8\nbuttons=SNEAK\nly=0 lx=0.6 typewriter=BINDING_FROM_ITEM\ntypewriter=IDLE\n"));
    }

    @Test
    void mouseButtonsAreHeldInScreensAndReleasedWhenTheScreenOrControllerGoes() throws Exception {
        assertEquals("1 controllable PICKUP_ITEM\n1 screen inventory click 0 at 160,120\n3 screen inventory release 0\n"
                        + "4 simulated mouse 1 action 1\n4 controllable USE_ITEM\n4 screen inventory click 1 at 160,120\n"
                        + "4 screen inventory drag 1 to 166,120\n5 screen inventory drag 1 to 172,120\n6 screen inventory release 1\n",
                ControllerJobsTest.run("screen=inventory buttons=PICKUP_ITEM\n\nbuttons=\nbuttons=USE_ITEM rx=0.5\n\nscreen=none rx=0\n"));
        assertEquals("1 controllable PICKUP_ITEM\n1 screen inventory click 0 at 160,120\n2 screen inventory release 0\n",
                ControllerJobsTest.run("screen=inventory buttons=PICKUP_ITEM\ncontroller=off\n"));
    }

    @Test
    void elevatorScrollsOnceThenRepeatsAndTurnsAtOnce() throws Exception {
        assertEquals("1 move forward=0.8 strafe=0.0 jump=false sneak=false\n1 elevator scroll 1.0\n"
                        + "9 elevator scroll 1.0\n12 elevator scroll -1.0\n",
                ControllerJobsTest.run("elevator=open ly=-0.8\n" + "\n".repeat(10) + "ly=0.8\nly=0.3\n"));
    }

    @Test
    void physicsStaffDistanceHoldsTheCameraAndButtonEight() throws Exception {
        assertEquals("1 physics_staff scroll 0.3\n3 camera yaw 4.0 pitch 1.0\n4 controllable B8\n",
                ControllerJobsTest.run("staff=drag buttons=B8 ry=-0.6 rx=0.4\nry=0.1\nstaff=none buttons=\nbuttons=B8 rx=0 ry=0\n"));
    }

    @Test
    void throttleLeverAndValueSettingsHoldTheUseKey() throws Exception {
        assertEquals("1 simulated mouse 1 action 1 cancelled\n1 key.use down\n2 simulated move 24.0 -6.0 throttle_lever\n"
                        + "3 simulated mouse 1 action 0\n3 key.use up\n3 camera yaw 5.0 pitch -5.0\n",
                ControllerJobsTest.run("look=throttle_lever buttons=USE_ITEM\nrx=0.5 ry=-0.5\nbuttons=\n"));
        assertEquals("1 simulated mouse 1 action 1\n1 controllable USE_ITEM\n1 key.use down\n2 key.use up\n",
                ControllerJobsTest.run("value_settings=0 buttons=USE_ITEM\nvalue_settings=-1\n"));
        assertEquals("1 simulated mouse 1 action 1 cancelled\n1 key.use down\n2 simulated mouse 1 action 0\n2 key.use up\n",
                ControllerJobsTest.run("look=steering_wheel buttons=USE_ITEM\ncontroller=off\n"));
    }

    @Test
    void clicksGoToSimulatedFirstAndToControllableWhenNotCancelled() throws Exception {
        assertEquals("1 simulated mouse 0 action 1 cancelled\n3 simulated mouse 0 action 1\n3 controllable ATTACK\n"
                        + "4 controllable PICKUP_ITEM\n",
                ControllerJobsTest.run("look=steering_wheel buttons=ATTACK\nbuttons=\nlook=none buttons=ATTACK\nbuttons=PICKUP_ITEM\n"));
        assertEquals("1 controllable ATTACK\n",
                ControllerJobsTest.run("look=steering_wheel buttons=ATTACK\n", "--without", "simulated"));
    }
}
