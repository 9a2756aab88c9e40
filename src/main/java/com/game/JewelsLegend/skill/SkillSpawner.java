/*
 * Runs short-lived visual effects from a shared pool of SkillSpawner slots. spawn claims the first
 * inactive slot, binds it to the sprite at the same index plus 70, and applyType loads that
 * sprite's frame table, parameter table and layer for the numeric type. Each tick runs
 * updateState: it calls startState once to seed motion, then dispatches to the routine for the
 * type, which animates scale, angle, alpha or position, may draw extra images, and calls
 * deactivate when its sequence or position ends. timerX and speed are per-slot values whose
 * meaning changes by type, and some types also act on the board, scene, timer or records.
 */
package com.game.JewelsLegend.skill;

import android.view.MotionEvent;

import com.game.JewelsLegend.GameEngine;
import com.game.JewelsLegend.board.Board;
import com.game.JewelsLegend.board.HexGrid;
import com.game.JewelsLegend.data.GameState;
import com.game.JewelsLegend.data.ResourceIds;
import com.game.JewelsLegend.stage.CountdownTimer;
import com.game.JewelsLegend.stage.GameUtil;
import com.game.JewelsLegend.stage.IdleReminder;
import com.game.JewelsLegend.stage.Scroller;
import com.game.JewelsLegend.stage.SoundManager;
import com.rabbit.gbd.Gbd;

/**
 * Each instance is one pool slot; spawn can be called on any instance, because it searches and
 * writes the shared effects array rather than its own fields.
 */
