package dormerix.engine;

/**
 * A key pressed or released in the window.
 */
public final class KeyEvent {

    public int keyCode;
    /**
     * False for a press; the key code is the window's, unchanged.
     */
    public boolean released;

    public KeyEvent(int keyCode, boolean released) {
        this.keyCode = keyCode;
        this.released = released;
    }
}
