package dormerix.screens;

import dormerix.graphics.Graphics;
import dormerix.graphics.Sprite;

/**
 * A button on a scene: a sprite for each look, placed by its top left corner and sized by the
 * normal sprite.
 */
public final class Widget {

    private int x, y;
    private Sprite normal, pressedSprite, focusedSprite;
    private int id;
    private boolean focused;
    private boolean pressed;

    public Widget(int x, int y, Sprite normal, Sprite pressed, Sprite focused, int id) {
        this.x = x;
        this.y = y;
        this.normal = normal;
        this.pressedSprite = pressed;
        this.focusedSprite = focused;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public boolean contains(int px, int py) {
        // The hit box comes from the normal sprite, so a larger pressed or focused look reaches
        // past it. Right and bottom edges are excluded: a 40-wide widget at 10 takes 10 to 49.
        return px >= x && py >= y && px < x + normal.getWidth() && py < y + normal.getHeight();
    }

    public void setFocused(boolean b) {
        focused = b;
    }

    public void setPressed(boolean b) {
        pressed = b;
    }

    /**
     * The pressed look shows while the widget is both pressed and focused.
     */
    public void paint() {
        Sprite s = normal;
        // A missing pressed or focused sprite falls back to the next look, ending at normal.
        if (focused && pressed && pressedSprite != null) {
            s = pressedSprite;
        } else if (focused && focusedSprite != null) {
            s = focusedSprite;
        }
        // drawSprite anchors at the bottom middle, so this puts the top left corner at x, y.
        Graphics.drawSprite(s, 0, x + s.getWidth() / 2, y + s.getHeight());
    }

    public boolean isPressable() {
        // A widget with no pressed look is not pressable.
        return pressedSprite != null;
    }

    public boolean isEnabled() {
        return true;
    }
}
