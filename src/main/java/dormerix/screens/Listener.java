package dormerix.screens;

/**
 * Called by Scene.render once every frame.
 */
public interface Listener {

    /**
     * Runs on Main's frame thread, where Scene.render is called.
     */
    public void onFrame();
}
