/*
 * Sends key and pointer events to the current Scene and checks two things after rendering: the
 * pixel near each bottom corner of the screen and the car item's x position. A key event built
 * with the true flag only changes one corner's colour and leaves x at 0. A pointer press on a
 * corner moves the car, and pressing the opposite corner for the same ten frames returns it to 0.
 */
package dormerix.screens;

import static dormerix.gameplay.RaceFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import dormerix.engine.Constants;
import dormerix.engine.InputEvent;
import dormerix.engine.KeyEvent;
import dormerix.gameplay.Game;

import org.junit.jupiter.api.Test;

class SceneTest {

    /**
     * Samples the screen five pixels above the bottom edge at column x, where the corner colours
     * are compared.
     */
    private static int corner(int x) {
        return screen.getRGB(x, Constants.SCREEN_HEIGHT - 5);
    }

    @Test
    void keysPressSoftKeysAndPointersSteerThroughThem() throws Exception {
        start();
        quiet();
        Scene scene = Scene.getCurrent();
        int left = 5, right = Constants.SCREEN_WIDTH - 5;
        // One frame is rendered first so both corners hold their idle colour as the baseline.
        frames(1);
        int normal = corner(left);
        assertEquals(normal, corner(right));

        assertTrue(scene.handleKeyEvent(new KeyEvent(Constants.KEY_LEFT, true)));
        frames(1);
        int pressed = corner(left);
        assertNotEquals(normal, pressed, "the release pressed the left soft key");
        assertEquals(0f, Game.car.getItem().x, "a release does not steer");
        scene.handleKeyEvent(new KeyEvent(Constants.KEY_RIGHT, true));
        frames(1);
        // The pressed colour moves from the left corner to the right one.
        assertEquals(normal, corner(left));
        assertEquals(pressed, corner(right));

        // A pointer at a point away from both corners is not handled.
        assertFalse(scene.handleInputEvent(new InputEvent(0, 180, 300)), "empty space");
        assertTrue(scene.handleInputEvent(new InputEvent(0, left, Constants.SCREEN_HEIGHT - 5)));
        frames(10);
        // Ten frames after a left-corner press leave x at -0.6.
        assertEquals(-0.6f, Game.car.getItem().x, 1e-6, "the left soft key steered left");
        assertTrue(scene.handleInputEvent(new InputEvent(0, right, Constants.SCREEN_HEIGHT - 5)));
        frames(10);
        assertEquals(0f, Game.car.getItem().x, 1e-6);
    }
}
