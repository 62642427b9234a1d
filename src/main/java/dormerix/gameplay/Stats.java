package dormerix.gameplay;

/**
 * The counters of one race, or of the races before it.
 */
public final class Stats {

    /**
     * A new Stats starts every counter at 0, which is how start() clears a race.
     */
    public int coins, cars, laps, distance, kills, nearMisses, drifts, wheelies, shields, boosts;
    public int headstarts, wrecks, jumps, pickups, maxCombo, finishes, bonuses, items, perfects;
    // lanes the car crashed in
    public int leftCount, centerCount, rightCount;
    // power-ups and pickups taken
    public int magnetCount, coins2xCount, plus10Count, shieldCount, pizzaCount, mysteryBoxCount;
}
