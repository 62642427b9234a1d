package dormerix.gameplay;

/**
 * Items closer than finishDistance are on screen; it is also the far end of the layout.
 */
public final class FinishLine {

    /**
     * In road units. Layout takes this as its depth, so changing it rescales the whole road.
     */
    public float finishDistance = 1500;
}
