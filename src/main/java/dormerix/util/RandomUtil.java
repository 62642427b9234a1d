package dormerix.util;

import java.util.Random;

/**
 * One shared random source. nextInt() is never negative, so a remainder of it stays in range.
 */
public final class RandomUtil {

    private static Random random = new Random();

    public static int nextInt() {
        // The unsigned shift clears the sign bit, giving 0 to 2^31 - 1.
        return random.nextInt() >>> 1;
    }

    /**
     * Returns 0 to n - 1.
     */
    public static int nextInt(int n) {
        // n must be positive, or Random throws.
        return random.nextInt(n);
    }
}
