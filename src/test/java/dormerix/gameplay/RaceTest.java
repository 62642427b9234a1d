/*
 * Drives a headless race through key presses, frames and the spawner's private state. It checks
 * one-lane steering, which formation a score band draws, the order of the draw queue, the return
 * of items to the pool, and a boost's single refill of the road.
 */
package dormerix.gameplay;

import static dormerix.gameplay.RaceFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import dormerix.engine.Constants;
import dormerix.engine.KeyEvent;
import dormerix.screens.Scene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class RaceTest {

    /**
     * Hands a key press straight to the current scene, as Main's loop would.
     */
    private static void key(int code) {
        Scene.getCurrent().handleKeyEvent(new KeyEvent(code, false));
    }

    @Test
    void steeringMovesOneLaneAndEasesAcross() throws Exception {
        start();
        quiet();
        Car car = Game.car;
        key(Constants.KEY_LEFT);
        // The target moves at once; the lane position moves only during frames.
        assertEquals(-0.6f, car.targetLane, 1e-6);
        assertEquals(0f, car.lanePosition);
        key(Constants.KEY_RIGHT);
        assertEquals(-0.6f, car.targetLane, 1e-6, "no second steer before the car arrives");
        frames(1);
        // One frame covers 0.16 of the way to -0.6, and the fourth frame arrives.
        assertEquals(-0.16f, car.lanePosition, 1e-6);
        frames(3);
        assertEquals(-0.6f, car.lanePosition, 1e-6);
        key(Constants.KEY_LEFT);
        assertEquals(-0.6f, car.targetLane, 1e-6, "no steer past the left lane");
        key(Constants.KEY_RIGHT);
        frames(4);
        key(Constants.KEY_RIGHT);
        frames(4);
        key(Constants.KEY_RIGHT);
        // Two steps right from the left lane reach 0.6, and a third step right is refused.
        assertEquals(0.6f, car.lanePosition, 1e-5, "no steer past the right lane");
    }

    /** The item types, rows and lanes that one formation lays on the road, sorted. */
    private static List formationItems(int[] pattern) {
        // Maps a pattern code to an item type. Code 0 is empty, and code 5 lays four coins, type
        // 3, in its slot.
        int[] types = {-1, 0, 1, 2, 4, 3, 5, 6, 7};
        List list = new ArrayList();
        for (int slot = 0; slot < 18; slot++) {
            int code = pattern[slot];
            if (code > 0 && code < types.length) {
                for (int n = code == 5 ? 4 : 1; n > 0; n--) {
                    // Gives a key of the form "type@row:lane", with lanes -1 to 1 as in
                    // formationOnRoad.
                    list.add(types[code] + "@" + slot / 3 + ":" + (slot % 3 - 1));
                }
            }
        }
        Collections.sort(list);
        return list;
    }

    /** The formation index whose items are on the road, or -1. */
    private static int formationOnRoad() throws Exception {
        List road = new ArrayList();
        for (int i = 0; i < road().size(); i++) {
            Item item = (Item) road().elementAt(i);
            // The first wave's rows lie 150 apart from 600, each coin up to 75 before its row.
            road.add(item.type + "@" + (int) ((item.distance - 520) / 150) + ":" + Math.round(item.x / 0.66f));
        }
        Collections.sort(road);
        // The first formation whose items match the road exactly is returned.
        Formation[] table = (Formation[]) field(Spawner.class, Game.spawner, "waveTable");
        for (int k = 0; k < table.length; k++) {
            if (formationItems(table[k].pattern).equals(road)) {
                return k;
            }
        }
        return -1;
    }

    @Test
    void wavesComeFromTheScoreBandAndPassIntoThePool() throws Exception {
        // Each row holds a score and the lowest and highest formation index that the first wave
        // may come from at that score.
        int[][] bands = {{0, 1, 10}, {1500, 1, 20}, {2500, 11, 20}, {3500, 11, 30}, {4500, 21, 30}};
        for (int b = 0; b < bands.length; b++) {
            start();
            Game.player.score = bands[b][0];
            // One frame is enough for the first wave to be laid.
            frames(1);
            int k = formationOnRoad();
            assertTrue(k >= bands[b][1] && k <= bands[b][2], "score " + bands[b][0] + " drew formation " + k);
        }
        start();
        Game.car.shieldTimer = 5000;
        frames(1);
        assertEquals(0, formationOnRoad(), "the shield lays the all-coin formation");

        frames(20);
        Vector queue = Game.spawner.queue;
        // The queue holds the car's own item among the road items, sorted by distance from nearest
        // to farthest; RaceView draws it from the end.
        assertTrue(queue.contains(Game.car.getItem()));
        for (int i = 1; i < queue.size(); i++) {
            assertTrue(((Item) queue.elementAt(i - 1)).distance <= ((Item) queue.elementAt(i)).distance);
        }

        start();
        quiet();
        Item coin = place(3, 0.66f, 60);
        // Measured after place, since obtain has already taken this coin from the pool.
        int pool = poolSize();
        pass(coin);
        assertFalse(road().contains(coin));
        assertEquals(pool + 1, poolSize(), "an item gone by the car is back in the pool");
    }

    @Test
    void boostSpeedsUpAndRefillsTheRoadOnce() throws Exception {
        start();
        Car car = Game.car;
        car.activateBoost(3000);
        frames(50);
        assertTrue(car.currentSpeed > car.maxSpeed, "climbs past the maximum");
        assertTrue(car.currentSpeed <= car.maxSpeed * 1.5f);
        // Runs until the boost is within one frame of 800 ms; the next frame should clear the road
        // and refill it beyond 850.
        while (car.boostTimer > 800 + Game.frameTime) {
            frames(1);
        }
        float nearest = Float.MAX_VALUE;
        frames(1);
        for (int i = 0; i < road().size(); i++) {
            nearest = Math.min(nearest, ((Item) road().elementAt(i)).distance);
        }
        assertTrue(nearest > 850, "the road was cleared and refilled far ahead");
        // A copy of the refilled road, so that five more frames can show it was not cleared again.
        Vector refilled = new Vector(road());
        frames(5);
        assertTrue(road().containsAll(refilled), "cleared only once");
    }
}