public class SkillSpawner implements Behavior {
	public static final int[] spriteIdsA = new int[] { 545 };
	/**
	 * All four rows are the same array object, so a change to one row shows in every row.
	 */
	public static final int[][] spriteIdsAFrames = new int[][] { spriteIdsA, spriteIdsA, spriteIdsA, spriteIdsA };
	private static final int[] spriteIdsB = new int[] { 545, 545, 545, 545, 545, 545, 545, 545, 545, 545 };
	private static final int[][] spriteIdsBFrames = new int[][] { spriteIdsB, spriteIdsB, spriteIdsB, spriteIdsB };
	/**
	 * applyType pairs this with spriteIdsAFrames for type 3; each parameter row holds eight ints.
	 */
	private static final int[][] fadeFrames = new int[][] { new int[] { 0, 0, 0, 0, 0, 0, 65536, 1 },
			new int[] { 0, 0, 0, 0, 0, 0, 65536, 1 }, new int[] { 0, 0, 0, 0, 0, 0, 65536, 1 } };
	private static final int[][] fadeOutFrames = new int[][] { new int[] { 0, 0, 0, 0, 0, 0, 65536, 1 },
			new int[] { 0, 0, 0, 0, 0, 0, 65536, 1 }, new int[] { 0, 0, 0, 0, 0, 0, 65536, 2 } };
	private static final int[][] zeroFrames = new int[][] { new int[] { 0, 0, 0, 0, 0, 0, 3276, 12 } };
	/**
	 * Rows of -1 use the same value that updateState writes to frameId to hide a sprite.
	 */
	private static final int[] minusOneRow = new int[] { -1 };
	private static final int[][] minusOneFrames = new int[][] { minusOneRow, minusOneRow };
	private static final int[][] lifeFrames = new int[][] { new int[] { 0, 0, 0, 0, 0, 0, 10922, 1 } };
	/**
	 * initRandomMotion picks an index from each of these four tables on its own with
	 * randomBelow(5), so each needs at least five entries. Speed, jump and gravity values are
	 * multiplied by 60 there, but the spin value is not.
	 */
	private static final float[] speedTable = { 0.6f, 0.8f, 1.0f, 1.2f, 1.4f };
	private static final float[] jumpTable = { 3.0f, 3.3f, 3.5f, 4.7f, 4 };
	private static final float[] gravityTable = { 7.0f, 7.5f, 8, 8.5f, 9.0f };
	private static final float[] spinTable = { 4.0f, 5.0f, 6.0f, 7.0f, 8.0f };
	/**
	 * Middle row of idRangeFrames, which is used by type 5 and has a -1 row on each side.
	 */
	private static final int[] idRangeA = new int[] { 406, 407, 408, 409, 410, 411, 412, 413, 414, 415 };
	private static final int[] noneRow = new int[] { -1 };
	private static final int[] noneRowB = new int[] { -1 };
	private static final int[][] idRangeFrames = new int[][] { noneRow, idRangeA, noneRowB };
	private static final int[][] idRangeTiming = new int[][] { new int[] { 0, 0, 0, 0, 0, 0, 3276, 1 },
			new int[] { 0, 0, 0, 0, 0, 0, 3276, 10 }, new int[] { 0, 0, 0, 0, 0, 0, 3276, 1 } };
	private static final int[] idRangeB = new int[] { 429, 429, 429, 429, 429, 429, 429, 429 };
	private static final int[][] idRangeBFrames = new int[][] { idRangeB, idRangeB };
	private static final int[][] pulseFrames = new int[][] { new int[] { 0, 0, 0, 0, 0, 0, 32768, 5 },
			new int[] { 0, 0, 0, 0, 0, 0, 10922, 8 } };
	private static final int[] idSingle = new int[] { 338 };
	private static final int[][] idSingleFrames = new int[][] { idSingle, idSingle, idSingle, idSingle };
	private static final int[][] burstFrames = new int[][] { new int[] { 0, 0, 0, 0, 0, 0, 8192, 1 },
			new int[] { 0, 0, 0, 0, 0, 0, 8192, 1 }, new int[] { 0, 0, 0, 0, 0, 0, 8192, 1 },
			new int[] { 0, 0, 0, 0, 0, 0, 8192, 1 } };
	private static final int[] unsetRow = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	private static final int[][] unsetFrames = new int[][] { unsetRow, unsetRow, unsetRow };
	private static final int[][] unsetParams = new int[][] { new int[] { 0, 0, 0, 0, 0, 0, 3276, 10 },
			new int[] { 0, 0, 0, 0, 0, 0, 4369, 10 }, new int[] { 0, 0, 0, 0, 0, 0, 3276, 10 } };
	private static final int[] noneRowC = new int[] { -1 };
	private static final int[][] noneFrames = new int[][] { noneRowC, noneRowC, noneRowC };
	private static final int[][] slowFrames = new int[][] { new int[] { 0, 0, 0, 0, 0, 0, 10922, 1 },
			new int[] { 0, 0, 0, 0, 0, 0, 10922, 1 }, new int[] { 0, 0, 0, 0, 0, 0, 10922, 1 } };
	private static final int[] singleId = new int[] { 233 };
	private static final int[][] singleIdFrames = new int[][] { singleId };
	private static final int[][] singleIdTiming = new int[][] { new int[] { 0, 0, 0, 0, 0, 0, 3276, 1 } };
	private static final int[] idRowA = new int[] { 444, 444, 444, 444, 444, 444, 444, 444, 444, 444 };
	private static final int[] idRowB = new int[] { 445, 445, 445, 445, 445, 445, 445, 445, 445, 445 };
	private static final int[] idRowC = new int[] { 446, 446, 446, 446, 446, 446, 446, 446, 446, 446 };
	private static final int[][] idRowsAll = new int[][] { idRowA, idRowB, idRowC };
	private static final int[][] idRowsTiming = new int[][] { new int[] { 0, 0, 0, 0, 0, 0, 3276, 10 },
			new int[] { 0, 0, 0, 0, 0, 0, 3276, 10 }, new int[] { 0, 0, 0, 0, 0, 0, 3276, 10 } };
	private static final int[] frameRunA = new int[] { 447, 448, 449, 450, 451, 452, 453, 454, 455, 456, 457, 458 };
	private static final int[][] frameRunAFrames = new int[][] { frameRunA };
	private static final int[][] frameRunATiming = new int[][] { new int[] { 0, 0, 0, 0, 0, 0, 3640, 11 } };
	private static final int[] frameRunB = new int[] { 459, 460, 461, 462, 463, 464, 465, 466 };
	private static final int[][] frameRunBFrames = new int[][] { frameRunB };
	private static final int[][] frameRunBTiming = new int[][] { new int[] { 0, 0, 0, 0, 0, 0, 6553, 8 } };
	/**
	 * A single row that seqFramesB shares as the same array; type 1 uses it.
	 */
	private static final int[][] seqFramesA = new int[][] { { 206, 206, 206, 206, 206, 206, 207, 208, 209, 210, 211,
			212 } };
	private static final int[][] seqFramesB = new int[][] { seqFramesA[0] };
	/**
	 * drawRange indexes this as [frameIndex % 4][i], so i must stay in 0..7 (eight entries per
	 * row).
	 */
	public static final int[][] explosionFrames = new int[][] { { 503, 504, 505, 506, 507, 508, 509, 510 },
			{ 511, 512, 513, 514, 515, 516, 517, 518 }, { 519, 520, 521, 522, 523, 524, 525, 526 },
			{ 527, 528, 529, 530, 531, 532, 533, 534 } };
	public static final int[] blankRow = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	public static final int[][] blankFrames = new int[][] { blankRow };
	private static final int[][] blankTiming = new int[][] { new int[] { 0, 0, 0, 0, 0, 0, 3276, 8 } };
	/**
	 * drawSweepA reads row entry 6 - col, while drawSweepB reads sweepBFrames (same contents) at
	 * col. Either way the column must fall in 0..6.
	 */
	public static final int[][] sweepAFrames = new int[][] { { 475, 476, 477, 478, 479, 480, 481 },
			{ 482, 483, 484, 485, 486, 487, 488 }, { 489, 490, 491, 492, 493, 494, 495 },
			{ 496, 497, 498, 499, 500, 501, 502 } };
	public static final int[] blankRowB = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	public static final int[][] blankFramesB = new int[][] { blankRowB };
	private static final int[][] blankTimingB = new int[][] { new int[] { 0, 0, 0, 0, 0, 0, 3276, 8 } };
	public static final int[][] sweepBFrames = new int[][] { { 475, 476, 477, 478, 479, 480, 481 },
			{ 482, 483, 484, 485, 486, 487, 488 }, { 489, 490, 491, 492, 493, 494, 495 },
			{ 496, 497, 498, 499, 500, 501, 502 } };
	public static final int[] blankRowC = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	public static final int[][] blankFramesC = new int[][] { blankRowC };
	private static final int[][] blankTimingC = new int[][] { new int[] { 0, 0, 0, 0, 0, 0, 3276, 8 } };
	private static final int[] fillRow = new int[] { 233, 233, 233, 233, 233, 233, 233, 233 };
	private static final int[][] fillFrames = new int[][] { fillRow };
	private static final int[][] fillTiming = new int[][] { new int[] { 0, 0, 0, 0, 0, 0, 3276, 8 } };
	private static final int[] fillRowB = new int[] { 233, 233, 233, 233, 233, 233, 233, 233 };
	private static final int[][] fillFramesB = new int[][] { fillRowB };
	private static final int[][] fillTimingB = new int[][] { new int[] { 0, 0, 0, 0, 0, 0, 3276, 8 } };
	/**
	 * The sprite this slot drives; spawn rebinds it to getSprite(j) on every claim.
	 */
	protected AnimatedSprite owner;
	/**
	 * Shared sprite pool; effect slot j owns sprites[j + 70].
	 */
	protected AnimatedSprite[] sprites;
	/**
	 * Shared slot pool that spawn scans from index 0 for the first inactive entry.
	 */
	protected SkillSpawner[] effects;
	/**
	 * Marks a slot as taken. spawn sets it, and deactivate clears it so the slot can be reused.
	 */
	protected boolean active;
	private int type;
	/**
	 * False after spawn, so the next tick runs startState exactly once.
	 */
	private boolean started;
	/**
	 * Per-type value: spin for types 2 and 11, a board coordinate for type 3, the end of the range
	 * for types 14 to 16.
	 */
	private float speed;
	/**
	 * Per-type value: frame for type 2, board column for type 3, scale for type 5, counter for
	 * type 6, shown number for types 7 and 8, sequence row for type 11, packed start for types 14
	 * to 16, phase for type 18.
	 */
	private float timerX;

