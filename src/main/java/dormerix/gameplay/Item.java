/*
 * Describes road objects and the car's own collision box, configured from per-type tables and
 * reused through a pool. initScales must run before obtain builds a sprite, because obtain sizes
 * new sprites through the scales array, which samples Game.layout.curve. obtain takes an item from
 * the pool, fills its size from the tables by type, and fetches a cached or freshly scaled sprite.
 * applyEffect then compares the item's x with Game.car.lanePosition and reports a pickup or an
 * obstacle hit, updating Game.player, Game.car and Score.stats. recycle hands items back to the
 * pool that initPool creates.
 */
package dormerix.gameplay;

import dormerix.util.RandomUtil;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteLoader;

import java.util.Vector;

public final class Item {

    /**
     * Only the sign of x, and whether it is exactly 0, matter in applyEffect, where it is compared
     * against the car's lane.
     */
    public float x, y, distance, height, width;
    /**
     * obtain copies kind from FLAGS and then raises any nonzero flag to 2, so pooled items end
     * with kind 0 or 2.
     */
    public int type = -1, kind;
    public Sprite sprite, currentSprite;
    public Sprite bonusSprite;
    public boolean used = false;
    private static String[] IMAGE_PATHS = {"/gameplay/car_lr.png", //left
        "/gameplay/car_lr.png", // right
        "/gameplay/car_m.png", // middle
        "/gameplay/coin.png",
        "/gameplay/oil.png",
        "/gameplay/b1.png",
        "/gameplay/b1.png",
        "/gameplay/bomb.png", // hit the car
        "/gameplay/p_magnes.png",
        "/gameplay/p_x2.png",
        "/gameplay/p_10.png",
        "/gameplay/p_shield.png",
        "/gameplay/p_mysterybox.png",
        "/gameplay/pizza_1.png",
        "/gameplay/pizza_2.png",
        "/gameplay/pizza_3.png",
        "/gameplay/grass_1.png",
        "/gameplay/grass_1.png"};
    /**
     * These tables are indexed by item type and cover types 0 to 16. Widths and heights are base
     * sizes, later multiplied by the layout scale and a depth factor.
     */
    private static int[] WIDTHS = {100, 100, 100, 24, 50, 60, 60, 40, 32, 32, 32, 32, 32, 32, 32, 40, 40};
    private static int[] HEIGHTS = {50, 50, 50, 24, 27, 34, 34, 40, 32, 32, 32, 32, 32, 32, 32, 18, 18};
    private static int[] FLAGS = {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1};
    /**
     * Scratch buffers are shared by every sprite load, one size per scale step, and are
     * overwritten before each loadScaled call.
     */
    private static int tmpWidths[] = new int[Sprite.scaleCount + 1];
    private static int tmpHeights[] = new int[Sprite.scaleCount + 1];
    /**
     * Holds one depth factor per scale step, filled by initScales.
     */
    private static float scales[];

    public static void initScales() {
        scales = new float[Sprite.scaleSteps + 1];
        // Samples the layout curve at evenly spaced steps and stores 1 minus each sample. Integer
        // division drops the remainder: with 100 steps and 10 scale steps, stepSize is 10, and i =
        // 10 gives k = 100, which is clamped to 99.
        int stepSize = Game.layout.steps / Sprite.scaleSteps;
        for (int i = 0; i <= Sprite.scaleSteps; i++) {
            int k = i * stepSize;
            if (k >= Game.layout.steps) {
                k = Game.layout.steps - 1;
            }
            scales[i] = 1.0f - (Game.layout.curve[k]);
        }
    }

    /**
     * Scans for the first step whose factor is at least target, then picks between it and the step
     * below with a bias upward: the lower step wins only when target sits in the first 40% of the
     * gap. With neighbours 0.4 and 0.6, target 0.47 gives 0.105 < 0.13 and returns i - 1; target
     * 0.49 gives 0.135 > 0.11 and returns i. A target above every factor returns the last step.
     */
    public static int findScaleIndex(float target) {
        for (int i = 0; i <= Sprite.scaleSteps; i++) {
            float s = scales[i];
            if (target <= s) {
                if (i == 0) {
                    return i;
                } else {
                    s = scales[i - 1];
                    float d1 = target - s;
                    float d2 = scales[i] - target;
                    if (d1 * 1.5f < d2) {
                        return i - 1;
                    } else {
                        return i;
                    }
                }
            }
        }
        return Sprite.scaleSteps;
    }

    public Item() {
        kind = 0;
    }

