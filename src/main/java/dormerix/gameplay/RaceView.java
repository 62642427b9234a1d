package dormerix.gameplay;

import dormerix.engine.Constants;
import dormerix.graphics.Graphics;

import java.util.Vector;

/**
 * Draws the race over the race screen, far to near: each road item at the scale step of its
 * distance, in its lane and raised by its y, and the car's own item with the car's sprites.
 */
public final class RaceView {

    private static final int HORIZON_Y = 100;
    // where an object at full size stands
    private static final int NEAR_Y = Constants.SCREEN_HEIGHT - 80;

    public static void draw() {
        Vector queue = Game.spawner.queue;
        // The queue is sorted near to far, so drawing it backwards lays near items over far ones.
        for (int i = queue.size() - 1; i >= 0; i--) {
            Item item = (Item) queue.elementAt(i);
            float size = Game.layout.sizeAt(item.distance);
            // x counts out from the screen's middle and shrinks with size, so the lanes meet
            // toward the horizon: x 0.66 at full size is 180 * 1.66, about 298.
            int x = (int) (Constants.SCREEN_WIDTH / 2 * (1 + item.x * size));
            // At size 1 the bottom stands at 560, and it moves toward 100 as the size falls to 0.
            // y lifts the item, scaled the same.
            int y = (int) (HORIZON_Y + (NEAR_Y - HORIZON_Y) * size - item.y * size);
            if (item.type == -1) {
                // Type -1 is the car's own item.
                Graphics.drawSprite(Game.car.carSprites[Game.raceTime / 200 % 2], 0, x, y);
            } else {
                Graphics.drawSprite(item.currentSprite, Item.findScaleIndex(size), x, y);
            }
        }
    }
}