	public SkillSpawner(AnimatedSprite[] sprites, SkillSpawner[] effects, AnimatedSprite owner) {
		this.owner = owner;
		this.sprites = sprites;
		this.effects = effects;
		this.active = false;
	}

	/**
	 * The layer is reset to 4 first, so the += offsets below always count from 4 (type 3 ends at
	 * 7, type 10 at 5) and do not pile up when a sprite is reused. Types with no case keep
	 * whatever tables the sprite already held.
	 */
	private void applyType(int type, int index) {
		getSprite(index).layer = 4;
		switch (type) {
		case 1:
			getSprite(index).setFrameTable(seqFramesB);
			getSprite(index).setParamTable(zeroFrames);
			break;
		case 2:
			getSprite(index).setFrameTable(minusOneFrames);
			getSprite(index).setParamTable(lifeFrames);
			getSprite(index).layer = 4;
			break;
		case 3:
			getSprite(index).setFrameTable(spriteIdsAFrames);
			getSprite(index).setParamTable(fadeFrames);
			getSprite(index).layer += 3;
			break;
		case 4:
			getSprite(index).setFrameTable(spriteIdsBFrames);
			getSprite(index).setParamTable(fadeOutFrames);
			getSprite(index).layer += 3;
			break;
		case 5:
			getSprite(index).setFrameTable(idRangeFrames);
			getSprite(index).setParamTable(idRangeTiming);
			break;
		case 6:
			getSprite(index).setFrameTable(idSingleFrames);
			getSprite(index).setParamTable(burstFrames);
			getSprite(index).layer += 2;
			break;
		case 7:
			getSprite(index).setFrameTable(unsetFrames);
			getSprite(index).setParamTable(unsetParams);
			break;
		case 8:
			getSprite(index).setFrameTable(noneFrames);
			getSprite(index).setParamTable(slowFrames);
			break;
		case 9:
			getSprite(index).setFrameTable(idRangeBFrames);
			getSprite(index).setParamTable(pulseFrames);
			break;
		case 10:
			getSprite(index).setFrameTable(singleIdFrames);
			getSprite(index).setParamTable(singleIdTiming);
			getSprite(index).layer += 1;
			break;
		case 11:
			getSprite(index).setFrameTable(idRowsAll);
			getSprite(index).setParamTable(idRowsTiming);
			break;
		case 12:
			getSprite(index).setFrameTable(frameRunAFrames);
			getSprite(index).setParamTable(frameRunATiming);
			break;
		case 13:
			getSprite(index).setFrameTable(frameRunBFrames);
			getSprite(index).setParamTable(frameRunBTiming);
			break;
		case 14:
			getSprite(index).setFrameTable(blankFrames);
			getSprite(index).setParamTable(blankTiming);
			getSprite(index).layer += 2;
			break;
		case 15:
			getSprite(index).setFrameTable(blankFramesB);
			getSprite(index).setParamTable(blankTimingB);
			getSprite(index).layer += 2;
			break;
		case 16:
			getSprite(index).setFrameTable(blankFramesC);
			getSprite(index).setParamTable(blankTimingC);
			getSprite(index).layer += 2;
			break;
		case 17:
			getSprite(index).setFrameTable(fillFrames);
			getSprite(index).setParamTable(fillTiming);
			break;
		case 18:
			getSprite(index).setFrameTable(fillFramesB);
			getSprite(index).setParamTable(fillTimingB);
			break;
		default:

			break;
		}
	}

