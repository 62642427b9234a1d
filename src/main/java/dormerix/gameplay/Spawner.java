/*
 * Generates and moves the road objects ahead of the car. spawnWave turns one of 31 formation
 * patterns into Items placed at increasing distances in three lanes. update, called each frame,
 * runs per-type effects as items cross fixed distances, moves every item closer by a shared
 * amount, recycles items that pass zero, and rebuilds queue as the nearby items plus the car's own
 * item sorted by distance. spawnTimer is the distance where the next wave begins; it falls with
 * each update and rises with each spawn.
 */
package dormerix.gameplay;

import dormerix.util.RandomUtil;
import java.util.Vector;

public final class Spawner {
	/**
	 * Every item currently in play; update walks it from the end, so a removal only shifts entries
	 * already visited.
	 */
	private Vector activeObjects = new Vector();

	/**
	 * Rebuilt from scratch at the end of each update: items nearer than the finish distance plus
	 * the car's item, in ascending distance.
	 */
	public Vector queue = new Vector();

	/**
	 * 31 formations, each a grid of 18 codes; spawnWave reads slot i * 3 + j as row i (0 to 5) and
	 * lane j (0 to 2).
	 */
	private Formation[] waveTable = new Formation[31];

	/**
	 * Distance of the first row of the next wave. It drops by delta each update, as item distances
	 * do when advance equals delta, and a wave is spawned whenever it is under 1500, so waves are
	 * laid out ahead of the car.
	 */
	private float spawnTimer;

	/**
	 * raceTime of the last special object; because it starts at 0, the first special needs
	 * raceTime above 60000.
	 */
	private int lastSpecialTime;

