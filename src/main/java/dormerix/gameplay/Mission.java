/*
 * Tracks a set of three goals for one stage, held in the parallel arrays types, targets, progress
 * and completed, which share one slot index from 0 to 2. init picks three consecutive goal types
 * and scales their targets by stage. updateProgress advances each open goal from two Stats
 * snapshots. claimReward can finish an open goal by charging timeLimit from Score once
 * Score.points reaches it. write and read handle the same thirteen values in the same order, and
 * copyFrom mirrors the slot data but sets timeLimit to 600.
 */
package dormerix.gameplay;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class Mission {
	/**
	 * Holds 24 entries, one for each goal type value from 0 to 23 that init can assign.
	 */
	public static String[] missionIds = { "TID_MISSION_0", "TID_MISSION_14",
			"TID_MISSION_17", "TID_MISSION_1", "TID_MISSION_6",
			"TID_MISSION_15", "TID_MISSION_2", "TID_MISSION_16",
			"TID_MISSION_4", "TID_MISSION_3", "TID_MISSION_7",
			"TID_MISSION_20", "TID_MISSION_8", "TID_MISSION_12",
			"TID_MISSION_22", "TID_MISSION_9", "TID_MISSION_18",
			"TID_MISSION_10", "TID_MISSION_23", "TID_MISSION_11",
			"TID_MISSION_25", "TID_MISSION_13", "TID_MISSION_19",
			"TID_MISSION_24" };

	/**
	 * Target for each goal type, indexed by type, for stages 0 to 7; init adds targetStep once for
	 * every full eight stages.
	 */
	private static int[] targetBase = { 1, 200, 3, 1, 3, 1000, 1, 1, 2, 1, 2,
			5000, 5, 1000, 1000, 2, 2000, 5, 2000, 2, 5, 2000, 2000, 2 };

	/**
	 * Amount added to a type's target per full cycle of eight stages; a zero entry keeps that
	 * target at its base for every stage.
	 */
	private static int[] targetStep = { 0, 100, 3, 0, 2, 1000, 0, 2, 1, 0, 1,
			3000, 3, 1000, 1000, 1, 1500, 3, 1000, 1, 2, 1000, 1000, 1 };

	/**
	 * Goal type per slot, used both as the index into the tables above and as the selector in
	 * updateProgress.
	 */
	public int[] types = new int[3];

	public int[] targets = new int[3];

	public int timeLimit;

	/**
	 * Highest value reached per slot; updateProgress only ever raises it, except for type 0, which
	 * sets it to the target only on completion.
	 */
	public int[] progress = new int[3];

	/**
	 * Once set, a slot is skipped by updateProgress and claimReward; only init, read or copyFrom
	 * can clear it again.
	 */
	private boolean[] completed = new boolean[3];

	/**
	 * Reads the thirteen values in the order write produces them; any exception ends reading
	 * quietly, so fields after the failing one keep their earlier values.
	 */
	public final void read(DataInputStream stream) {
		try {
			this.types[0] = stream.readInt();
			this.types[1] = stream.readInt();
			this.types[2] = stream.readInt();
			this.targets[0] = stream.readInt();
			this.targets[1] = stream.readInt();
			this.targets[2] = stream.readInt();
			this.timeLimit = stream.readInt();
			this.progress[0] = stream.readInt();
			this.progress[1] = stream.readInt();
			this.progress[2] = stream.readInt();
			this.completed[0] = stream.readBoolean();
			this.completed[1] = stream.readBoolean();
			this.completed[2] = stream.readBoolean();
		} catch (Exception e) {
		}
	}

	/**
	 * Writes types, targets, timeLimit, progress and then the completed flags; read depends on
	 * this exact order, so the two must change together.
	 */
	public final void write(DataOutputStream stream) {
		try {

			stream.writeInt(types[0]);
			stream.writeInt(types[1]);
			stream.writeInt(types[2]);
			stream.writeInt(targets[0]);
			stream.writeInt(targets[1]);
			stream.writeInt(targets[2]);
			stream.writeInt(timeLimit);
			stream.writeInt(progress[0]);
			stream.writeInt(progress[1]);
			stream.writeInt(progress[2]);
			stream.writeBoolean(completed[0]);
			stream.writeBoolean(completed[1]);
			stream.writeBoolean(completed[2]);
		} catch (Exception e) {
		}
	}

	/**
	 * Copies all three slots from other, but sets timeLimit to 600 instead of copying it.
	 */
	public final void copyFrom(Mission other) {
		for (int i = 0; i < 3; i++) {
			this.types[i] = other.types[i];
			this.targets[i] = other.targets[i];
			this.progress[i] = other.progress[i];
			this.completed[i] = other.completed[i];
		}
		this.timeLimit = 600;
	}

	public final void init(int stage) {
		// base is always a multiple of 3 from 0 to 21, so base + 2 stays inside the 24-entry
		// tables and the types repeat every eight stages; a negative stage would make base
		// negative and the lookups fail.
		int base = stage * 3 % 24;

		this.types[0] = base;
		this.types[1] = (base + 1);
		this.types[2] = (base + 2);

		// Worked case: stage 9 gives base 3 and stage / 8 = 1, so types 3, 4 and 5 get targets 1 +
		// 0 = 1, 3 + 2 = 5 and 1000 + 1000 = 2000.
		this.targets[0] = (targetBase[base] + stage / 8 * targetStep[base]);
		this.targets[1] = (targetBase[(base + 1)] + stage / 8
				* targetStep[(base + 1)]);
		this.targets[2] = (targetBase[(base + 2)] + stage / 8
				* targetStep[(base + 2)]);

		this.timeLimit = 600;

		this.progress[0] = 0;
		this.progress[1] = 0;
		this.progress[2] = 0;

		this.completed[0] = false;
		this.completed[1] = false;
		this.completed[2] = false;
	}

	public final boolean isCompleted(int index) {
		return this.completed[index];
	}

	public final boolean isAllCompleted() {
		return (this.completed[0]) && (this.completed[1])
				&& (this.completed[2]);
	}

	/**
	 * True once Score.points has reached timeLimit, which claimReward requires before it charges
	 * for a goal.
	 */
	public final boolean isExpired() {
		if (Score.points >= this.timeLimit) {
			return true;
		}
		return false;
	}

	public final void claimReward(int index) {
		// Does nothing unless Score.points is at least timeLimit and the slot is still open, so a
		// slot is never charged twice.
		if ((isExpired()) && (!this.completed[index])) {
			Score.add(-this.timeLimit);

			this.progress[index] = this.targets[index];
			this.completed[index] = true;
		}
	}

	/**
	 * Checks each open slot against its type. Most types sum the same counter from stats and
	 * oldStats; types 1, 10, 14, 15, 19 and 23 read only oldStats. progress keeps the largest
	 * value seen, so a smaller later value never lowers it, and a slot completes once progress
	 * reaches its target. Types outside 0 to 23 leave the slot unchanged.
	 */
	public final void updateProgress(Stats stats, Stats oldStats) {
		for (int i = 0; i < 3; i++) {
			if (this.completed[i]) {
				continue;
			}
			if (this.types[i] == 0) {
				// Type 0 completes only when the summed coins reach the target; below that,
				// progress is left as it is, unlike the other types.
				int value = stats.coins + oldStats.coins;
				if (value >= this.targets[i]) {
					this.progress[i] = this.targets[i];
					this.completed[i] = true;
				}
			} else if (this.types[i] == 1) {
				int value = oldStats.cars;
				if (value > this.progress[i]) {
					this.progress[i] = value;
				}
				if (this.progress[i] >= this.targets[i]) {
					this.completed[i] = true;
				}
			} else if (this.types[i] == 2) {
				// For example, with target 3 and laps of 1 in each Stats, progress becomes 2 and
				// the slot stays open; a later call whose sum is 3 completes it.
				int value = stats.laps + oldStats.laps;
				if (value > this.progress[i])
					this.progress[i] = value;
				if (this.progress[i] >= this.targets[i]) {
					this.completed[i] = true;
				}
			} else if (this.types[i] == 3) {
				int value = stats.distance + oldStats.distance;
				if (value > this.progress[i])
					this.progress[i] = value;
				if (this.progress[i] >= this.targets[i]) {
					this.completed[i] = true;
				}
			} else if (this.types[i] == 4) {
				int value = stats.kills + oldStats.kills;
				if (value > this.progress[i])
					this.progress[i] = value;
				if (this.progress[i] >= this.targets[i]) {
					this.completed[i] = true;
				}
			} else if (this.types[i] == 5) {
				int value = stats.cars + oldStats.cars;
				if (value > this.progress[i])
					this.progress[i] = value;
				if (this.progress[i] >= this.targets[i]) {
					this.completed[i] = true;
				}
			} else if (this.types[i] == 6) {
				int value = stats.nearMisses + oldStats.nearMisses;
				if (value > this.progress[i])
					this.progress[i] = value;
				if (this.progress[i] >= this.targets[i])
					this.completed[i] = true;
			} else if (this.types[i] == 7) {
				// Type 7 adds drifts, laps and wheelies from oldStats only and ignores stats.
				int value = oldStats.drifts + oldStats.laps + oldStats.wheelies;

				if (value > this.progress[i])
					this.progress[i] = value;
				if (this.progress[i] >= this.targets[i])
					this.completed[i] = true;
			} else if (this.types[i] == 8) {
				int value = stats.shields + oldStats.shields;
				if (value > this.progress[i])
					this.progress[i] = value;
				if (this.progress[i] >= this.targets[i])
					this.completed[i] = true;
			} else if (this.types[i] == 9) {
				int value = stats.boosts + oldStats.boosts;
				if (value > this.progress[i])
					this.progress[i] = value;
				if (this.progress[i] >= this.targets[i])
					this.completed[i] = true;
			} else if (this.types[i] == 10) {
				int value = oldStats.kills;
				if (value > this.progress[i])
					this.progress[i] = value;
				if (this.progress[i] >= this.targets[i])
					this.completed[i] = true;
			} else if (this.types[i] == 11) {
				int value = stats.headstarts + oldStats.headstarts;
				if (value > this.progress[i])
					this.progress[i] = value;
				if (this.progress[i] >= this.targets[i])
					this.completed[i] = true;
			} else if (this.types[i] == 12) {
				int value = stats.wrecks + oldStats.wrecks;
				if (value > this.progress[i])
					this.progress[i] = value;
				if (this.progress[i] >= this.targets[i])
					this.completed[i] = true;
			} else if (this.types[i] == 13) {
				int value = stats.jumps + oldStats.jumps;
				if (value > this.progress[i])
					this.progress[i] = value;
				if (this.progress[i] >= this.targets[i])
					this.completed[i] = true;
			} else if (this.types[i] == 14) {
				int value = oldStats.headstarts;
				if (value > this.progress[i])
					this.progress[i] = value;
				if (this.progress[i] >= this.targets[i])
					this.completed[i] = true;
			} else if (this.types[i] == 15) {
				int value = oldStats.wrecks;
				if (value > this.progress[i])
					this.progress[i] = value;
				if (this.progress[i] >= this.targets[i])
					this.completed[i] = true;
			} else if (this.types[i] == 16) {
				int value = stats.pickups + oldStats.pickups;
				if (value > this.progress[i])
					this.progress[i] = value;
				if (this.progress[i] >= this.targets[i])
					this.completed[i] = true;
			} else if (this.types[i] == 17) {
				int value = stats.maxCombo + oldStats.maxCombo;
				if (value > this.progress[i])
					this.progress[i] = value;
				if (this.progress[i] >= this.targets[i])
					this.completed[i] = true;
			} else if (this.types[i] == 18) {
				int value = stats.finishes + oldStats.finishes;
				if (value > this.progress[i])
					this.progress[i] = value;
				if (this.progress[i] >= this.targets[i])
					this.completed[i] = true;
			} else if (this.types[i] == 19) {
				int value = oldStats.maxCombo;
				if (value > this.progress[i])
					this.progress[i] = value;
				if (this.progress[i] >= this.targets[i])
					this.completed[i] = true;
			} else if (this.types[i] == 20) {
				int value = stats.bonuses + oldStats.bonuses;
				if (value > this.progress[i])
					this.progress[i] = value;
				if (this.progress[i] >= this.targets[i])
					this.completed[i] = true;
			} else if (this.types[i] == 21) {
				int value = stats.items + oldStats.items;
				if (value > this.progress[i])
					this.progress[i] = value;
				if (this.progress[i] >= this.targets[i])
					this.completed[i] = true;
			} else if (this.types[i] == 22) {
				int value = stats.perfects + oldStats.perfects;
				if (value > this.progress[i])
					this.progress[i] = value;
				if (this.progress[i] >= this.targets[i])
					this.completed[i] = true;
			} else if (this.types[i] == 23) {
				int value = oldStats.bonuses;
				if (value > this.progress[i])
					this.progress[i] = value;
				if (this.progress[i] >= this.targets[i])
					this.completed[i] = true;
			}
		}
	}
}