	/**
	 * Types without a case set up nothing here. Type 5 replaces the timerX given to spawn with 7,
	 * and types 7 and 8 start at scale 0 so their update routines can grow them.
	 */
	private void startState() {
		this.started = true;
		switch (this.type) {
		case 5:
			this.timerX = 7.0f;
			break;
		case 2:
			initRandomMotion();
			break;
		case 8:
			this.owner.scaleX = (this.owner.scaleY = 0.0f);
			break;
		case 7:
			this.owner.scaleX = (this.owner.scaleY = 0.0f);
			break;
		case 10:
			// Aims at (290, 20) at 5 × 60 = 300 units. From (290, 220): atan2(-200, 0) = -π/2, so
			// velX ≈ 0 and velY = -300, which carries it up toward the y < 20 check in
			// updateType10.
			double aimAngle = Math.atan2(20 - this.owner.y, 290 - this.owner.x);
			this.owner.velX = (float) (5.0D * Math.cos(aimAngle) * 60.0D);
			this.owner.velY = (float) (5.0D * Math.sin(aimAngle) * 60.0D);
			break;
		case 11:
			initArc();
			break;
		case 17:
			// Aims at x 120 and y equal to CountdownTimer.getBarY(). The int casts truncate
			// both velocities.
			double barAngle = Math.atan2(CountdownTimer.getBarY() - this.owner.y, 120.0F - this.owner.x);
			this.owner.velX = ((int) (5.0D * Math.cos(barAngle) * 60.0D));
			this.owner.velY = ((int) (5.0D * Math.sin(barAngle) * 60.0D));
			break;
		}
	}

	// effect sprites start at slot 70 of the shared sprite pool
	public AnimatedSprite getSprite(int index) {
		// effects.length + 70 must not exceed sprites.length, or the highest slots fail to index.
		return this.sprites[(index + 70)];
	}

	/**
	 * True only for types 2, 7, 8 and 18; spawn uses it to keep these types out of the last 10
	 * slots.
	 */
	private boolean hasLifetime(int type) {
		boolean bool;
		switch (type) {
		default:
			bool = false;
			break;
		case 2:
		case 7:
		case 8:
		case 18:

			bool = true;
		}
		return bool;
	}

	/**
	 * Both flags must drop together: spawn reuses slots by active alone, and the sprite is
	 * released separately through owner.deactivate().
	 */
	public final void deactivate() {
		this.active = false;
		this.owner.deactivate();
	}

	@Override
	public void tick(float dt) {
		updateState();

	}

	private void updateState() {
		// While GameState.sceneState is 9 the sprite is hidden and startState is held back, so setup
		// waits until that state ends.
		if (GameState.sceneState == 9) {
			this.owner.frameId = -1;
			return;
		}
		if (!this.started)
			startState();
		// Type 0, types above 18 and any other type without a case do nothing here, and nothing in
		// this routine deactivates them.
		switch (this.type) {
		case 6:
			updateType6();
			break;
		case 3:
			updateType3();
			break;
		case 2:
			updateType2();
			break;
		case 8:
			updateType8();
			break;
		case 7:
			updateType7();
			break;
		case 10:
			updateType10();
			break;
		case 5:
			updateType5();
			break;
		case 9:
			updateType9();
			break;
		case 14:
			drawRange();
			break;
		case 11:
			updateType11();
			break;
		case 12:
			updateType12();
			break;
		case 13:
			if (this.owner.isFinished())
				deactivate();
			break;
		case 17:
			updateType17();
			break;
		case 18:
			updateType18();
			break;
		case 1:
			if (this.owner.isFinished())
				deactivate();
			break;
		case 4:
			updateType4();
			break;
		case 15:
			drawSweepA();
			break;
		case 16:
			drawSweepB();
			break;
		}
	}

	private void updateType2() {
		// The float timerX is truncated into a frame index every tick. The spin is scaled by
		// speed, which initRandomMotion gives a random sign. The slot ends once y passes 530.
		this.owner.frameId = ((int) this.timerX);
		this.owner.angle += GameUtil.scaleValue(this.speed);
		if (this.owner.y > 530.0F)
			deactivate();
	}

