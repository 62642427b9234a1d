/*
 * Checks what road items do as they reach the car: coins, magnet, power-ups, pizzas, cars and oil.
 * Each test starts a headless race, stops new waves, places items at known lanes and distances,
 * then runs frames at full speed until each item goes by.
 */
package dormerix.gameplay;

import static dormerix.gameplay.RaceFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EffectsTest {

    @Test
    void coinsInTheCarsLaneAreCollectedAndTheMagnetPullsTheRest() throws Exception {
        start();
        quiet();
        // A coin, type 3, in the car's own middle lane, and a second one in the right lane.
        Item mine = place(3, 0, 100);
        Item other = place(3, 0.66f, 100);
        pass(mine);
        assertEquals(1, Game.player.coins);
        assertEquals(1, Score.stats.coins);
        assertEquals(1, Game.player.getItemCount(1), "one coin taken off the road");
        assertTrue(road().contains(other), "a coin in another lane stays on the road");

        // the lanes that a coin's effect takes: a side lane from 0.5 out, the middle within 0.1
        Game.car.lanePosition = 0.55f;
        // The expected result is -1 when a coin is taken and 0 when it is not. At 0.55 the car
        // counts as being in the right lane, not the middle.
        assertEquals(-1, Item.obtain(3, 0.66f, 0, 35).applyEffect());
        assertEquals(0, Item.obtain(3, 0, 0, 35).applyEffect());
        Game.car.lanePosition = 0.05f;
        assertEquals(-1, Item.obtain(3, 0, 0, 35).applyEffect());
        assertEquals(0, Item.obtain(3, -0.66f, 0, 35).applyEffect());
        Game.car.lanePosition = 0;

        // Types 8 to 11 start power-ups 0 to 3, so type 8 is the magnet.
        pass(place(8, 0, 100));
        assertTrue(Game.player.getItemCount(0) > 0, "the magnet runs");
        // A left-lane coin that the magnet should mark as used and pull more than halfway toward
        // the car within three frames.
        Item pulled = place(3, -0.66f, 140);
        frames(3);
        assertTrue(pulled.used);
        assertTrue(pulled.x > -0.66f * 0.5f, "pulled toward the car's lane");
        pass(pulled);
        // Two coins taken in all: the first test coin and the pulled one.
        assertEquals(2, Game.player.getItemCount(1));
    }

    @Test
    void powerUpsStartAndPizzasGiveTheShield() throws Exception {
        start();
        quiet();
        for (int i = 0; i < 4; i++) {
            pass(place(8 + i, 0, 100));
            // A fresh timer is 10000, less at most a few 40 ms frames, so it is above 9500.
            assertTrue(Game.player.getPowerupTimer(i) > Player.POWERUP_TIME - 500, "power-up " + i);
        }
        Game.player.addCoins(1);
        // Coins were 0 here, and the running x2 power-up turns the one coin into 2.
        assertEquals(2, Game.player.coins, "x2 doubles the coins");
        assertEquals(2, Score.stats.coins);
        int score = Game.player.score;
        frames(25);
        // With power-up 2 the multiplier is 11, so the score must grow by more than 275 over 25
        // frames.
        assertTrue(Game.player.score - score > 11 * 25, "+10 multiplies the score");

        Car car = Game.car;
        pass(place(13, 0, 100));
        pass(place(14, 0, 100));
        assertEquals(0, car.shieldTimer);
        pass(place(15, 0, 100));
        assertTrue(car.shieldTimer > 9000, "the third pizza gives the shield");
        assertEquals(0, Game.player.pizzaCount);
        // After one frame the shield has dropped by 40 ms, so a second grant would show as a
        // changed timer.
        frames(1);
        int shield = car.shieldTimer;
        for (int i = 0; i < 3; i++) {
            Item.obtain(13, 0, 0, 35).applyEffect();
        }
        assertEquals(shield, car.shieldTimer, "no second shield while one runs");
        assertEquals(0, Game.player.pizzaCount, "the count starts again anyway");
    }

    @Test
    void aCarInTheLaneEndsTheRaceUnlessProtectedAndOilCrashes() throws Exception {
        start();
        quiet();
        Game.player.activatePowerup(3);
        Item first = place(2, 0, 100);
        pass(first);
        assertEquals(1, Game.state, "the shield power-up protects");
        // Runs every power-up timer down to 0 without moving the score.
        Game.player.advance(Player.POWERUP_TIME, 0);
        Game.car.activateBoost(2000);
        pass(place(0, 0, 100));
        assertEquals(1, Game.state, "a boost protects");
        Game.car.boostTimer = 0;

        // a car's effect reaches a third of a lane: a side lane from 0.33 out
        Game.car.lanePosition = 0.34f;
        // At 0.34 the car is past a third of a lane, so a middle-lane car at 41 misses it.
        assertEquals(0, Item.obtain(2, 0, 0, 41).applyEffect());
        Game.car.lanePosition = 0;
        assertEquals(0, Item.obtain(1, 0.66f, 0, 41).applyEffect());

        pass(place(4, 0, 100));
        assertEquals(1, Score.stats.centerCount, "oil counts the crash in its lane");
        assertTrue(Game.car.isSlow(), "steering slowed");
        // 75 frames of 40 ms is 3000 ms.
        frames(75);
        assertFalse(Game.car.isSlow(), "for a while");
        Game.car.onHit(0);
        frames(25);
        Game.car.startBoost();
        assertTrue((Integer) field(Car.class, Game.car, "dustTimer") > 0, "a hit holds off the dust for a while");

        // Deleted so that the length check below proves this race wrote the save.
        RaceFixture.SAVE.delete();
        Item car = place(1, 0, 100);
        Game.car.currentSpeed = Game.car.maxSpeed;
        while (road().contains(car) && Game.state == 1) {
            frames(1);
        }
        assertEquals(2, Game.state);
        assertTrue(car.distance < 41 && car.distance >= 0, "hit as it crossed 41");
        Game.car.steerLeft();
        assertEquals(0f, Game.car.targetLane, "the car is finished");
        assertTrue(RaceFixture.SAVE.length() > 0, "the mission is saved");
    }
}