	public Spawner() {

		for (int i = 0; i < this.waveTable.length; i++) {
			this.waveTable[i] = new Formation();
		}
		// Wave 0 fills all 18 slots with code 5 and is the formation spawnWave uses while
		// Game.car.shieldTimer is above zero.
		int[] wave0 = { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
				5, 5 };
		this.waveTable[0].setPattern(wave0[0], wave0[1],
				wave0[2], wave0[3], wave0[4], wave0[5],
				wave0[6], wave0[7], wave0[8], wave0[9],
				wave0[10], wave0[11], wave0[12],
				wave0[13], wave0[14], wave0[15],
				wave0[16], wave0[17]);

		int[] wave1 = { 0, 0, 0, 0, 0, 0, 6, 6, 7, 0, 0, 0, 0, 0, 0, 1,
				0, 0 };
		this.waveTable[1].setPattern(wave1[0], wave1[1],
				wave1[2], wave1[3], wave1[4], wave1[5],
				wave1[6], wave1[7], wave1[8], wave1[9],
				wave1[10], wave1[11], wave1[12],
				wave1[13], wave1[14], wave1[15],
				wave1[16], wave1[17]);

		int[] wave2 = { 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0 };
		this.waveTable[2].setPattern(wave2[0], wave2[1],
				wave2[2], wave2[3], wave2[4], wave2[5],
				wave2[6], wave2[7], wave2[8], wave2[9],
				wave2[10], wave2[11], wave2[12],
				wave2[13], wave2[14], wave2[15],
				wave2[16], wave2[17]);

		int[] wave3 = { 0, 0, 0, 5, 0, 0, 0, 0, 2, 5, 0, 0, 0, 0, 0, 0,
				0, 4 };
		this.waveTable[3].setPattern(wave3[0], wave3[1],
				wave3[2], wave3[3], wave3[4], wave3[5],
				wave3[6], wave3[7], wave3[8], wave3[9],
				wave3[10], wave3[11], wave3[12],
				wave3[13], wave3[14], wave3[15],
				wave3[16], wave3[17]);

		// Slots holding 99 become special objects only under the conditions checked in spawnWave;
		// otherwise they spawn nothing, like code 0.
		int[] wave4 = { 0, 0, 0, 1, 5, 2, 0, 5, 0, 0, 5, 0, 0, 3, 99, 0,
				0, 0 };
		this.waveTable[4].setPattern(wave4[0], wave4[1],
				wave4[2], wave4[3], wave4[4], wave4[5],
				wave4[6], wave4[7], wave4[8], wave4[9],
				wave4[10], wave4[11], wave4[12],
				wave4[13], wave4[14], wave4[15],
				wave4[16], wave4[17]);

		int[] wave5 = { 0, 0, 2, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 1,
				0, 0 };
		this.waveTable[5].setPattern(wave5[0], wave5[1],
				wave5[2], wave5[3], wave5[4], wave5[5],
				wave5[6], wave5[7], wave5[8], wave5[9],
				wave5[10], wave5[11], wave5[12],
				wave5[13], wave5[14], wave5[15],
				wave5[16], wave5[17]);

		int[] wave6 = { 0, 5, 2, 0, 5, 0, 1, 0, 5, 0, 0, 5, 0, 3, 0, 0,
				0, 0 };
		this.waveTable[6].setPattern(wave6[0], wave6[1],
				wave6[2], wave6[3], wave6[4], wave6[5],
				wave6[6], wave6[7], wave6[8], wave6[9],
				wave6[10], wave6[11], wave6[12],
				wave6[13], wave6[14], wave6[15],
				wave6[16], wave6[17]);

		int[] wave7 = { 0, 0, 0, 0, 0, 0, 7, 6, 6, 0, 0, 0, 0, 0, 0, 0,
				3, 0 };
		this.waveTable[7].setPattern(wave7[0], wave7[1],
				wave7[2], wave7[3], wave7[4], wave7[5],
				wave7[6], wave7[7], wave7[8], wave7[9],
				wave7[10], wave7[11], wave7[12],
				wave7[13], wave7[14], wave7[15],
				wave7[16], wave7[17]);

		int[] wave8 = { 0, 0, 0, 1, 0, 0, 0, 99, 0, 5, 0, 0, 0, 3, 0, 0,
				0, 2 };
		this.waveTable[8].setPattern(wave8[0], wave8[1],
				wave8[2], wave8[3], wave8[4], wave8[5],
				wave8[6], wave8[7], wave8[8], wave8[9],
				wave8[10], wave8[11], wave8[12],
				wave8[13], wave8[14], wave8[15],
				wave8[16], wave8[17]);

		int[] wave9 = { 0, 0, 0, 1, 0, 2, 0, 0, 0, 5, 0, 5, 0, 0, 0, 0,
				0, 0 };
		this.waveTable[9].setPattern(wave9[0], wave9[1],
				wave9[2], wave9[3], wave9[4],
				wave9[5], wave9[6], wave9[7],
				wave9[8], wave9[9], wave9[10],
				wave9[11], wave9[12], wave9[13],
				wave9[14], wave9[15], wave9[16],
				wave9[17]);

		int[] wave10 = { 0, 5, 0, 0, 0, 2, 0, 5, 0, 1, 0, 0, 0, 0, 2, 0,
				0, 0 };
		this.waveTable[10].setPattern(wave10[0], wave10[1],
				wave10[2], wave10[3], wave10[4],
				wave10[5], wave10[6], wave10[7],
				wave10[8], wave10[9], wave10[10],
				wave10[11], wave10[12], wave10[13],
				wave10[14], wave10[15], wave10[16],
				wave10[17]);

		int[] wave11 = { 0, 0, 2, 0, 99, 0, 1, 0, 0, 0, 0, 0, 0, 3, 0, 0,
				0, 0 };
		this.waveTable[11].setPattern(wave11[0], wave11[1],
				wave11[2], wave11[3], wave11[4],
				wave11[5], wave11[6], wave11[7],
				wave11[8], wave11[9], wave11[10],
				wave11[11], wave11[12], wave11[13],
				wave11[14], wave11[15], wave11[16],
				wave11[17]);

		int[] wave12 = { 0, 0, 0, 1, 0, 99, 0, 0, 0, 1, 0, 2, 0, 0, 0, 0,
				3, 0 };
		this.waveTable[12].setPattern(wave12[0], wave12[1],
				wave12[2], wave12[3], wave12[4],
				wave12[5], wave12[6], wave12[7],
				wave12[8], wave12[9], wave12[10],
				wave12[11], wave12[12], wave12[13],
				wave12[14], wave12[15], wave12[16],
				wave12[17]);

		int[] wave13 = { 0, 0, 5, 0, 3, 5, 4, 0, 0, 0, 0, 2, 0, 0, 0, 1,
				0, 0 };
		this.waveTable[13].setPattern(wave13[0], wave13[1],
				wave13[2], wave13[3], wave13[4],
				wave13[5], wave13[6], wave13[7],
				wave13[8], wave13[9], wave13[10],
				wave13[11], wave13[12], wave13[13],
				wave13[14], wave13[15], wave13[16],
				wave13[17]);

		int[] wave14 = { 0, 0, 5, 0, 0, 0, 6, 7, 7, 0, 0, 0, 99, 0, 0, 0,
				3, 0 };
		this.waveTable[14].setPattern(wave14[0], wave14[1],
				wave14[2], wave14[3], wave14[4],
				wave14[5], wave14[6], wave14[7],
				wave14[8], wave14[9], wave14[10],
				wave14[11], wave14[12], wave14[13],
				wave14[14], wave14[15], wave14[16],
				wave14[17]);

		// Each code 8 slot spawns a type 7 item and calls Game.resetScreen, so this wave triggers
		// that call five times.
		int[] wave15 = { 8, 0, 0, 0, 8, 0, 0, 0, 0, 8, 0, 0, 0, 0, 8, 0,
				8, 0 };
		this.waveTable[15].setPattern(wave15[0], wave15[1],
				wave15[2], wave15[3], wave15[4],
				wave15[5], wave15[6], wave15[7],
				wave15[8], wave15[9], wave15[10],
				wave15[11], wave15[12], wave15[13],
				wave15[14], wave15[15], wave15[16],
				wave15[17]);

		int[] wave16 = { 0, 0, 2, 1, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0,
				5, 0 };
		this.waveTable[16].setPattern(wave16[0], wave16[1],
				wave16[2], wave16[3], wave16[4],
				wave16[5], wave16[6], wave16[7],
				wave16[8], wave16[9], wave16[10],
				wave16[11], wave16[12], wave16[13],
				wave16[14], wave16[15], wave16[16],
				wave16[17]);

		int[] wave17 = { 0, 0, 0, 0, 0, 0, 1, 3, 0, 0, 0, 5, 5, 0, 0, 0,
				3, 2 };
		this.waveTable[17].setPattern(wave17[0], wave17[1],
				wave17[2], wave17[3], wave17[4],
				wave17[5], wave17[6], wave17[7],
				wave17[8], wave17[9], wave17[10],
				wave17[11], wave17[12], wave17[13],
				wave17[14], wave17[15], wave17[16],
				wave17[17]);

		int[] wave18 = { 0, 0, 2, 1, 0, 0, 0, 0, 0, 0, 3, 5, 4, 0, 0, 0,
				99, 2 };
		this.waveTable[18].setPattern(wave18[0], wave18[1],
				wave18[2], wave18[3], wave18[4],
				wave18[5], wave18[6], wave18[7],
				wave18[8], wave18[9], wave18[10],
				wave18[11], wave18[12], wave18[13],
				wave18[14], wave18[15], wave18[16],
				wave18[17]);

		int[] wave19 = { 0, 0, 0, 0, 5, 99, 1, 0, 0, 0, 0, 0, 5, 0, 0, 0,
				0, 2 };
		this.waveTable[19].setPattern(wave19[0], wave19[1],
				wave19[2], wave19[3], wave19[4],
				wave19[5], wave19[6], wave19[7],
				wave19[8], wave19[9], wave19[10],
				wave19[11], wave19[12], wave19[13],
				wave19[14], wave19[15], wave19[16],
				wave19[17]);

		int[] wave20 = { 5, 0, 0, 0, 0, 0, 7, 6, 7, 0, 0, 0, 0, 3, 0, 1,
				0, 0 };
		this.waveTable[20].setPattern(wave20[0], wave20[1],
				wave20[2], wave20[3], wave20[4],
				wave20[5], wave20[6], wave20[7],
				wave20[8], wave20[9], wave20[10],
				wave20[11], wave20[12], wave20[13],
				wave20[14], wave20[15], wave20[16],
				wave20[17]);

		int[] wave21 = { 0, 3, 4, 0, 0, 0, 1, 0, 0, 0, 5, 2, 1, 0, 0, 0,
				3, 0 };
		this.waveTable[21].setPattern(wave21[0], wave21[1],
				wave21[2], wave21[3], wave21[4],
				wave21[5], wave21[6], wave21[7],
				wave21[8], wave21[9], wave21[10],
				wave21[11], wave21[12], wave21[13],
				wave21[14], wave21[15], wave21[16],
				wave21[17]);

		int[] wave22 = { 0, 3, 0, 1, 0, 99, 0, 0, 2, 0, 3, 4, 0, 5, 2, 1,
				5, 0 };
		this.waveTable[22].setPattern(wave22[0], wave22[1],
				wave22[2], wave22[3], wave22[4],
				wave22[5], wave22[6], wave22[7],
				wave22[8], wave22[9], wave22[10],
				wave22[11], wave22[12], wave22[13],
				wave22[14], wave22[15], wave22[16],
				wave22[17]);

		int[] wave23 = { 0, 0, 0, 0, 3, 2, 0, 0, 0, 1, 0, 0, 0, 3, 0, 0,
				0, 4 };
		this.waveTable[23].setPattern(wave23[0], wave23[1],
				wave23[2], wave23[3], wave23[4],
				wave23[5], wave23[6], wave23[7],
				wave23[8], wave23[9], wave23[10],
				wave23[11], wave23[12], wave23[13],
				wave23[14], wave23[15], wave23[16],
				wave23[17]);

		int[] wave24 = { 0, 5, 0, 0, 0, 2, 5, 3, 0, 1, 0, 0, 0, 0, 2, 0,
				3, 0 };
		this.waveTable[24].setPattern(wave24[0], wave24[1],
				wave24[2], wave24[3], wave24[4],
				wave24[5], wave24[6], wave24[7],
				wave24[8], wave24[9], wave24[10],
				wave24[11], wave24[12], wave24[13],
				wave24[14], wave24[15], wave24[16],
				wave24[17]);

		int[] wave25 = { 0, 4, 2, 0, 0, 5, 1, 3, 0, 0, 0, 2, 1, 0, 0, 0,
				3, 0 };
		this.waveTable[25].setPattern(wave25[0], wave25[1],
				wave25[2], wave25[3], wave25[4],
				wave25[5], wave25[6], wave25[7],
				wave25[8], wave25[9], wave25[10],
				wave25[11], wave25[12], wave25[13],
				wave25[14], wave25[15], wave25[16],
				wave25[17]);

		int[] wave26 = { 1, 0, 0, 1, 5, 2, 0, 3, 0, 1, 0, 2, 5, 0, 2, 0,
				3, 0 };
		this.waveTable[26].setPattern(wave26[0], wave26[1],
				wave26[2], wave26[3], wave26[4],
				wave26[5], wave26[6], wave26[7],
				wave26[8], wave26[9], wave26[10],
				wave26[11], wave26[12], wave26[13],
				wave26[14], wave26[15], wave26[16],
				wave26[17]);

		int[] wave27 = { 0, 0, 8, 0, 8, 0, 0, 0, 0, 8, 0, 0, 0, 0, 8, 0,
				8, 0 };
		this.waveTable[27].setPattern(wave27[0], wave27[1],
				wave27[2], wave27[3], wave27[4],
				wave27[5], wave27[6], wave27[7],
				wave27[8], wave27[9], wave27[10],
				wave27[11], wave27[12], wave27[13],
				wave27[14], wave27[15], wave27[16],
				wave27[17]);

		int[] wave28 = { 4, 0, 2, 0, 3, 2, 1, 0, 0, 0, 3, 99, 1, 0, 2, 0,
				5, 0 };
		this.waveTable[28].setPattern(wave28[0], wave28[1],
				wave28[2], wave28[3], wave28[4],
				wave28[5], wave28[6], wave28[7],
				wave28[8], wave28[9], wave28[10],
				wave28[11], wave28[12], wave28[13],
				wave28[14], wave28[15], wave28[16],
				wave28[17]);

		int[] wave29 = { 1, 5, 0, 0, 3, 2, 1, 0, 2, 0, 5, 0, 1, 0, 2, 4,
				3, 0 };
		this.waveTable[29].setPattern(wave29[0], wave29[1],
				wave29[2], wave29[3], wave29[4],
				wave29[5], wave29[6], wave29[7],
				wave29[8], wave29[9], wave29[10],
				wave29[11], wave29[12], wave29[13],
				wave29[14], wave29[15], wave29[16],
				wave29[17]);

		int[] wave30 = { 0, 0, 0, 0, 0, 0, 7, 7, 6, 0, 0, 0, 0, 5, 0, 1,
				0, 2 };
		this.waveTable[30].setPattern(wave30[0], wave30[1],
				wave30[2], wave30[3], wave30[4],
				wave30[5], wave30[6], wave30[7],
				wave30[8], wave30[9], wave30[10],
				wave30[11], wave30[12], wave30[13],
				wave30[14], wave30[15], wave30[16],
				wave30[17]);

		// Starts below the 1500 threshold, so the first update spawns a wave at once.
		this.spawnTimer = 600.0F;
		this.lastSpecialTime = 0;
	}