	/**
	 * With index 2 drawn from each table: speedX 60, jump 210, gravity 480, spin 6. On a coin
	 * result of 1, speed = 6 and velX = scaleValue(60); otherwise both are negated. The negative
	 * velY set against a positive accY makes the sprite rise and then fall toward the y > 530 end
	 * in updateType2.
	 */
	private void initRandomMotion() {
		float speedX = speedTable[GameUtil.randomBelow(5)] * 60.0F;
		float jumpSpeed = jumpTable[GameUtil.randomBelow(5)] * 60.0F;
		float gravity = gravityTable[GameUtil.randomBelow(5)] * 60.0F;
		float spin = spinTable[GameUtil.randomBelow(5)];
		if (GameUtil.randomBelow(2) == 1) {
			this.speed = spin;
			this.owner.velX = GameUtil.scaleValue(speedX);
		} else {
			this.speed = (-spin);
			this.owner.velX = (-GameUtil.scaleValue(speedX));
		}
		this.owner.velY = (-GameUtil.scaleValue(jumpSpeed));
		this.owner.accY = GameUtil.scaleValue(gravity);
		// -12289 is ~12288, so this clears bits 12 and 13 (4096 and 8192) and then sets bit 14
		// (16384).
		this.owner.dirtyFlags &= -12289;
		this.owner.dirtyFlags |= 16384;
	}

	/**
	 * Type 3 drops a tile. Sequence 0 starts it at scale 10. Sequence 1 spins it, shrinks it by
	 * 0.1 per unscaled tick and moves it toward the board cell given by speed and timerX. Below
	 * scale 1, which takes about 91 unscaled ticks, it shakes the screen, places the tile, queues
	 * sound 4 and moves to sequence 2, so the placement happens only once.
	 */
	private void updateType3() {
		switch (this.owner.seqIndex) {
		case 0:
			this.owner.scaleX = (this.owner.scaleY = 10.0F);
			this.owner.setSequence(1, 0);
			break;
		case 1:
			this.owner.angle += GameUtil.scaleInt(4);
			this.owner.scaleX -= GameUtil.scaleValue(0.1F);
			if (this.owner.scaleX < 1.0F) {
				this.owner.scaleX = 1.0F;
				GameUtil.startShake();
				Board.placeSelectedTile((int) this.speed, (int) this.timerX, 0);
				this.owner.setSequence(2, 0);
				SoundManager.queue(4);
			}
			// Copied after the clamp so both axes stay equal to exactly 1 at the end.
			this.owner.scaleY = this.owner.scaleX;
			int i = Board.columnCenterX((int) this.timerX);
			int j = Board.tileCenterY((int) this.speed, (int) this.timerX);
			this.owner.x = ((float) (this.owner.x + GameUtil.clampStep(this.owner.x, i, GameUtil.scaleInt(4))));
			this.owner.y = ((float) (this.owner.y + GameUtil.clampStep(this.owner.y, j, GameUtil.scaleInt(4))));
			break;
		case 2:
			if (this.owner.isFinished())
				deactivate();

		}
	}

	/**
	 * Sequence 0 shakes once. Sequence 1 grows the sprite, capped at 5, while it moves toward
	 * (160, 240). Sequence 2 keeps growing and fades the sprite until it finishes, then switches
	 * to scene 13 when IdleReminder.checkIdleReminder() is true and to scene 10 otherwise.
	 */
	private void updateType4() {
		switch (this.owner.seqIndex) {
		case 0:
			GameUtil.startShake();
			this.owner.setSequence(1, 0);
			break;
		case 1:
			this.owner.angle += GameUtil.scaleInt(4);
			this.owner.scaleX += GameUtil.scaleValue(0.1F);
			if (this.owner.scaleX > 5.0F) {
				this.owner.scaleX = 5.0F;
				this.owner.setSequence(2, 0);
			}
			this.owner.x = ((float) (this.owner.x + GameUtil.clampStep(this.owner.x, 160.0D, GameUtil.scaleInt(4))));
			this.owner.y = ((float) (this.owner.y + GameUtil.clampStep(this.owner.y, 240.0D, GameUtil.scaleInt(4))));
			break;
		case 2:
			this.owner.angle += GameUtil.scaleInt(2);
			this.owner.scaleX += GameUtil.scaleValue(0.05F);
			if (this.owner.tintA > 0.0F)
				this.owner.tintA -= GameUtil.scaleValue(0.01F);
			if (this.owner.isFinished()) {
				if (IdleReminder.checkIdleReminder()) {
					GameUtil.switchScene(13);
				} else {
					GameUtil.switchScene(10);
				}
				deactivate();
			}
		}
		// Runs after every branch, so scaleY follows scaleX in each sequence.
		this.owner.scaleY = this.owner.scaleX;
	}

	/**
	 * timerX starts at 7 (from startState) and drops 0.4 per unscaled tick: 7 - 0.4 × 15 = 1.0,
	 * and the 16th tick gives 0.6, which is clamped to 1. That triggers sequence 1 and sound 4.
	 * Sequence 2 keeps drawing image 396 at scale 1, and this routine does not deactivate the
	 * effect.
	 */
	private void updateType5() {
		switch (this.owner.seqIndex) {
		case 0:
			this.timerX -= GameUtil.scaleValue(0.4F);
			if (this.timerX < 1.0F) {
				this.timerX = 1.0F;
				this.owner.setSequence(1, 0);
				SoundManager.queue(4);
			}
			break;
		case 1:
			if (this.owner.isFinished())
				this.owner.setSequence(2, 0);
			break;
		case 2:
			break;
		}
		// Drawn one layer above the sprite, scaled uniformly by timerX.
		Gbd.graphics.drawImageTransformed(396, this.owner.x, this.owner.y, this.owner.layer + 1, 1.0F, 1.0F, 1.0F,
				1.0F, this.timerX, this.timerX, 0.0F, false, false);

	}

