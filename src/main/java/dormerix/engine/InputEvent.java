package dormerix.engine;

/**
 * A pointer event in screen coordinates. The type is 0 when pressed, 1 when dragged and 3 when
 * released.
 */
public final class InputEvent {

    /**
     * Only 0, 1 and 3 are made; no type 2 comes from the window.
     */
    public int type;
    public int x, y;

    public InputEvent(int type, int x, int y) {
        this.type = type;
        this.x = x;
        this.y = y;
    }
}
