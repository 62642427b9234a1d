package dormerix.graphics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Draws through java.awt onto the back buffer that the start shows.
 */
public final class Graphics {

    private static final Color ROAD = new Color(0x50, 0x50, 0x58);
    /**
     * setTarget must run before any draw call.
     */
    private static Graphics2D g;

    public static void setTarget(BufferedImage buffer) {
        g = buffer.createGraphics();
    }

    /**
     * Fills with the road colour.
     */
    public static void fillRect(int x, int y, int width, int height) {
        g.setColor(ROAD);
        g.fillRect(x, y, width, height);
    }

    /**
     * Draws the image of the given scale step with the middle of its bottom edge at x, y. A sprite
     * of one image draws that image at any step.
     */
    public static void drawSprite(Sprite s, int step, int x, int y) {
        // Steps past the last image draw the last one, the full size.
        BufferedImage image = s.images[Math.min(step, s.images.length - 1)];
        // Anchored at the bottom middle: a 100 x 50 image at 180, 560 spans 130 to 230 across and
        // 510 to 560 down.
        g.drawImage(image, x - image.getWidth() / 2, y - image.getHeight(), null);
    }
}