	/**
	 * Sequence 0 sets timerX to 0, so the value given to spawn is discarded and timerX becomes a
	 * tick counter.
	 */
	private void updateType6() {
		switch (this.owner.seqIndex) {
		case 0:
			this.owner.scaleY = 0.0F;
			this.timerX = 0.0F;
			this.owner.setSequence(1, 0);
			break;
		case 1:
			// Grows scaleY back toward 1; sequence 3 then shrinks it at the same 0.05 rate until
			// it drops below 0.
			this.owner.scaleY += GameUtil.clampStep(this.owner.scaleY, 1.0D, GameUtil.scaleValue(0.05F));
			this.timerX += GameUtil.scaleInt(1);
			// After 160 unscaled ticks it collapses. The record is submitted only if
			// GameState.sceneState is 6 at the moment it ends.
			if (this.timerX >= 160.0F) {
				this.owner.setSequence(3, 0);
				return;
			}
			break;
		case 3:
			this.owner.scaleY -= GameUtil.scaleValue(0.05F);
			if (this.owner.scaleY < 0.0F) {
				deactivate();
				if (GameState.sceneState == 6)
					GameEngine.records.addItem(100, 55, 0);
			}
			break;
		case 2:
		}
	}

	/**
	 * scaleY grows by 0.05, so it reaches 1 in 20 unscaled ticks, and alpha is held at 1 during
	 * that time. After the sprite finishes it fades at 0.05 per tick, also 20 ticks, and the slot
	 * ends at alpha 0.
	 */
	private void updateType7() {
		switch (this.owner.seqIndex) {
		case 0:
			this.owner.scaleY += GameUtil.scaleValue(0.05F);
			if (this.owner.scaleY >= 1.0F) {
				this.owner.scaleY = 1.0F;
				this.owner.setSequence(1, 0);
			}
			this.owner.tintA = 1.0F;
			break;
		case 1:
			if (this.owner.isFinished())
				this.owner.setSequence(2, 0);
			break;
		case 2:
			this.owner.tintA -= GameUtil.scaleValue(0.05F);
			if (this.owner.tintA <= 0.0F) {
				this.owner.tintA = 0.0F;
				deactivate();
			}
			break;

		}
		// Every tick the effect drifts up 0.5 and draws timerX as a number whose size is 12 ×
		// scaleY.
		this.owner.scaleX = this.owner.scaleY;
		this.owner.y -= GameUtil.scaleValue(0.5F);
		GameUtil.drawFloatNumber((int) this.timerX, this.owner.x, this.owner.y,
				(int) (12.0F * this.owner.scaleY), 1, 5, ResourceIds.idsWhite, this.owner.layer,
				this.owner.tintA, this.owner.scaleY, -1);
	}

	/**
	 * Rises 1 per unscaled tick. It swells to 1.5, settles back to 1, then fades by 0.02, which
	 * takes 50 ticks from alpha 1. The return after deactivate skips drawing once alpha reaches 0.
	 */
	private void updateType8() {
		this.owner.y -= GameUtil.scaleInt(1);

		switch (this.owner.seqIndex) {
		case 0:
			this.owner.scaleY += GameUtil.scaleValue(0.08F);
			if (this.owner.scaleY > 1.5F) {
				this.owner.scaleY = 1.5F;
				this.owner.setSequence(1, 0);
			}
			break;
		case 1:
			this.owner.scaleY -= GameUtil.scaleValue(0.08F);
			if (this.owner.scaleY < 1.0F) {
				this.owner.scaleY = 1.0F;
				this.owner.setSequence(2, 0);
			}
			break;
		case 2:
			this.owner.tintA -= GameUtil.scaleValue(0.02F);
			if (this.owner.tintA < 0.0F) {
				this.owner.tintA = 0.0F;
				deactivate();
				return;
			}
			break;

		}
		this.owner.scaleX = this.owner.scaleY;
		float iconOffset = 0.0F;
		float labelOffset = 85.0F;
		float numberOffset = 100.0F;
		float WIDTH = 120.0F;
		float top = this.owner.y;
		// Items are laid out from x minus half of a 120-wide row. At scale 1 with x = 160: iconX =
		// 100, labelX = 185, numberX = 200.
		float iconX = this.owner.x + iconOffset * this.owner.scaleX - WIDTH * this.owner.scaleY / 2.0F;
		float labelX = this.owner.x + labelOffset * this.owner.scaleX - WIDTH * this.owner.scaleY / 2.0F;
		float numberX = this.owner.x + numberOffset * this.owner.scaleX - WIDTH * this.owner.scaleY / 2.0F;
		Gbd.graphics.drawImageTransformed(416, iconX, top, this.owner.layer, 1.0F, 1.0F, 1.0F, this.owner.tintA,
				this.owner.scaleX, this.owner.scaleY, 0.0F, false, false);
		Gbd.graphics.drawImageTransformed(417, labelX, top, this.owner.layer, 1.0F, 1.0F, 1.0F, this.owner.tintA,
				this.owner.scaleX, this.owner.scaleY, 0.0F, false, false);
		GameUtil.drawFloatNumber((int) this.timerX, numberX, top, 20, 1, 1, ResourceIds.idsGray,
				this.owner.layer, this.owner.tintA, this.owner.scaleY, -1);
		// The second row is 25 × scale lower and centred on a width of 100. At scale 1 with x =
		// 160: bonusIconX = 110 and bonusNumberX = 130, and it shows 50 × timerX.
		float halfWidth = 100.0F * this.owner.scaleY / 2.0F;
		float bottom = this.owner.y + 25.0F * this.owner.scaleY;
		float bonusIconX = this.owner.x + 0.0F * this.owner.scaleX - halfWidth;
		float bonusNumberX = this.owner.x + 20.0F * this.owner.scaleX - halfWidth;
		Gbd.graphics.drawImageTransformed(418, bonusIconX, bottom, this.owner.layer, 1.0F, 1.0F, 1.0F,
				this.owner.tintA, this.owner.scaleX, this.owner.scaleY, 0.0F, false, false);
		GameUtil.drawFloatNumber((int) (50.0F * this.timerX), bonusNumberX, bottom, 20, 1, 1,
				ResourceIds.idsGray, this.owner.layer, this.owner.tintA, this.owner.scaleY, -1);
	}

