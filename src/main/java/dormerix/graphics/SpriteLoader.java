package dormerix.graphics;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Hashtable;

import javax.imageio.ImageIO;

/**
 * Reads images from the classpath. Scaled sprites are kept by path, so each is made only once.
 */
public final class SpriteLoader {

    /**
     * Keyed by path only, so a second loadScaled of the same path with other sizes replaces the
     * first.
     */
    private static Hashtable cache = new Hashtable();

    /**
     * Returns null when the image is missing or cannot be read.
     */
    public static Sprite load(String path) {
        // load skips the cache and reads the file again on every call.
        BufferedImage image = read(path);
        if (image == null) {
            return null;
        }
        return new Sprite(new BufferedImage[] {image});
    }

    /**
     * Makes one image per scale step, widths[k] x heights[k] at step k, and keeps the sprite for
     * cached(path). A size that rounds to 0 at the far steps is drawn 1 pixel wide. The frame
     * arguments are not used: every image holds a single frame.
     */
    public static Sprite loadScaled(String path, int frame, int frames, int[] widths, int[] heights) {
        BufferedImage image = read(path);
        if (image == null) {
            return null;
        }
        // Steps 0 to scaleCount make scaleCount + 1 images. widths and heights need that many
        // entries, or an index goes out of bounds.
        BufferedImage[] images = new BufferedImage[Sprite.scaleCount + 1];
        for (int k = 0; k <= Sprite.scaleCount; k++) {
            int w = Math.max(1, widths[k]);
            int h = Math.max(1, heights[k]);
            images[k] = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = images[k].createGraphics();
            // Bilinear, so the small far steps stay smooth.
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(image, 0, 0, w, h, null);
            g.dispose();
        }
        Sprite s = new Sprite(images);
        // Cached only after the read worked; a missing image leaves cached(path) null.
        cache.put(path, s);
        return s;
    }

    /**
     * Returns the sprite that loadScaled made for this path, or null before.
     */
    public static Sprite cached(String path) {
        return (Sprite) cache.get(path);
    }

    private static BufferedImage read(String path) {
        try {
            // A leading slash resolves from the classpath root rather than from this class's
            // package.
            InputStream in = SpriteLoader.class.getResourceAsStream(path);
            if (in == null) {
                return null;
            }
            try {
                return ImageIO.read(in);
            } finally {
                // Closed even when decoding throws.
                in.close();
            }
        } catch (Exception e) {
            // Every failure reads as a missing image.
            return null;
        }
    }
}
