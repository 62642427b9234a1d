package dormerix.gameplay;

/**
 * The driver's coins, score and power-ups. Power-up 0 is the magnet, 1 doubles the coins, 2 adds
 * 10 to the score multiplier and 3 shields the car from hits; each runs for 10000 ms.
 */
public final class Player {

    public static final int POWERUP_TIME = 10000;

    public int score;
    public int balance;
    public int pizzaCount;
    public int coins;
    /**
     * Indexed by power-up, counting down in ms; 0 means off.
     */
    private int[] powerupTimers = new int[4];
    /**
     * Index 0 is never read: getItemCount answers it from the magnet's timer.
     */
    private int[] items = new int[2];
    // The distance driven, times the score multiplier, not yet counted in the score.
    private float scoreDistance;

    /**
     * Doubled while power-up 1 runs.
     */
    public void addCoins(int n) {
        if (powerupTimers[1] > 0) {
            n *= 2;
        }
        coins += n;
        // The race's stats get the same doubled count, so coin goals see it too.
        Score.stats.coins += n;
    }

    public void activatePowerup(int i) {
        powerupTimers[i] = POWERUP_TIME;
    }

    public int getPowerupTimer(int i) {
        return powerupTimers[i];
    }

    /**
     * Item 0 is the magnet, held while power-up 0 runs. Item 1 counts the coins taken off the road.
     */
    public int getItemCount(int i) {
        if (i == 0) {
            return powerupTimers[0] > 0 ? 1 : 0;
        }
        return items[i];
    }

    public void addItem(int i) {
        items[i]++;
    }

    /**
     * One frame of the race: the power-ups run down and the score grows with the distance, one
     * point for every 10, times 11 while power-up 2 runs.
     */
    public void advance(int ms, float distance) {
        // Taken before the timers run down, so the frame in which power-up 2 ends still scores 11
        // times.
        int multiplier = powerupTimers[2] > 0 ? 11 : 1;
        for (int i = 0; i < powerupTimers.length; i++) {
            // Clamped so a step longer than the time left stops at 0.
            powerupTimers[i] = Math.max(0, powerupTimers[i] - ms);
        }
        scoreDistance += distance * multiplier;
        // Whole points only, with the rest carried over. 12 units at 1 give 1 point and keep 2; at
        // 11 they make 132, giving 13 points and keeping 2.
        int points = (int) (scoreDistance / 10);
        score += points;
        scoreDistance -= points * 10;
    }
}