	private void updateType9() {
		switch (this.owner.seqIndex) {
		case 0:
			// Slides right 12 per unscaled tick, held at 114, until the sprite finishes. Sequence
			// 1 slides it back, and once x < -64 it switches to scene 6.
			this.owner.x += GameUtil.scaleInt(12);
			if (this.owner.x > 78.0F + 36.0f)
				this.owner.x = 114.0F;
			if (this.owner.isFinished())
				this.owner.setSequence(1, 0);
			break;
		case 1:
			this.owner.x -= GameUtil.scaleInt(12);
			if (this.owner.x < -64.0F) {
				GameUtil.switchScene(6);
				deactivate();
			}
			break;
		}
		// Two digits are drawn at 320 - x, so they move opposite to the sprite. stageCount 11
		// gives 12, drawn as idsBlue[1] and idsBlue[2]; stageCount 4 gives 5, drawn as idsBlue[0]
		// and idsBlue[5]. Hundreds are dropped.
		int displayLevel = (GameState.stageCount + 1);
		boolean bool = displayLevel >= 10;
		Gbd.graphics.drawImage(ResourceIds.idsBlue[(bool ? displayLevel / 10 % 10 : 0)],
				320.0F - this.owner.x + 2.0F, this.owner.y, 3);
		Gbd.graphics.drawImage(ResourceIds.idsBlue[((GameState.stageCount + 1) % 10)], 320.0F - this.owner.x + 36.0F,
				this.owner.y, 3);
	}

	private void updateType10() {
		this.owner.angle += GameUtil.scaleValue(6.0F);
		// y < 20 matches the target y that startState aimed at, so Scroller.tick runs once as the
		// sprite arrives.
		if (this.owner.y < 20.0F) {
			Scroller.tick();
			deactivate();
		}
	}

	private void updateType11() {
		// speed is added unscaled here, unlike the scaleValue spins in the other types.
		this.owner.angle += this.speed;
		if (this.owner.y > 480.0F)
			deactivate();
	}

	/**
	 * speedX falls in 18..48, jumpSpeed in 180..234 and gravity in 360..414 (all after × 60). Spin
	 * is an integer 0..3 whose sign flips along with velX. timerX picks the sequence row, and type
	 * 11's idRowsAll has three rows, so it must be 0..2.
	 */
	private void initArc() {
		float speedX = (GameUtil.randomBelow(6) / 10.0F + 0.3F) * 60.0F;
		float jumpSpeed = (GameUtil.randomBelow(10) / 10.0F + 3.0F) * 60.0F;
		float gravity = (GameUtil.randomBelow(10) / 10.0F + 6.0F) * 60.0F;
		this.speed = (GameUtil.randomBelow(4));
		this.owner.velX = GameUtil.scaleValue(speedX);
		if (GameUtil.randomBelow(2) == 1) {
			this.speed = (-this.speed);
			this.owner.velX = (-GameUtil.scaleValue(speedX));
		}
		this.owner.velY = (-GameUtil.scaleValue(jumpSpeed));
		this.owner.accY = GameUtil.scaleValue(gravity);
		this.owner.setSequence((int) this.timerX, 12288);
	}

	private void updateType12() {
		if (this.owner.isFinished())
			deactivate();
	}

	private void drawRange() {

		GameUtil.requestFlash();
		// The low bytes of timerX and speed are the first and last indexes. For example, 2 and 5
		// draw indexes 2, 3, 4 and 5 at one spot, and nothing is drawn when first > last.
		int i = (int) this.timerX & 0xFF;
		int j = (int) this.speed & 0xFF;
		while (i <= j) {
			Gbd.graphics.drawImage(explosionFrames[(this.owner.frameIndex % 4)][i], this.owner.x,
					this.owner.y, this.owner.layer);

			i += 1;
		}
		if (this.owner.isFinished())
			deactivate();
	}

