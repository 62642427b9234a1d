package dormerix.graphics;

import java.awt.image.BufferedImage;

/**
 * One image, or one image per scale step, index 0 being the farthest and smallest.
 */
public final class Sprite {

    public static int scaleSteps = 10;
    // Starts equal to scaleSteps, because Item sizes its tables from it when the class loads.
    public static int scaleCount = scaleSteps;

    /**
     * Package access: filled by SpriteLoader and read by Graphics.
     */
    BufferedImage[] images;

    Sprite(BufferedImage[] images) {
        this.images = images;
    }

    /**
     * The size of the last image: the full size of a scaled sprite.
     */
    public int getWidth() {
        // Needs at least one image.
        return images[images.length - 1].getWidth();
    }

    public int getHeight() {
        return images[images.length - 1].getHeight();
    }
}
