package dormerix.gameplay;

/**
 * The road in perspective, sampled at steps points from the far end (index 0, at the finish
 * distance) to the near end (the last index, at the car). curve[k] is 1 minus the size of an
 * object there, so it falls toward the near end. scale sizes every road sprite.
 */
public final class Layout {

    // The distance at which an object is drawn at half size.
    private static final float HALF_SIZE_DISTANCE = 300;

    public int steps = 100;
    public float[] curve = new float[steps];
    public float scale = 1.0f;
    private float depth;

    public Layout(float finishDistance) {
        depth = finishDistance;
        for (int k = 0; k < steps; k++) {
            // With 1500 and 100 steps, index 0 is at 1500 and index 99 at 0, where curve is 0 and
            // the size 1.
            float distance = finishDistance * (steps - 1 - k) / (steps - 1);
            // At 300 the size is 300 / 600, a half; at 1500 it is 300 / 1800, a sixth.
            curve[k] = 1.0f - HALF_SIZE_DISTANCE / (HALF_SIZE_DISTANCE + distance);
        }
    }

    /**
     * The size of an object at this distance, read off the curve.
     */
    public float sizeAt(float distance) {
        // Truncation picks the nearer sample, rounding the size up. Indexes past either end are
        // clamped, so distances below 0 or beyond the depth do not throw.
        int k = steps - 1 - (int) (distance * (steps - 1) / depth);
        return 1.0f - curve[Math.max(0, Math.min(steps - 1, k))];
    }
}
