/*
 * Holds one wave as a flat array; setPattern replaces the whole array, so slot s is row s / 3 and
 * lane s % 3.
 */
package dormerix.gameplay;

/**
 * One wave: 18 codes, read as 6 rows of 3 lanes.
 */
public final class Formation {

    public int[] pattern = new int[18];

    public void setPattern(int c0, int c1, int c2, int c3, int c4, int c5, int c6, int c7, int c8,
            int c9, int c10, int c11, int c12, int c13, int c14, int c15, int c16, int c17) {
        pattern = new int[] {c0, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12, c13, c14, c15,
            c16, c17};
    }
}
