/*
 * Checks a mission's goals, progress and paid claims, and its saving at the end of a race and
 * reading back at the next start, including a save that is cut short.
 */
package dormerix.gameplay;

import static dormerix.gameplay.RaceFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class MissionTest {

    @Test
    void goalsProgressAndClaimsFollowTheStage() {
        Mission m = new Mission();
        // Stage 9 sets goal types {3, 4, 5} with targets {1, 5, 2000}; goal 1 follows kills.
        m.init(9);
        assertArrayEquals(new int[] {3, 4, 5}, m.types);
        assertArrayEquals(new int[] {1, 5, 2000}, m.targets);

        Stats stats = new Stats();
        Stats old = new Stats();
        stats.kills = 3;
        m.updateProgress(stats, old);
        assertEquals(3, m.progress[1]);
        stats.kills = 1;
        m.updateProgress(stats, old);
        assertEquals(3, m.progress[1], "progress only rises");
        assertFalse(m.isCompleted(1));
        old.kills = 4;
        // Progress is the old stats plus the current ones: 4 + 1 = 5, which meets the target of 5.
        m.updateProgress(stats, old);
        assertTrue(m.isCompleted(1), "complete at the target");

        // A claim costs 600 points, so 599 is too few and 700 leaves 100, with progress set to the
        // target.
        Score.points = 599;
        m.claimReward(2);
        assertFalse(m.isCompleted(2));
        Score.points = 700;
        m.claimReward(2);
        assertTrue(m.isCompleted(2));
        assertEquals(2000, m.progress[2]);
        assertEquals(100, Score.points, "600 points spent");
        Score.points = 700;
        m.claimReward(2);
        assertEquals(700, Score.points, "nothing spent on a completed goal");
    }

    @Test
    void theMissionSavedAtTheRaceEndIsReadAtTheNextStart() throws Exception {
        start();
        quiet();
        assertArrayEquals(new int[] {0, 1, 2}, Game.mission.types, "no save file: the first stage");
        // A coin, then a car in the lane: the hit ends the race and saves the mission.
        pass(place(3, 0, 100));
        pass(place(2, 0, 100));
        assertEquals(2, Game.state);
        restart();
        assertTrue(Game.mission.isCompleted(0), "the coin goal, read back");
        assertEquals(1, Game.mission.progress[0]);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Game.mission.write(new DataOutputStream(bytes));
        Mission cut = new Mission();
        cut.init(4);
        // Only the first 16 bytes are read. The test expects the types read so far to be replaced,
        // while the targets and progress from init(4) stay as they were.
        cut.read(new DataInputStream(new ByteArrayInputStream(Arrays.copyOf(bytes.toByteArray(), 16))));
        assertArrayEquals(new int[] {0, 1, 2}, cut.types, "read up to the cut");
        assertArrayEquals(new int[] {1, 1000, 1000}, cut.targets, "kept past the cut");
        assertFalse(cut.isCompleted(0));
    }
}