    public static Item obtain(int type, float x, float y, float distance) {
        Item i;
        // Takes the oldest pooled item first; before initPool the pool is null and every call
        // allocates a new Item.
        if (pool != null && pool.size() > 0) {
            i = (Item) pool.elementAt(0);
            pool.removeElementAt(0);
        } else {
            i = new Item();
        }
        i.x = x;
        i.y = y;
        i.distance = distance;
        i.width = WIDTHS[type];
        i.height = HEIGHTS[type];
        i.kind = FLAGS[type];
        String image = null;
        // Types 0 and 1 use the car_lr2 image whenever RandomUtil.nextInt(10) returns 5 or more.
        if (type == 0 || type == 1) {
            if (RandomUtil.nextInt(10) >= 5) {
                image = "/gameplay/car_lr2.png";
            } else {
                image = IMAGE_PATHS[type];
            }

        } else {
            image = IMAGE_PATHS[type];
        }
        i.type = type;
        i.used = false;
        if (image != null) {
            if (i.kind > 0) {
                i.kind = 2;
            }
            // A sprite already cached for this path is shared. Otherwise one is built for every
            // scale step, sized width × layout.scale × scales[k]; for example, a 24-wide coin at
            // layout scale 1 and factor 0.5 gets 12 pixels.
            Sprite s = SpriteLoader.cached(image);
            if (s != null) {
                i.sprite = s;
                i.currentSprite = i.sprite;
            } else {
                // The loop bound is Sprite.scaleCount, set here to scaleSteps so every scale step
                // gets a size.
                Sprite.scaleCount = Sprite.scaleSteps;
                for (int k = 0; k <= Sprite.scaleCount; ++k) {
                    tmpWidths[k] = (int) (Game.layout.scale * i.width * scales[k]);
                    tmpHeights[k] = (int) (Game.layout.scale * i.height * scales[k]);
                }
                i.sprite = SpriteLoader.loadScaled(image, 0, 1, tmpWidths, tmpHeights);
                i.currentSprite = i.sprite;
            }
            // Type 6 also carries a sprite from b2.png; applyEffect treats type 6 as an obstacle
            // only while sprite refers to this same bonusSprite object.
            if (i.type == 6) {
                Sprite s2 = SpriteLoader.cached("/gameplay/b2.png");
                if (s2 != null) {
                    i.bonusSprite = s2;
                } else {
                    Sprite.scaleCount = Sprite.scaleSteps;
                    for (int k = 0; k <= Sprite.scaleCount; ++k) {
                        tmpWidths[k] = (int) (Game.layout.scale * i.width * scales[k]);
                        tmpHeights[k] = (int) (Game.layout.scale * i.height * scales[k]);
                    }
                    i.bonusSprite = SpriteLoader.loadScaled("/gameplay/b2.png", 0, 1, tmpWidths, tmpHeights);
                }
            }
        }
        return i;
    }

