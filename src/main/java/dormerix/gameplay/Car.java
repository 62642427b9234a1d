/*
 * Models the player's car on a road with lane targets of -0.6, 0 and 0.6. Steering moves a target
 * lane in steps, and updatePhysics, called once per frame, eases the drawn lane position and the
 * speed toward their targets using Game.frameTime in milliseconds. A race runs through startRace,
 * then repeated updatePhysics calls, then finish, which freezes the car; reset restores tuning
 * values between runs. Dust, hit, shield and boost timers live here and are read or set by Item,
 * and the embedded Item copies the car's lane so collisions can compare against it.
 */
package dormerix.gameplay;

import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteLoader;

/**
 * Player car. targetLane is the steering destination and lanePosition is the displayed position
 * that eases toward it. Item collisions test lanePosition. The state is 0 before the race, 1 while
 * racing and 2 when finished.
 */
public final class Car {

    protected float targetLane;
    protected float lanePosition;
    protected Sprite carSprites[];
    protected Sprite dustSprites[];
    protected Sprite dustSprites2[];
    protected Sprite headstartSprites[];
    private int state;
    protected float currentSpeed;
    private float acceleration;
    protected float maxSpeed;
    private float distance;
    private float laneSpeed;
    private float boostMultiplier;
    private float targetSpeed;
    private Trail trail;
    private int dustTimer;
    private int hitTimer;
    private float turnSpeed;
    protected Item item;
    public int boostTimer = -1;
    public int shieldTimer = -1;

    public Car() {
        maxSpeed = 500;
        acceleration = 100;
        // item is the car's own collision box, 70 by 35, with type -1 so it matches none of the
        // types handled in Item.applyEffect.
        item = new Item();
        item.width = 70;
        item.height = 35;
        item.type = -1;


        carSprites = new Sprite[2];

        carSprites[0] = SpriteLoader.load("/gameplay/car" + (Score.carIndex + 1) + "_1.png");
        carSprites[1] = SpriteLoader.load("/gameplay/car" + (Score.carIndex + 1) + "_2.png");

        // Only the first frame decides the fallback; when it is null both frames are replaced with
        // the car1 images.
        if (carSprites[0] == null) {
            carSprites[0] = SpriteLoader.load("/gameplay/car1_1.png");
            carSprites[1] = SpriteLoader.load("/gameplay/car1_2.png");
        }
        dustSprites = new Sprite[3];
        dustSprites[0] = SpriteLoader.load("/gameplay/dust1_1.png");
        dustSprites[1] = SpriteLoader.load("/gameplay/dust1_2.png");
        dustSprites[2] = SpriteLoader.load("/gameplay/dust1_3.png");
        dustSprites2 = new Sprite[3];
        dustSprites2[0] = SpriteLoader.load("/gameplay/dust2_1.png");
        dustSprites2[1] = SpriteLoader.load("/gameplay/dust2_2.png");
        dustSprites2[2] = SpriteLoader.load("/gameplay/dust2_3.png");
        headstartSprites = new Sprite[2];
        headstartSprites[0] = SpriteLoader.load("/gameplay/headstart_1.png");
        headstartSprites[1] = SpriteLoader.load("/gameplay/headstart_2.png");
        state = 0;
        // A boost raises the target speed by half: with maxSpeed 350 from reset, the boosted
        // target is 525.
        boostMultiplier = 1.5f;
        // These replace the -1 field initializers, so the timers start idle at 0.
        shieldTimer = 0;
        boostTimer = 0;
        laneSpeed = 4.0f;
        turnSpeed = 1.0f;
    }

    /**
     * Tuning differs from the constructor, with acceleration 300 and maxSpeed 350 replacing 100
     * and 500, so the constructor values only hold until the first reset. currentSpeed and
     * targetLane are left unchanged here; startRace zeroes them.
     */
    public final void reset(float fx, float fy) {
        distance = 0.0f;
        lanePosition = 0;
        acceleration = 300;
        maxSpeed = 350;
        dustTimer = 0;
        laneSpeed = 4.0f;
        state = 0;
    }

    public final void startRace() {
        // Must run before steering works, since steerLeft and steerRight act only in state 1; a
        // new Trail is created for each race.
        trail = new Trail();
        targetLane = 0.0f;
        lanePosition = 0.0f;
        dustTimer = 0;
        currentSpeed = 0.0f;
        state = 1;
        shieldTimer = 0;
        boostTimer = 0;
        turnSpeed = 1.0f;
    }

    public final void steerRight() {
        // A new lane is accepted only once the previous change has completed; the exact float
        // comparison works because updatePhysics clamps lanePosition onto targetLane. From 0 one
        // press gives 0.6, and a second is refused because 0.6 < 0.6 is false.
        if (state == 1 && targetLane == lanePosition) {
            if (targetLane < 0.6f) {
                targetLane += 0.6f;
            }
        }
    }

    public final void steerLeft() {
        if (state == 1 && targetLane == lanePosition) {
            if (targetLane > -0.6f) {
                targetLane -= 0.6f;
            }
        }
    }

    public final boolean isMovingLeft() {
        return targetLane < lanePosition;
    }

