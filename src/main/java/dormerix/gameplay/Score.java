package dormerix.gameplay;

/**
 * The selected car, the current race's stats and the points that missions spend.
 */
public final class Score {

    public static int carIndex = 0;
    public static Stats stats = new Stats();
    /**
     * start() does not touch these, so they carry from race to race.
     */
    public static int points = 0;

    public static void add(int n) {
        points += n;
    }
}