	/**
	 * Resets for a new run: the queue is dropped, each active item goes to Item.recycle, and
	 * spawnTimer becomes 1000, which is under 1500, so the next update spawns straight away.
	 */
	public final void clear() {
		this.queue.removeAllElements();
		for (int i = this.activeObjects.size() - 1; i >= 0; i--) {
			Item.recycle((Item) this.activeObjects.elementAt(i));
		}
		this.activeObjects.removeAllElements();
		this.spawnTimer = 1000.0F;
	}

	private Item getActive(int i) {
		return (Item) this.activeObjects.elementAt(i);
	}

	private void addActive(Item item) {
		this.activeObjects.addElement(item);
	}

	/**
	 * Stable insertion by ascending distance: an item goes in front of the first strictly larger
	 * one, so items with equal distance keep the order they arrived in.
	 */
	private void insertSorted(Item item) {
		int count = this.queue.size();
		for (int i = 0; i < count; i++) {
			if (((Item) this.queue.elementAt(i)).distance > item.distance) {
				this.queue.insertElementAt(item, i);
				return;
			}
		}
		this.queue.addElement(item);
	}

	/**
	 * An item's distance is what remains between it and the car. Each frame it drops by advance,
	 * and an item is dropped once it goes below zero.
	 */
	public final void update(float delta) {
		Item actItem;
		int count;
		int i;

		// Only one wave is spawned per call, even if spawnTimer is still under 1500 afterwards.
		this.spawnTimer -= delta;
		if (this.spawnTimer < 1500.0F) {
			spawnWave();
		}
		// how far every object moves this frame
		float advance = delta;
		// Per-frame extra closing for items of types 0 to 2 nearer than 450; for example,
		// gameSpeed 10 gives 10 * 300 / 1000 = 3.
		float extraApproach = Game.gameSpeed * 300.0F / 1000.0F;
		for (count = this.activeObjects.size(), i = count - 1; i >= 0; --i) {
			Item item = getActive(i);
			// Type 3 items within 185 are pulled toward the car while the player holds item 0, a
			// boost or shield is running, or the item was already pulled.
			if (item.type == 3) {
				if (item.distance < 185.0F) {
					if ((Game.player.getItemCount(0) > 0)
							|| (Game.car.boostTimer > 0)
							|| (Game.car.shieldTimer > 0) || item.used) {
						float x = item.x;
						float target = Game.car.lanePosition;
						// The pull is 1 at distance 35 and falls to 0 at 150, then goes negative
						// up to 185. For example, at distance 92.5 the item moves half the way
						// toward the car's lane position.
						float pull = 1.0F - (item.distance - 35.0F) / 115.0F;

						item.x = x + pull * (target - x);
						item.y += pull * 2.0F
								* (Game.car.resetHeight() - item.y);

						// Marking the item used keeps it pulled in later frames and makes its pass
						// at 35 count as collected, even after the boost or shield ends.
						item.used = true;
					}
				}

				// Fires on the frame that takes the item across 35. An item with a non-negative
				// result that was never pulled stays in play; otherwise it is recycled, removed,
				// and addItem(1) is called.
				if ((item.distance >= 35.0F) && (item.distance - delta < 35.0F)) {
					int result = item.applyEffect();
					if ((result >= 0)
							&& ((Game.player.getItemCount(0) <= 0)
									&& (Game.car.boostTimer <= 0)
									&& (Game.car.shieldTimer <= 0) && (!item.used))) {
						continue;
					}
					Item.recycle(item);
					this.activeObjects.removeElementAt(i);

					Game.player.addItem(1);
				}
			} else if (item.type == 4) {
				// Type 4 only runs its effect as it crosses 41 and is not removed here; the loop
				// below drops it once its distance goes negative.
				if ((item.distance >= 41.0F) && (item.distance - delta < 41.0F)) {
					item.applyEffect();
				}

			} else if ((item.type >= 0) && (item.type <= 2)) {
				if (item.distance < 450.0F) {
					// Adds extraApproach to the crossing window because this item also closes by
					// extraApproach each frame. Without it, the 41 mark could be skipped.
					if ((item.distance >= 41.0F)
							&& (item.distance - delta - extraApproach < 41.0F)) {
						item.applyEffect();
					}

					// While Game.state is 2 these items stop closing faster and move only by
					// advance.
					if (Game.state != 2) {
						item.distance -= extraApproach;
					}
				} else {
					if ((item.distance >= 41.0F) && (item.distance - delta < 41.0F)) {
						item.applyEffect();
					}

				}

			} else {

				// Every type outside 0 to 4 reaches this branch and ends with the check at 35
				// below; types 6 and 7 first adjust their sprite or height.
				if (item.type == 6) {
					if (item.distance > 450.0F)
						item.currentSprite = item.bonusSprite;
					else {
						item.currentSprite = item.sprite;
					}
				} else if (item.type == 7) {
					if (item.distance < 450.0F) {
						item.y = 0.0F;
						if ((item.distance >= 41.0F)
								&& (item.distance - delta - extraApproach < 41.0F)) {
							item.applyEffect();
						}

					} else {
						// Both branches replace the 10000 height that spawnWave gives these items,
						// so that value never lasts past an update.
						float ratio;
						// Above 450 the height rises with distance: it is 0 at 450, reaches 300 at
						// 1050, and stays capped there. For example, at distance 750 the ratio is
						// 0.5 and y is 150.
						if ((ratio = (item.distance - 450.0F) / 600.0F) > 1.0F) {
							ratio = 1.0F;
						}
						item.y = (ratio * 300.0F);
					}

				}

				// A negative result removes the item at once, and zero lets it pass on. A positive
				// result shrinks advance so every item moves only until this one sits at 35: at
				// distance 40 with delta 10, advance becomes 5 and the item is tested again next
				// frame. If several items do this, the one visited last, at the lowest index,
				// decides.
				if ((item.distance >= 35.0F) && (item.distance - delta < 35.0F)) {
					int result = item.applyEffect();
					if (result < 0) {
						Item.recycle(item);
						this.activeObjects.removeElementAt(i);

					} else if (result > 0) {
						advance = item.distance - 35.0F;
					}
				}

			}

		}

		// Moves every item by the same advance, so a hold set above stops the whole road; items
		// that go below zero are recycled.
		for (count = this.activeObjects.size(), i = count - 1; i >= 0; --i) {
			actItem = getActive(i);

			actItem.distance -= advance;
			if (actItem.distance < 0.0F) {
				Item.recycle(actItem);
				this.activeObjects.removeElementAt(i);
			}
		}

		// Only items nearer than Game.finishLine.finishDistance are listed; the car's item is
		// inserted last, so it comes after any item at an equal distance.
		this.queue.removeAllElements();
		count = this.activeObjects.size();
		for (i = 0; i < count; i++) {
			Item item = getActive(i);
			if (item.distance < Game.finishLine.finishDistance)
				insertSorted(item);
		}
		insertSorted(Game.car.getItem());
	}

