package dormerix.screens;

import dormerix.gameplay.Game;
import dormerix.graphics.SpriteLoader;

/**
 * The race screen: the arrow keys and the two soft keys steer the car one lane.
 */
public final class RaceScene extends Scene {

    public RaceScene() {
        setSoftKeys(SpriteLoader.load("/screens/left.png"), SpriteLoader.load("/screens/left_pressed.png"),
                SpriteLoader.load("/screens/right.png"), SpriteLoader.load("/screens/right_pressed.png"));
    }

    /**
     * Empty: the race advances through the listener, Game.onFrame.
     */
    public void update() {
    }

    public void tick() {
    }

    /**
     * Steers one lane each time it is called and always answers true.
     */
    public boolean isLeftHeld() {
        Game.car.steerLeft();
        return true;
    }

    public boolean isRightHeld() {
        Game.car.steerRight();
        return true;
    }
}
