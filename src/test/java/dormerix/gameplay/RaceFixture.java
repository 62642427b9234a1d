package dormerix.gameplay;

import dormerix.Main;
import dormerix.engine.Constants;
import dormerix.graphics.Graphics;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Vector;

/**
 * Starts a race as Main does, headless, drawing into an image, and reaches the spawner's private
 * road so that a test can put an item at a known lane and distance.
 */
public final class RaceFixture {

    /**
     * A file of its own in the temp directory, so the tests never touch the player's save.
     */
    public static final File SAVE = new File(System.getProperty("java.io.tmpdir"), "dormerix-test-mission");
    public static BufferedImage screen = new BufferedImage(Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT,
            BufferedImage.TYPE_INT_RGB);

    /** A race on a fresh save file. */
    public static void start() {
        SAVE.delete();
        restart();
    }

    /** A race that keeps the save file of the one before. */
    public static void restart() {
        // Set before startRace, which reads the save file's name from it.
        System.setProperty("dormerix.save", SAVE.getPath());
        // Draws into an image of the screen's size, so no window is needed.
        Graphics.setTarget(screen);
        Main.startRace();
    }

    public static void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Frames without Main's sleep or event queue.
            Main.frame();
        }
    }

    public static Object field(Class c, Object owner, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        // Opens private fields; a null owner reads a static one.
        f.setAccessible(true);
        return f.get(owner);
    }

    public static Vector road() throws Exception {
        return (Vector) field(Spawner.class, Game.spawner, "activeObjects");
    }

    public static int poolSize() throws Exception {
        return ((Vector) field(Item.class, null, "pool")).size();
    }

    /** Stops new waves, so only the items a test places are on the road. */
    public static void quiet() throws Exception {
        Field f = Spawner.class.getDeclaredField("spawnTimer");
        f.setAccessible(true);
        // A spawn timer this far off keeps the spawner from laying a wave for the rest of a test.
        f.setFloat(Game.spawner, 1e9f);
    }

    public static Item place(int type, float x, float distance) throws Exception {
        Item item = Item.obtain(type, x, 0, distance);
        // Added straight to the road, past the spawner's own laying.
        road().addElement(item);
        return item;
    }

    /** Runs frames at full speed until the item has gone by the car. */
    public static void pass(Item item) throws Exception {
        Game.car.currentSpeed = Game.car.maxSpeed;
        // Capped at 200 frames and stopped once the race ends, so an item that hits the car still
        // returns.
        for (int i = 0; i < 200 && road().contains(item) && Game.state == 1; i++) {
            Main.frame();
        }
    }
}
