/*
 * Manages pooled animated sprites, one controller per sprite slot, all sharing the pool's sprite
 * and controller arrays. spawn claims the first free controller, activates the sprite at the same
 * index and gives it one of nine frame tables plus a shared timing table; the controller then runs
 * as that sprite's Behavior each tick. launch places the sprite and switches its sequence:
 * sequence 4 becomes a thrown arc that frees the slot once y passes 480, and sequence 3 freezes
 * after one loop.
 */
package com.game.JewelsLegend.skill;

import android.view.MotionEvent;

import com.game.JewelsLegend.data.GameState;
import com.game.JewelsLegend.stage.GameUtil;

public class SpriteController implements Behavior {
	/**
	 * Each group below has five rows indexed by sequence: rows 0-2 and 4 are ten-entry rows, and
	 * row 3 is a twelve-entry run of frame ids.
	 */
	private static final int[] row32 = { 32, 32, 32, 32, 32, 32, 32, 32, 32, 32 };
	private static final int[] row33 = { 33, 33, 33, 33, 33, 33, 33, 33, 33, 33 };
	private static final int[] row34 = { 34, 34, 34, 34, 34, 34, 34, 34, 34, 34 };
	private static final int[] row35 = { 35, 35, 35, 35, 35, 35, 35, 35, 35, 35 };
	private static final int[] row36 = { 36, 36, 36, 36, 36, 36, 36, 36, 36, 36 };
	private static final int[] row37 = { 37, 37, 37, 37, 37, 37, 37, 37, 37, 37 };
	private static final int[] row38 = { 38, 38, 38, 38, 38, 38, 38, 38, 38, 38 };
	private static final int[] row112 = { 112, 113, 114, 115, 116, 117, 118, 119, 120, 121 };
	private static final int[] row545 = { 545, 545, 545, 545, 545, 545, 545, 545, 545, 545 };
	private static final int[] frames1 = { 122, 123, 124, 125, 126, 127, 128, 129, 130, 131, 132, 133 };
	private static final int[] frames2 = { 134, 135, 136, 137, 138, 139, 140, 141, 142, 143, 144, 145 };
	private static final int[] frames3 = { 146, 147, 148, 149, 150, 151, 152, 153, 154, 155, 156, 157 };
	private static final int[] frames4 = { 158, 159, 160, 161, 162, 163, 164, 165, 166, 167, 168, 169 };
	private static final int[] frames5 = { 170, 171, 172, 173, 174, 175, 176, 177, 178, 179, 180, 181 };
	private static final int[] frames6 = { 182, 183, 184, 185, 186, 187, 188, 189, 190, 191, 192, 193 };
	private static final int[] frames7 = { 194, 195, 196, 197, 198, 199, 200, 201, 202, 203, 204, 205 };
	private static final int[] sharedFrames = { 170, 171, 172, 173, 174, 175, 176, 177, 178, 179, 180, 181 };
	private static final int[][] groupA = { row32, row32, row32, frames1, row32 };
	private static final int[][] groupB = { row33, row33, row33, frames2, row33 };
	private static final int[][] groupC = { row34, row34, row34, frames3, row34 };
	private static final int[][] groupD = { row35, row35, row35, frames4, row35 };
	private static final int[][] groupE = { row36, row36, row36, frames5, row36 };
	private static final int[][] groupF = { row37, row37, row37, frames6, row37 };
	private static final int[][] groupG = { row38, row38, row38, frames7, row38 };
	/**
	 * groupH and groupI share one sequence-3 row, holding the same ids as frames5.
	 */
	private static final int[][] groupH = { row112, row112, row112, sharedFrames, row112 };
	private static final int[][] groupI = { row545, row545, row545, sharedFrames, row545 };
	/**
	 * One row per sequence with zero motion, then duration in 1/65536 s and frame count: 6553 is
	 * about 0.1 s per frame, 2184 about 1/30 s; sequence 3 steps through indices 0-10, sequence 4
	 * through 8 frames.
	 */
	private static final int[][] animTable = { { 0, 0, 0, 0, 0, 0, 6553, 10 }, { 0, 0, 0, 0, 0, 0, 6553, 10 },
			{ 0, 0, 0, 0, 0, 0, 6553, 10 }, { 0, 0, 0, 0, 0, 0, 2184, 11 }, { 0, 0, 0, 0, 0, 0, 6553, 8 } };

	/**
	 * Only spawn sets inUse and only deactivate clears it.
	 */
	protected boolean inUse;
	protected AnimatedSprite sprite;
	protected AnimatedSprite[] sprites;
	protected SpriteController[] controllers;