	/**
	 * The formation range depends on score: 1 plus nextInt(10) under 1000, 1 plus nextInt(20)
	 * under 2000, 11 plus nextInt(10) under 3000, 11 plus nextInt(20) under 4000, and 21 plus
	 * nextInt(10) above that. While the shield is active, offset stays 0.
	 */
	public final void spawnWave() {
		int offset = 0;
		if (Game.car.shieldTimer <= 0) {
			if (Game.player.score < 1000) {
				offset = 1 + RandomUtil.nextInt(10);
			} else if (Game.player.score < 2000) {
				offset = 1 + RandomUtil.nextInt(20);
			} else if (Game.player.score < 3000) {
				offset = 11 + RandomUtil.nextInt(10);
			} else if (Game.player.score < 4000) {
				offset = 11 + RandomUtil.nextInt(20);
			} else {
				offset = 21 + RandomUtil.nextInt(10);
			}
		}
		// An offset past the table spawns nothing and only pushes spawnTimer out by 300, so the
		// next attempt comes later.
		if (offset >= this.waveTable.length) {
			this.spawnTimer += 300.0F;
			return;
		}

		float zDepth = 0.0F;
		for (int i = 0; i <= 5; i++) {
			// Rows sit 150 apart from spawnTimer, so the last row is at spawnTimer + 750, and the
			// 900 added at the end starts the next wave exactly one row spacing beyond it.
			zDepth = this.spawnTimer + i * 150.0F;
			for (int j = 0; j <= 2; j++) {
				// Lanes sit at -0.66, 0 and 0.66 for j = 0, 1 and 2.
				float horizontalPos = (j - 1) * 0.66F;

				int typeCode = this.waveTable[offset].pattern[(i * 3 + j)];
				// 99 marks a slot that may occasionally hold a special object
				if (typeCode == 99) {
					typeCode = 0;
					// All four conditions must hold; otherwise the slot keeps code 0 and spawns
					// nothing.
					if ((Game.player.balance < 0)
							&& (Game.car.boostTimer <= 0)
							&& (Game.raceTime - this.lastSpecialTime > 60000)
							&& (RandomUtil.nextInt() % 10 < 8)) {
						typeCode = 9 + RandomUtil.nextInt() % 8;
						System.out.println("SPECIAL OBJECT: " + typeCode
								+ " ...");
						this.lastSpecialTime = Game.raceTime;
					}
				}
				// Codes map to Item types: 1, 2 and 3 to 0, 1 and 2; 4 to 4; 6 and 7 to 5 and 6; 8
				// to 7; 9 to 16 to 8 to 15. Code 0 and unlisted codes add nothing.
				if (typeCode == 1) {
					addActive(Item.obtain(0, horizontalPos, 0.0F, zDepth));
				} else if (typeCode == 2) {
					addActive(Item.obtain(1, horizontalPos, 0.0F, zDepth));
				} else if (typeCode == 3) {
					addActive(Item.obtain(2, horizontalPos, 0.0F, zDepth));
				} else if (typeCode == 4) {
					addActive(Item.obtain(4, horizontalPos, 0.0F, zDepth));
				} else if (typeCode == 5) {
					// Code 5 lays four type 3 items 37.5 apart, from 75 before the row to 37.5
					// past it. With the shield active they start as used, so update pulls them in
					// from the start.
					Item temp = Item.obtain(3, horizontalPos, 0.0F,
							zDepth - 75.0F);
					if (Game.car.shieldTimer > 0) {
						temp.used = true;
					}
					addActive(temp);
					temp = Item.obtain(3, horizontalPos, 0.0F, zDepth - 37.5F);
					if (Game.car.shieldTimer > 0) {
						temp.used = true;
					}
					addActive(temp);
					temp = Item.obtain(3, horizontalPos, 0.0F, zDepth);
					if (Game.car.shieldTimer > 0) {
						temp.used = true;
					}
					addActive(temp);
					temp = Item.obtain(3, horizontalPos, 0.0F, zDepth + 37.5F);
					if (Game.car.shieldTimer > 0) {
						temp.used = true;
					}
					addActive(temp);
				} else if (typeCode == 6) {
					addActive(Item.obtain(5, horizontalPos, 0.0F, zDepth));
				} else if (typeCode == 7) {
					addActive(Item.obtain(6, horizontalPos, 0.0F, zDepth));
				} else if (typeCode == 8) {
					addActive(Item
							.obtain(7, horizontalPos, 10000.0F, zDepth));
					Game.resetScreen();
				} else if (typeCode == 9) {
					addActive(Item.obtain(8, horizontalPos, 0.0F, zDepth));
				} else if (typeCode == 10) {
					addActive(Item.obtain(9, horizontalPos, 0.0F, zDepth));
				} else if (typeCode == 11) {
					addActive(Item.obtain(10, horizontalPos, 0.0F, zDepth));
				} else if (typeCode == 12) {
					addActive(Item.obtain(11, horizontalPos, 0.0F, zDepth));
				} else if (typeCode == 13) {
					addActive(Item.obtain(12, horizontalPos, 0.0F, zDepth));
				} else if (typeCode == 14) {
					addActive(Item.obtain(13, horizontalPos, 0.0F, zDepth));
				} else if (typeCode == 15) {
					addActive(Item.obtain(14, horizontalPos, 0.0F, zDepth));
				} else if (typeCode == 16) {
					addActive(Item.obtain(15, horizontalPos, 0.0F, zDepth));
				}
			}
		}
		this.spawnTimer += 900.0F;
	}
}
