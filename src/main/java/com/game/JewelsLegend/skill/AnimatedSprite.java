/*
 * Holds one pooled sprite's position, motion, tint and keyframe animation, and draws it through
 * the shared Engine atlas each tick. Animation data comes from two tables the owner sets:
 * paramTable rows give per-sequence velocity, acceleration, frame duration and frame count, and
 * frameTable rows give atlas frame ids per sequence. A tick runs loadSequence, integrate,
 * advanceFrame, the attached Behavior, then draw. The dirtyFlags bits let a caller stop a sequence
 * load from overwriting values it set itself. Both tables must be set before the first tick after
 * activate, since that tick loads sequence 0 from them.
 */
package com.game.JewelsLegend.skill;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsLegend.InputListener;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.graphics.g2d.SpriteAtlas;

public class AnimatedSprite implements InputListener{
	public int tickCount;
	/**
	 * Bit 0x8000 requests a sequence load; 0x0800, 0x1000, 0x2000 and 0x4000 keep the frame
	 * region, acceleration, velocity and timer from being reset by that load, and 0x2000 and
	 * 0x4000 also pause acceleration and frame stepping while set.
	 */
	public int dirtyFlags;
	/**
	 * seqIndex is the sequence playing; sequenceId is the one requested, copied into seqIndex by
	 * loadSequence.
	 */
	public int seqIndex;
	public int sequenceId;
	public int frameCount;
	public int frameIndex;
	public int frameTimer;
	public int frameId;
	public boolean finished;
	public boolean active;
	public float x, y, z;
	public float velX, velY, velZ;
	public float accX, accY, accZ;
	public float offsetX, offsetY;
	public int texLeft, texTop, texRight, texBottom;
	public int width, height;
	public int[][] frameTable = null;
	public int[][] paramTable = null;
	public float scaleX, scaleY;
	public int frameDuration;
	public int layer;
	public float angle;
	public boolean flipX, flipY;
	public float tintR, tintG, tintB, tintA;
	public boolean useCustomSize;
	public int customWidth, customHeight;
	public Behavior behavior = null;

	public AnimatedSprite() {
		reset();
	}
	/**
	 * Restores unit scale and opaque white tint, with everything else zero or false; the tables
	 * and behavior are kept.
	 */
	public final void reset() {
		active = false;
		tickCount = 0;
		dirtyFlags = 0;
		frameId = 0;
		seqIndex = 0;
		sequenceId = 0;
		frameCount = 0;
		frameIndex = 0;
		frameTimer = 0;
		useCustomSize = false;
		customWidth = 0;
		customHeight = 0;
		x = 0.0F;
		y = 0.0F;
		z = 0.0F;
		velX = 0.0F;
		velY = 0.0F;
		velZ = 0.0F;
		accX = 0.0F;
		accY = 0.0F;
		accZ = 0.0F;
		offsetX = 0.0F;
		offsetY = 0.0F;
		texLeft = 0;
		texTop = 0;
		texRight = 0;
		texBottom = 0;
		width = 0;
		height = 0;
		layer = 0;
		scaleX = 1.0F;
		scaleY = 1.0F;
		flipX = false;
		flipY = false;
		angle = 0.0F;
		tintR = 1.0F;
		tintG = 1.0F;
		tintB = 1.0F;
		tintA = 1.0F;
		finished = false;
	}
	public final void setSequence(int sequenceIndex, int param) {
		// Clear the flag bits 0x0800-0x8000, then set the new ones.
		dirtyFlags = -63489;
		// Example: setSequence(4, 0x3000) leaves 0xB000 in the flag bits, so the next load
		// switches to sequence 4 but keeps the caller's velocity and acceleration.
		dirtyFlags |= NEW_SEQUENCE | param;
		sequenceId = sequenceIndex;
	}
	public final boolean isFinished() {
		return finished;
	}
	public final void setBehavior(Behavior behavior) {
		this.behavior = behavior;
	}
	public final void setFrameTable(int[][] table) {
		frameTable = table;
	}
	public final void setParamTable(int[][] table) {
		paramTable = table;
	}
	@Override
	public void tick(float deltaTime) {
		if (!active) {
			return;
		}
		// The sequence load comes first so a setSequence call from the previous tick takes effect
		// before motion and frame stepping read its values.
		loadSequence();
		integrate(deltaTime);
		advanceFrame(deltaTime);
		if (behavior != null) {
			behavior.tick(deltaTime);
		}
		// The behavior may deactivate the sprite during its tick, and then it is not drawn this
		// frame.
		if (active) {
			draw();
		}
	}
	public final void deactivate() {
		active = false;
		behavior = null;
	}
	/**
	 * Returns false and changes nothing if already active; otherwise only NEW_SEQUENCE is set, so
	 * the first tick loads sequence 0 with no overrides.
	 */
	public final boolean activate(float x, float y, float z) {
		if (active) {
			return false;
		}
		reset();
		active = true;
		dirtyFlags = NEW_SEQUENCE;
		this.x = x;
		this.y = y;
		this.z = z;
		return true;
	}