    /**
     *
     * @return 0: nothing, 1: obstacle hit, -1: item collected
     */
    public final int applyEffect() {

        // Pickups need the car near the item's lane: lanePosition below -0.5, within 0.1 of 0, or
        // above 0.5, depending on the sign of x. With lanes at -0.6, 0 and 0.6, this means a lane
        // change must be almost complete.
        boolean good = false;

        if (type == 3) {
            if (x < 0 && Game.car.lanePosition < -0.5f) {
                good = true;
            } else if (x == 0 && Game.car.lanePosition > -0.1f && Game.car.lanePosition < 0.1f) {
                good = true;
            } else if (x > 0 && Game.car.lanePosition > 0.5f) {
                good = true;
            }
            if (good) {
                Game.player.addCoins(1);
                return -1;
            }

        } // magnet
        else if (type == 8) {
            if (x < 0 && Game.car.lanePosition < -0.5f) {
                good = true;
            } else if (x == 0 && Game.car.lanePosition > -0.1f && Game.car.lanePosition < 0.1f) {
                good = true;
            } else if (x > 0 && Game.car.lanePosition > 0.5f) {
                good = true;
            }
            if (good) {
                Score.stats.magnetCount++;
                System.out.println("ACTIVE POWERUP MAGNET...");
                // The slot passed to activatePowerup matches the statistic each branch counts: 0
                // magnet, 1 double coins, 2 plus ten, and 3 shield.
                Game.player.activatePowerup(0);
                return -1;
            }

        } // coin x2
        else if (type == 9) {
            if (x < 0 && Game.car.lanePosition < -0.5f) {
                good = true;
            } else if (x == 0 && Game.car.lanePosition > -0.1f && Game.car.lanePosition < 0.1f) {
                good = true;
            } else if (x > 0 && Game.car.lanePosition > 0.5f) {
                good = true;
            }
            if (good) {
                Score.stats.coins2xCount++;
                System.out.println("ACTIVE POWERUP COINS2X...");
                Game.player.activatePowerup(1);
                return -1;
            }

        } // +10 multiplier
        else if (type == 10) {

            if (x < 0 && Game.car.lanePosition < -0.5f) {
                good = true;
            } else if (x == 0 && Game.car.lanePosition > -0.1f && Game.car.lanePosition < 0.1f) {
                good = true;
            } else if (x > 0 && Game.car.lanePosition > 0.5f) {
                good = true;
            }
            if (good) {
                Score.stats.plus10Count++;
                System.out.println("ACTIVE POWERUP PLUS10MULTIPLIER...");
                Game.player.activatePowerup(2);
                return -1;
            }

        } // shield
        else if (type == 11) {
            if (x < 0 && Game.car.lanePosition < -0.5f) {
                good = true;
            } else if (x == 0 && Game.car.lanePosition > -0.1f && Game.car.lanePosition < 0.1f) {
                good = true;
            } else if (x > 0 && Game.car.lanePosition > 0.5f) {
                good = true;
            }
            if (good) {
                System.out.println("ACTIVE POWERUP SHIELD...");
                Score.stats.shieldCount++;
                Game.player.activatePowerup(3);
                return -1;
            }

        } else if (type == 13 || type == 14 || type == 15) {
            // PIZZA
            if (x < 0 && Game.car.lanePosition < -0.5f) {
                good = true;
            } else if (x == 0 && Game.car.lanePosition > -0.1f && Game.car.lanePosition < 0.1f) {
                good = true;
            } else if (x > 0 && Game.car.lanePosition > 0.5f) {
                good = true;
            }
            if (good) {
                System.out.println("ADD PIZZA...");
                Player p = Game.player;
                p.pizzaCount++;
                // Every third pizza grants a 10000 ms car shield if none is running. The counter
                // resets on the third pizza whether or not the shield was granted, so pizzas
                // collected during a shield do not count toward the next one.
                if (p.pizzaCount >= 3) {
                    Car car = Game.car;
                    if (car.shieldTimer <= 0) {
                        Score.stats.pizzaCount++;
                        car.shieldTimer = 10000;
                    }
                    p.pizzaCount = 0;
                }

                return -1;
            }

        } else if (type == 12) {
            // MYSTERY BOX
            if (x < 0 && Game.car.lanePosition < -0.5f) {
                good = true;
            } else if (x == 0 && Game.car.lanePosition > -0.1f && Game.car.lanePosition < 0.1f) {
                good = true;
            } else if (x > 0 && Game.car.lanePosition > 0.5f) {
                good = true;
            }
            if (good) {
                Score.stats.mysteryBoxCount++;
                System.out.println("ADD MYSTERY BOX...");
                return -1;
            }

        } else if (type == 0 || type == 1 || type == 2 || type == 7) {
            // Obstacles use wider bands of 0.33, so they hit sooner: at lanePosition 0.4, partway
            // through a move from 0 to 0.6, a right-side obstacle hits while a right-side coin
            // would not yet be collected.
            if (x < 0 && Game.car.lanePosition < -0.33f) {
                good = true;
            } else if (x == 0 && Game.car.lanePosition > -0.33f && Game.car.lanePosition < 0.33f) {
                good = true;
            } else if (x > 0 && Game.car.lanePosition > 0.33f) {
                good = true;
            }
            if (good) {
                // Obstacles are ignored while the car's boost runs or power-up slot 3 is active;
                // the method then falls through and returns 0.
                if (Game.car.boostTimer <= 0 && Game.player.getPowerupTimer(3) <= 0) {
                    Game.onObstacle();
                    return 1;
                }
            }
        } else if (type == 6) {
            if (this.sprite == this.bonusSprite) {
                if (x < 0 && Game.car.lanePosition < -0.33f) {
                    good = true;
                } else if (x == 0 && Game.car.lanePosition > -0.33f && Game.car.lanePosition < 0.33f) {
                    good = true;
                } else if (x > 0 && Game.car.lanePosition > 0.33f) {
                    good = true;
                }
                if (good) {
                    if (Game.car.boostTimer <= 0 && Game.player.getPowerupTimer(3) <= 0) {
                        Game.onObstacle();
                        return 1;
                    }
                }
            }
        } else if (type == 4) {
            // OIL
            if (x < 0 && Game.car.lanePosition < -0.5f) {
                good = true;
            } else if (x == 0 && Game.car.lanePosition > -0.1f && Game.car.lanePosition < 0.1f) {
                good = true;
            } else if (x > 0 && Game.car.lanePosition > 0.5f) {
                good = true;
            }
            if (good) {
                // Oil only triggers crash, which stalls steering, and still returns 0.
                Game.car.crash();
            }
        }
        // Types without a branch here, such as 5 and 16, and the car's own box with type -1, give
        // 0.
        return 0;
    }
    private static Vector pool;

    public static void initPool(int size) {
        pool = new Vector();
        // The pool is filled with 100 new items, the same cap that recycle enforces.
        for (int i = 0; i < 100; i++) {
            pool.addElement(new Item());
        }
    }

    public static void recycle(Item e) {
        // Items offered once the pool holds 100 are dropped, as are all items before initPool has
        // run.
        if (pool != null && pool.size() < 100) {
            pool.addElement(e);
        }
    }
}