	public SpriteController(AnimatedSprite[] sprites, SpriteController[] controllers, AnimatedSprite sprite) {
		this.sprites = sprites;
		this.controllers = controllers;
		this.sprite = sprite;
		inUse = false;
	}
	/**
	 * Scans controllers in order, claims the first free one and binds it to the sprite at the same
	 * index, returning that index or -1 when all are in use. Tables are set after activation
	 * because the sprite first reads them on its next tick.
	 */
	public int spawn(int animIndex, int x, int y) {
		for (int i = 0; i < controllers.length; i++) {
			if (controllers[i].inUse) {
				continue;
			}
			controllers[i].inUse = true;
			controllers[i].sprite = getSprite(i);
			getSprite(i).activate(x, y, 0);
			getSprite(i).setBehavior(controllers[i]);
			applyPattern(animIndex, i);
			return i;
		}
		return -1;
	}
	/**
	 * Types 1 to 9 select groupA to groupI; any other value only sets layer 1 and leaves the
	 * sprite's previous tables.
	 */
	private void applyPattern(int patternType, int spriteIndex) {
		getSprite(spriteIndex).layer = 1;
		switch (patternType) {
		case 1:
			getSprite(spriteIndex).setFrameTable(groupA);
			getSprite(spriteIndex).setParamTable(animTable);
			break;
		case 2:
			getSprite(spriteIndex).setFrameTable(groupB);
			getSprite(spriteIndex).setParamTable(animTable);
			break;
		case 3:
			getSprite(spriteIndex).setFrameTable(groupC);
			getSprite(spriteIndex).setParamTable(animTable);
			break;
		case 4:
			getSprite(spriteIndex).setFrameTable(groupD);
			getSprite(spriteIndex).setParamTable(animTable);
			break;
		case 5:
			getSprite(spriteIndex).setFrameTable(groupE);
			getSprite(spriteIndex).setParamTable(animTable);
			break;
		case 6:
			getSprite(spriteIndex).setFrameTable(groupF);
			getSprite(spriteIndex).setParamTable(animTable);
			break;
		case 7:
			getSprite(spriteIndex).setFrameTable(groupG);
			getSprite(spriteIndex).setParamTable(animTable);
			break;
		case 8:
			getSprite(spriteIndex).setFrameTable(groupH);
			getSprite(spriteIndex).setParamTable(animTable);
			break;
		case 9:
			getSprite(spriteIndex).setFrameTable(groupI);
			getSprite(spriteIndex).setParamTable(animTable);
			break;
		}
	}
	/**
	 * Controller slot i uses sprite i of the shared array.
	 */
	public AnimatedSprite getSprite(int spriteIndex) {
		return sprites[spriteIndex + 0];
	}
	/**
	 * Frees the slot and stops the sprite, which also detaches this controller as its behavior.
	 */
	public final void deactivate() {
		inUse = false;
		sprite.deactivate();
	}
	@Override
	public void tick(float deltaTime) {
		checkState();
	}
	@Override
	public void touch(MotionEvent event) {
	}
	private void checkState() {
		// This runs after the sprite's own update and before its draw, so the -1 overrides any
		// frame step made in the same tick.
		if (GameState.sceneState == 9) {
			// Clear the frame; it is taken from the frame table again once the state changes.
			sprite.frameId = -1;
		} else {
			if (sprite.frameId == -1) {
				sprite.frameId = sprite.frameTable[sprite.seqIndex][sprite.frameIndex];
			}
			// Copies the shared shake offsets each tick so every controlled sprite shakes
			// together.
			sprite.offsetX = GameState.shakeX;
			sprite.offsetY = GameState.shakeY;
			switch (sprite.seqIndex) {
			// When the loop wraps, frameIndex is already 0; TIMER_DIRTY then stops the timer,
			// holding frame 0 until a new sequence is set.
			case 3:
				if (sprite.isFinished()) {
					sprite.dirtyFlags |= TIMER_DIRTY;
				}
				break;
			case 4:
				// Past y 480 the slot is freed.
				if (sprite.y > 480) {
					deactivate();
				}
				break;
			}
		}
	}
	/**
	 * Same bit values AnimatedSprite tests in dirtyFlags.
	 */
	private int TIMER_DIRTY = 16384;
	private int VELOCITY_DIRTY = 8192;
	private int ACCEL_DIRTY = 4096;
	/**
	 * Position and scale are set on every call, while the sequence change only takes effect at the
	 * sprite's next loadSequence. Returns false only when the sprite is on sequence 3 and its last
	 * tick ended a loop.
	 */
	public boolean launch(int animationId, float targetX, float targetY, float scale) {
		sprite.x = targetX;
		sprite.y = targetY;
		sprite.scaleX = scale;
		sprite.scaleY = scale;
		boolean launched = false;
		if (sprite.seqIndex != animationId) {
			sprite.setSequence(animationId, 0);
		}
		if (sprite.seqIndex != 3 || !sprite.isFinished()) {
			// The second setSequence replaces the first and adds both override bits, so the load
			// keeps this velocity and accY, and accX and accZ keep their current values. velX is
			// randomly plus or minus scaleInt(60); before scaling, the upward velY reaches zero
			// after 480/1440 = 1/3 s and then grows toward larger y.
			if (animationId == 4) {
				if (GameUtil.randomBelow(2) == 1) {
					sprite.velX = GameUtil.scaleInt(60);
				} else {
					sprite.velX = -GameUtil.scaleInt(60);
				}
				sprite.velY = -GameUtil.scaleInt(480);
				sprite.accY = GameUtil.scaleInt(1440);
				sprite.setSequence(animationId, ACCEL_DIRTY | VELOCITY_DIRTY);
			}
			launched = true;
		}
		return launched;
	}
}
