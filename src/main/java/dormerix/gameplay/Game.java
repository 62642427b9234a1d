package dormerix.gameplay;

import dormerix.screens.Listener;
import dormerix.screens.Scene;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The race and its parts, held in statics. As a listener of the race screen it runs one frame of
 * the race. The state is 1 while racing and 2 once the car is hit.
 */
public final class Game implements Listener {

    /**
     * In ms. Main sleeps to it and onFrame advances the race by it, so the race runs in frames,
     * not wall time.
     */
    public static int frameTime = 40;
    // An oncoming car closes 300 units a second over gameSpeed ms, so this is the frame time.
    public static int gameSpeed = frameTime;
    public static int state;
    public static int raceTime;
    public static Car car;
    public static Player player;
    public static Spawner spawner;
    public static Layout layout;
    public static FinishLine finishLine;
    public static Mission mission;
    // The stats of the earlier races: a new run starts them empty.
    private static Stats oldStats = new Stats();

    /**
     * Sets up a race, with the mission read from the save file, or the first stage's when there is
     * none.
     */
    public static void start() {
        finishLine = new FinishLine();
        layout = new Layout(finishLine.finishDistance);
        Item.initScales();
        Item.initPool(100);
        Score.stats = new Stats();
        player = new Player();
        car = new Car();
        car.reset(0, 0);
        car.startRace();
        spawner = new Spawner();
        mission = new Mission();
        // The first stage is set before the read, so a missing save file, or one cut short, leaves
        // its values in place past what was read.
        mission.init(0);
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(saveFile()));
            mission.read(in);
            in.close();
        } catch (Exception e) {
            // no save file yet: the first stage stands
        }
        // Racing starts only here; onFrame and onObstacle do nothing in any other state.
        state = 1;
        raceTime = 0;
    }

    /**
     * The save file is named by the system property dormerix.save.
     */
    private static File saveFile() {
        // Defaults to .dormerix-mission in the user's home. The tests point the property at a file
        // of their own.
        return new File(System.getProperty("dormerix.save",
                System.getProperty("user.home") + File.separator + ".dormerix-mission"));
    }

    public void onFrame() {
        if (state != 1) {
            return;
        }
        // RaceView swaps the car's sprites on this every 200 ms.
        raceTime += frameTime;
        car.updatePhysics();
        // Speed per second times seconds: at 300 a second and 40 ms, 12 units a frame.
        float distance = car.currentSpeed * frameTime / 1000.0f;
        player.advance(frameTime, distance);
        spawner.update(distance);
        mission.updateProgress(Score.stats, oldStats);
    }

    /**
     * The car is hit: the race is over, its result is printed and the mission is saved. A second
     * hit in the same frame (a bomb crosses both 41 and 35) changes nothing.
     */
    public static void onObstacle() {
        if (state != 1) {
            return;
        }
        car.onHit(car.currentSpeed);
        car.finish();
        // Set before the save, so the race is over even if the save fails.
        state = 2;
        mission.updateProgress(Score.stats, oldStats);
        System.out.println("RACE OVER: coins " + player.coins + ", score " + player.score);
        for (int i = 0; i < 3; i++) {
            System.out.println("MISSION " + Mission.missionIds[mission.types[i]] + ": "
                    + mission.progress[i] + " / " + mission.targets[i]);
        }
        try {
            DataOutputStream out = new DataOutputStream(new FileOutputStream(saveFile()));
            mission.write(out);
            out.close();
        } catch (Exception e) {
            // A failed save is only printed; the race stays over.
            System.out.println("MISSION NOT SAVED: " + e);
        }
    }

    public static void resetScreen() {
        Scene.getCurrent().reset();
    }
}