	public final void loadFrameRegion() {
		SpriteAtlas atlas = Engine.atlas;
		// With FRAME_DIRTY set the previous corners stay; flipping swaps x1/x2 or y1/y2 so the
		// texture is read right-to-left or bottom-to-top.
		if ((dirtyFlags & FRAME_DIRTY) == 0) {
			if (!flipX) {
				texLeft = atlas.getX1(frameId);
			} else {
				texLeft = atlas.getX2(frameId);
			}
			if (!flipX) {
				texRight = atlas.getX2(frameId);
			} else {
				texRight = atlas.getX1(frameId);
			}
			if (!flipY) {
				texTop = atlas.getY1(frameId);
			} else {
				texTop = atlas.getY2(frameId);
			}
			if (!flipY) {
				texBottom = atlas.getY2(frameId);
			} else {
				texBottom = atlas.getY1(frameId);
			}
			width = atlas.getWidth(frameId);
			height = atlas.getHeight(frameId);
		}
	}
	public final void integrate(float deltaTime) {
		// Acceleration changes velocity only while VELOCITY_DIRTY is clear; position always moves
		// by velocity times deltaTime.
		if ((dirtyFlags & VELOCITY_DIRTY) == 0) {
			velX += accX * deltaTime;
			velY += accY * deltaTime;
			velZ += accZ * deltaTime;
		}
		x += velX * deltaTime;
		y += velY * deltaTime;
		z += velZ * deltaTime;
	}
	public final void loadSequence() {
		// Flags are saved before loading so the override checks see what setSequence asked for.
		int previousDirty = dirtyFlags;
		if ((dirtyFlags & NEW_SEQUENCE) != 0) {
			seqIndex = sequenceId;
			int seq = seqIndex;
			if ((previousDirty & VELOCITY_DIRTY) == 0) {
				// Row layout: 0-2 velocity, 3-5 acceleration, 6 frame duration, 7 frame count.
				velX = paramTable[seq][0];
				velY = paramTable[seq][1];
				velZ = paramTable[seq][2];
			}
			if ((previousDirty & ACCEL_DIRTY) == 0) {
				accX = paramTable[seq][3];
				accY = paramTable[seq][4];
				accZ = paramTable[seq][5];
			}
			frameDuration = paramTable[seq][6];
			frameCount = paramTable[seq][7];
			if ((previousDirty & TIMER_DIRTY) == 0) {
				frameIndex = 0;
				frameTimer = 0;
			}
			// frameIndex is 0 here unless TIMER_DIRTY kept the old index.
			if ((previousDirty & FRAME_DIRTY) == 0) {
				frameId = frameTable[seqIndex][frameIndex];
				loadFrameRegion();
			}
			// Clears all five flag bits, so each override lasts for one load only.
			dirtyFlags = -63489;
		}
	}
	public final void advanceFrame(float deltaTime) {
		// finished is true only for the tick in which the last frame wraps back to index 0.
		finished = false;
		if ((dirtyFlags & TIMER_DIRTY) == 0) {
			// The frame timer counts in 1/65536 units.
			frameTimer += deltaTime * 65536.0F;
			// At most one frame step per tick, with the remainder carried. Example: at deltaTime
			// 0.016 each tick adds 1048, so with duration 6553 the step happens on the 7th tick
			// (7336) and 783 carries over.
			if (frameTimer >= frameDuration) {
				frameTimer -= frameDuration;
				frameIndex++;
				if (frameIndex >= frameCount) {
					frameIndex = 0;
					finished = true;
				}
				frameId = frameTable[seqIndex][frameIndex];
				loadFrameRegion();
			}
		}
	}
	
	/**
	 * Position is shifted by offsetX/offsetY; with useCustomSize the atlas also gets customWidth
	 * and customHeight.
	 */
	public final void draw() {
		if (!useCustomSize) {
			Engine.atlas.draw(frameId, x + offsetX, y + offsetY, layer, tintR, tintG, tintB, tintA, scaleX, scaleY, angle, flipX, flipY);
		} else {
			Engine.atlas.drawWithSize(frameId, x + offsetX, y + offsetY, layer, customWidth, customHeight, tintR, tintG, tintB, tintA, scaleX, scaleY, angle, flipX, flipY);
		}
	}
	
	/**
	 * Instance fields naming single bits of dirtyFlags.
	 */
	private int NEW_SEQUENCE = 32768;
	private int FRAME_DIRTY = 2048;
	private int TIMER_DIRTY = 16384;
	private int VELOCITY_DIRTY = 8192;
	private int ACCEL_DIRTY = 4096;
	@Override
	public boolean keyDown(int keyCode, KeyEvent event) {
		return false;
	}
	@Override
	public boolean keyUp(int keyCode, KeyEvent event) {
		return false;
	}
	@Override
	public boolean touch(MotionEvent event) {
		if (behavior != null) {
			behavior.touch(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			break;

		case MotionEvent.ACTION_MOVE:{
			break;
		}
		}
		return false;
	}
}