	/**
	 * Draws one frame per hex cell, starting at the cell packed in timerX and stepping in
	 * direction 3 until the cell packed in speed. It stops early if HexGrid.stepNeighbor returns false.
	 * The do-while draws the start cell even when start equals end. The walk reuses the static
	 * HexGrid.row/col and overwrites them. The frame index 6 - col needs col in 0..6, since each
	 * sweepAFrames row has 7 entries.
	 */
	private void drawSweepA() {
		// Cells are packed as row | col << 8. For example, 515 = 3 + (2 << 8) unpacks to row 3,
		// col 2. Values of this size are exact in a float.
		int startRow = (int) this.timerX & 0xFF;
		int startCol = (int) this.timerX >> 8 & 0xFF;
		int endRow = (int) this.speed & 0xFF;

		int endCol = (int) this.speed >> 8 & 0xFF;
		GameUtil.requestFlash();
		HexGrid.row = startRow;
		HexGrid.col = startCol;
		do {
			Gbd.graphics.drawImageTransformed(sweepAFrames[(this.owner.frameIndex % 4)][6 - HexGrid.col],
					this.owner.x, this.owner.y, this.owner.layer, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 60.0F, false,
					false);
		} while (((HexGrid.row != endRow) || (HexGrid.col != endCol))
				&& (HexGrid.stepNeighbor(3, HexGrid.row, HexGrid.col)));
		if (this.owner.isFinished())
			deactivate();
	}

	/**
	 * Same walk as drawSweepA, but in direction 6 with rotation -60. Here the column indexes
	 * sweepBFrames directly, so it must also be 0..6.
	 */
	private void drawSweepB() {

		// Same unpacking as drawSweepA.
		int startRow = (int) this.timerX & 0xFF;
		int startCol = (int) this.timerX >> 8 & 0xFF;
		int endRow = (int) this.speed & 0xFF;
		int endCol = (int) this.speed >> 8 & 0xFF;
		GameUtil.requestFlash();
		HexGrid.row = startRow;
		HexGrid.col = startCol;
		do {
			Gbd.graphics.drawImageTransformed(sweepBFrames[(this.owner.frameIndex % 4)][HexGrid.col],
					this.owner.x, this.owner.y, this.owner.layer, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, -60.0F, false,
					false);
		} while (((HexGrid.row != endRow) || (HexGrid.col != endCol))
				&& (HexGrid.stepNeighbor(6, HexGrid.row, HexGrid.col)));
		if (this.owner.isFinished())
			deactivate();
	}

	private void updateType17() {
		this.owner.angle += GameUtil.scaleValue(3.0F);
		// Fading starts 50 units above getBarY() at 0.1 per tick, unscaled, so alpha goes from 1
		// to 0 in 10 ticks.
		if (this.owner.y > CountdownTimer.getBarY() - 50.0f) {
			this.owner.tintA -= 0.1f;
			if (this.owner.tintA < 0.0f)
				this.owner.tintA = 0.0f;
		}
		// Bonus time is added once, when the sprite passes the getBarY() line; deactivate
		// stops further ticks.
		if (this.owner.y > CountdownTimer.getBarY()) {
			CountdownTimer.addBonusTime();
			deactivate();
		}
	}

	/**
	 * timerX is raised to at least 1 and climbs by 0.01. |timerX % 2 - 1| gives 0 at 1, 1 at 2 and
	 * 0 again at 3, so alpha and scale pulse up and back down once over about 200 unscaled ticks
	 * before the slot ends.
	 */
	private void updateType18() {
		this.owner.angle += GameUtil.scaleValue(3.0F);
		if (this.timerX < 1.0f)
			this.timerX = 1.0f;
		this.timerX += GameUtil.scaleValue(0.01f);
		this.owner.tintA = Math.abs(this.timerX % 2 - 1);
		this.owner.scaleX = this.owner.tintA;
		this.owner.scaleY = this.owner.tintA;
		if (this.timerX >= 3.0f)
			deactivate();
	}

	/**
	 * Claims the first inactive slot. Types for which hasLifetime is true search only
	 * effects.length - 10 slots; for example, with 40 slots they use 0..29. When every searched
	 * slot is active, the request is dropped with no error. started is cleared so startState runs
	 * on the slot's next tick.
	 */
	public void spawn(int type, int x, int y, float timerX, float speed) {
		int i = effects.length;
		// these types leave the last 10 slots free
		if (hasLifetime(type))
			i -= 10;
		for (int j = 0; j < i; j++) {
			if (effects[j].active)
				continue;

			effects[j].active = true;
			effects[j].type = type;
			effects[j].owner = getSprite(j);
			effects[j].started = false;
			effects[j].timerX = timerX;
			effects[j].speed = speed;
			getSprite(j).activate(x, y, 0.0F);
			getSprite(j).setBehavior(effects[j]);
			applyType(type, j);
			break;
		}
	}

	@Override
	public void touch(MotionEvent event) {
	}
}