    public final boolean isMovingRight() {
        return targetLane > lanePosition;
    }

    public final void startBoost() {
        // Starts the 700 ms dust timer, which updatePhysics counts up, unless dust or a hit is
        // already running; the value 1 marks it active because 0 means idle.
        if (dustTimer == 0 && hitTimer == 0) {
            dustTimer = 1;
        }
    }

    public final void onHit(float m) {
        // A hit is ignored while a boost runs or another hit is in progress, and it cancels any
        // running dust effect.
        if (hitTimer == 0 && boostTimer <= 0) {
            dustTimer = 0;
            hitTimer = 1;
        }
    }

    public final void crash() {
        // Zeroing turnSpeed stops lane easing; updatePhysics restores it at 0.3 per second, so
        // full steering returns after about 3.3 s. The crash is counted by the side of targetLane.
        turnSpeed = 0;
        if (targetLane < 0) {
            Score.stats.leftCount++;
        } else if (targetLane == 0) {
            Score.stats.centerCount++;
        } else {
            if (targetLane > 0) {
                Score.stats.rightCount++;
            }
        }
    }

    public final float resetHeight() {
        item.y = 0;
        return item.y;
    }

    public final float timeFor(float space) {
        // At speed 350 this gives 800 * 150000 / 350, about 342857; at speed 0 the float division
        // yields infinity.
        return 800.0f * (150000.0f / currentSpeed);
    }

    public final void updatePhysics() {
        // A finished car is frozen: no timer, easing or speed change runs after finish, so it
        // keeps its last speed and lane.
        if (state == 2) {
            return;
        }


        if (dustTimer > 0) {
            // Timers advance by Game.frameTime, so they may pass 700 ms by up to one frame before
            // resetting.
            dustTimer += Game.frameTime;
            if (dustTimer > 700) {
                dustTimer = 0;
            }
        }

        if (hitTimer > 0) {
            hitTimer += Game.frameTime;
            if (hitTimer > 700) {
                hitTimer = 0;
            }
        }


        if (turnSpeed < 1.0f) {
            turnSpeed += 0.3f * Game.frameTime / 1000.0f;
            if (turnSpeed > 1.0f) {
                turnSpeed = 1.0f;
            }
        }

        if (shieldTimer > 0) {
            shieldTimer -= Game.frameTime;
        }
        if (boostTimer > 0) {
            boostTimer -= Game.frameTime;
            // This fires once, on the frame where the countdown crosses 800 ms remaining: for
            // example, 820 with a 30 ms frame becomes 790, and 790 + 30 > 800. The road ahead is
            // then cleared and refilled with three waves.
            if (boostTimer + Game.frameTime > 800 && boostTimer <= 800) {
                Game.spawner.clear();
                Game.spawner.spawnWave();
                Game.spawner.spawnWave();
                Game.spawner.spawnWave();
            }
            if (boostTimer <= 0) {
                boostTimer = 0;
            }
        }

        if (targetLane > lanePosition) {
            // At laneSpeed 4 and full turnSpeed, a 0.6 lane change takes 150 ms; the clamp below
            // lands exactly on targetLane so steering unlocks.
            float p = (Game.frameTime / 1000.0f) * laneSpeed * turnSpeed;
            lanePosition += p;
            if (lanePosition > targetLane) {
                lanePosition = targetLane;
            }
        } else if (targetLane < lanePosition) {
            float p = (Game.frameTime / 1000.0f) * laneSpeed * turnSpeed;
            lanePosition -= p;
            if (lanePosition < targetLane) {
                lanePosition = targetLane;
            }
        }


        if (state == 2) {
            targetSpeed = 0;
        } else if (state == 1) {
            // The last 800 ms of a boost use the normal maxSpeed, so the car is already slowing
            // when the boost ends.
            if (boostTimer > 800) {
                targetSpeed = maxSpeed * boostMultiplier;
            } else {
                targetSpeed = maxSpeed;
            }
        }


        if (currentSpeed < targetSpeed) {
            float k = (Game.frameTime / 1000.0f) * acceleration;
            currentSpeed += k;
            if (currentSpeed > targetSpeed) {
                currentSpeed = targetSpeed;
            }
        } else if (currentSpeed > targetSpeed) {
            // Braking runs at half the acceleration: with acceleration 300, dropping from 525 to
            // 350 takes about 1.17 s.
            float k = (Game.frameTime / 1000.0f) * acceleration * 0.5f;
            currentSpeed -= k;
            if (currentSpeed < targetSpeed) {
                currentSpeed = targetSpeed;
            }
        }

        // Copies the eased lane into the collision box each frame so collisions follow the drawn
        // position.
        item.x = lanePosition;
        item.distance = 15;
    }

    public final boolean isSlow() {
        // After crash, turnSpeed climbs from 0 past 0.8 in about 2.7 s.
        return turnSpeed < 0.8f;
    }

    /**
     * Ignored while a boost is still running. The length is in ms.
     */
    public final void activateBoost(int length) {
        if (boostTimer <= 0) {
            boostTimer = length;
        }
    }

    public final void finish() {
        state = 2;
    }

    public final Item getItem() {
        return item;
    }
}
