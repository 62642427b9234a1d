package dormerix.engine;

/**
 * Screen size and the key codes that scenes compare against. The screen is a portrait phone
 * screen, wide enough for three lanes of the 100-wide cars at full size.
 */
public final class Constants {

    /**
     * Three 100-wide lanes take 300 of these 360.
     */
    public static final int SCREEN_WIDTH = 360;
    public static final int SCREEN_HEIGHT = 640;
    // The window's arrow keys. The digit keys 2, 4, 5, 6 and 8 keep their raw codes 50 to 56.
    public static final int KEY_LEFT = java.awt.event.KeyEvent.VK_LEFT;
    public static final int KEY_RIGHT = java.awt.event.KeyEvent.VK_RIGHT;
}
