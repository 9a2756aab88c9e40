/*
 * Holds shared static helpers for the game loop. updateDelta turns the frame's time value into a
 * whole count of standard frames (scale) and advances GameState.frameCount. scaleInt, scaleValue
 * and every counter that adds scaleInt(1) depend on scale, so updateDelta must run first in each
 * frame. Other helpers step values toward targets without overshoot, draw numbers from digit
 * sprites, switch scenes, run screen shake, flip sound and music, and open store pages through
 * Android view intents. trackTouchX and trackTouchY share the same gesture fields, so only one
 * axis should be tracked per frame, followed by computeScrollStep.
 */
package com.game.JewelsLegend.stage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.game.JewelsLegend.GameEngine;
import com.game.JewelsLegend.data.GameData;
import com.game.JewelsLegend.data.GameState;
import com.rabbit.gbd.c_2;
import com.rabbit.gbd.utils.h;

public class GameUtil
{
	/** 震动偏移的X方向 */
	private static int[]	cornerDx	= new int[] { -1, 1, 1, -1 };
	/** 震动偏移的Y方向 */
	private static int[]	cornerDy	= new int[] { -1, -1, 1, 1 };
	/** 本帧经过的标准帧数 */
	private static float	scale;
	/** 未满一帧的累计余量 */
	private static float	accumulatedTime;
	/** 滑动距离 */
	private static int		touchDelta	= 0;
	/** 是否触摸中 */
	private static boolean	touching	= false;
	/** 是否为点击（未发生拖动） */
	private static boolean	isTap		= false;
	/** 累积的拉伸距离 */
	private static int		dragTotal	= 0;
	/** 当前记录的Y坐标 */
	private static int		lastY		= 0;
	/** 上一帧记录的Y坐标 */
	private static int		startY		= 0;
	/** 当前记录的X坐标 */
	private static int		lastX		= 0;
	/** 上一帧记录的X坐标 */
	private static int		startX		= 0;

	/**
	 * Counts scaled ticks between one-unit decay steps of a released fling.
	 */
	private static int		idleTicks		= 0;

	public static int		historyCount	= 0;

	public static int		scrollOffset	= 0;

	/**
	 * Sliding window of the latest move deltas, oldest at index 0, capped at 10 by pushHistory.
	 */
	public static int[]		history			= new int[10];

	/**
	 * Returns a signed step that moves from toward to by at most decr and never past it. For
	 * example, from 10 to 3 with decr 4 gives -4, and from 5 to 3 with decr 4 gives -2.
	 */
	public static double clampStep(double from, double to, double decr)
	{
		double num = decr;
		if (from > to)
		{
			if (from - to < num)
			{
				num = -(from - to);
			}
			else
			{
				num = -num;
			}
		}
		else if (to - from < num)
		{
			num = to - from;
		}
		return num;
	}

	public static float scaleValue(float a)
	{
		return scale * a;
	}

	/**
	 * Picks a step size from the gap between from and to, then scales it. A gap of 80000 collects
	 * 1, +1, +10, +100 and +1000, giving 1112. A gap below 1 gives 0.
	 */
	public static int toScaledBucket(int from, int to)
	{
		int result = 0;
		if (to - from < 1)
		{
			result = 0;
		}
		else
		{
			result = 1;
		}
		if (to - from > 10)
		{
			result++;
		}
		if (to - from > 100)
		{
			result += 10;
		}
		if (to - from > 1000)
		{
			result += 100;
		}
		if (to - from > 10000)
		{
			result += 1000;
		}
		if (to - from > 100000)
		{
			result += 10000;
		}
		result = scaleInt(result);
		return result;
	}

	/**
	 * sign is the minimum digit count, padded with leading zeros. Digits are drawn right to left,
	 * at most 8. Alignment 1 starts at x, 2 ends at x, and 5 centres on x. With value 42, padding
	 * 20, alignment 1 and x 100, the 2 is drawn at 120 and the 4 at 100, and 120 is returned.
	 */
	public static int drawNumber(int value, int x, int y, int padding, int sign, int alignment, int[] spriteIdx,
			int color)
	{
		value = Math.abs(value);
		int __length = countDigits(value);
		if (__length < sign)
		{
			__length = sign;
		}
		__length--;
		int x2 = 0;
		switch (alignment)
		{
		case 1:
			x += __length * padding;
			while (x2 < 8)
			{
				if (value != 0 || x2 < sign)
				{
					int cut = value % 10;
					value /= 10;
					c_2.f.c(spriteIdx[cut], x - x2 * padding, y, color);
				}
				x2++;
			}
			break;
		case 2:
			while (x2 < 8)
			{
				if (value != 0 || x2 < sign)
				{
					int cut = value % 10;
					value /= 10;
					c_2.f.c(spriteIdx[cut], x - x2 * padding, y, color);
				}
				x2++;
			}
			break;
		case 5:
			x += __length * padding / 2;
			while (x2 < 8)
			{
				if (value != 0 || x2 < sign)
				{
					int cut = value % 10;
					value /= 10;
					c_2.f.c(spriteIdx[cut], x - x2 * padding, y, color);
				}
				x2++;
			}
			break;
		default:
			// Unknown alignments draw nothing and return 0.
			x = 0;
			break;
		}
		return x;
	}

	public static void updateDelta()
	{
		float temp = h.a();
		if (temp > 0.0333f)
		{
			h.a(0.0333f);
		}
		if (temp < 0.0167f)
		{
			h.a(0.0167f);
		}
		// When the value read back lies between 0.0167 and 0.0333, each call adds 1 to 1.99
		// standard frames. Keeping the fraction means scale is 1 or 2. For example, 0.025 gives
		// 1.497, so scale is 1 and 0.497 is carried to the next call.
		accumulatedTime += h.a() * 1.0f / 0.0167f;
		scale = (int) accumulatedTime;
		accumulatedTime -= scale;
		GameState.frameCount += scale;
	}

	public static void switchScene(int s)
	{
		GameState.previousScene = GameState.sceneState;
		GameState.sceneState = s;
		// Resetting frameCount makes each scene's frame-based timing start from zero.
		GameState.frameCount = 0;
		switch (GameState.sceneState)
		{
		case 10:
			LevelIntro.startLevelIntro();
			break;
		case 11:
			BonusScreen.reset();
			break;
		case 5:
			GameEngine.records.addItem(100, 0x3d, 0);
			break;
		}
	}

	public static void drawFloatNumber(int value, float x, float y, int padding, int sign, int alignment,
			int[] spriteIdx, int color, float alpha, float scaleRatio, int symbol)
	{
		value = Math.abs(value);
		int __length = countDigits(value);
		if (__length < sign)
		{
			__length = sign;
		}
		float padding2 = padding * scaleRatio;
		int count = 0;
		__length--;
		switch (alignment)
		{
		case 1:
			x += __length * padding2;
			while (count < 8)
			{
				int cut = value % 10;
				value /= 10;
				c_2.f
						.a(spriteIdx[cut], x - count * padding2, y, color, 1.0f, 1.0f, 1.0f, alpha, scaleRatio,
								scaleRatio, 0.0f, false, false);
				// Stops once every digit is drawn and at least sign digits have been drawn; count
				// then indexes the leftmost digit.
				if (value == 0)
				{
					if (count + 1 >= sign)
					{
						break;
					}
				}
				count++;
			}
			break;
		case 2:
			while (count < 8)
			{
				int cut = value % 10;
				value /= 10;
				c_2.f
						.a(spriteIdx[cut], x - count * padding2, y, color, 1.0f, 1.0f, 1.0f, alpha, scaleRatio,
								scaleRatio, 0.0f, false, false);
				if (value == 0)
				{
					if (count + 1 >= sign)
					{
						break;
					}
				}
				count++;
			}
			break;
		case 5:
			x += __length * padding2 / 2.0f;
			while (count < 8)
			{
				int cut = value % 10;
				value /= 10;
				c_2.f
						.a(spriteIdx[cut], x - count * padding2, y, color, 1.0f, 1.0f, 1.0f, alpha, scaleRatio,
								scaleRatio, 0.0f, false, false);
				if (value == 0)
				{
					if (count + 1 >= sign)
					{
						break;
					}
				}
				count++;
			}
			break;
		}
		// The symbol goes one slot left of the leftmost digit. With an unknown alignment no digits
		// are drawn, so it lands one slot left of x.
		count++;
		c_2.f.a(symbol, x - count * padding2, y, color, 1.0f, 1.0f, 1.0f, alpha, scaleRatio, scaleRatio, 0.0f, false,
				false);
	}

	public static int scaleInt(int a)
	{
		return (int) (scale * a);
	}

	public static int randomBelow(int x)
	{
		int val = 0;
		if (x > 0)
		{
			// nextInt(2x) % x yields 0 to x-1. A non-positive x returns 0.
			val = GameState.random.nextInt(x * 2) % x;
		}
		return val;
	}

	public static void drawSoundButton(int x, int y, int color, boolean scale)
	{
		GameData.soundOn = c_2.e.b();
		if (GameData.soundOn)
		{
			BlinkEffect.drawBlinkAndCheck(7, 247, 246, x, y, color, scale);
		}
		else
		{
			BlinkEffect.drawBlinkAndCheck(7, 248, 246, x, y, color, scale);
		}
	}

	public static boolean isPressedAt(int spriteIdx, int x, int y)
	{
		if (InputQueue.isPressDown())
		{
			int touchX = InputQueue.getPressX();
			int touchY = InputQueue.getPressY();
			if (c_2.f.a(touchX, touchY, 2, 2, 2, 2, spriteIdx, x, y))
			{
				return true;
			}
		}
		return false;
	}

	public static void openRatingPage()
	{
		GameData.setRatingChoice(1);
		GameData.saveGame();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.game.JewelsLegend"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		((Activity) c_2.a).startActivity(intent);
	}

	public static void setNextScene(int s)
	{
		GameState.frameCount = 0;
		GameState.nextScene = s;
	}

	public static void drawMusicButton(int x, int y, int color, boolean scale)
	{
		GameData.musicOn = c_2.e.a();
		if (GameData.musicOn)
		{
			BlinkEffect.drawBlinkAndCheck(8, 249, 246, x, y, color, scale);
		}
		else
		{
			BlinkEffect.drawBlinkAndCheck(8, 250, 246, x, y, color, scale);
		}
	}

	public static boolean isReleasedAt(int spriteIdx, int x, int y)
	{
		if (InputQueue.isReleaseDown())
		{
			int touchX = InputQueue.getReleaseX();
			int touchY = InputQueue.getReleaseY();
			if (c_2.f.a(touchX, touchY, 2, 2, 2, 2, spriteIdx, x, y))
			{
				return true;
			}
		}
		return false;
	}

	public static void openJewelsStarPage()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.game.JewelsStar"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		((Activity) c_2.a).startActivity(intent);
	}

	public static void openDragonGemPage()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.game.DragonGem"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		((Activity) c_2.a).startActivity(intent);
	}

	private static void computeAverage()
	{
		int k = 0;
		for (int i = 0; i < historyCount; i++)
		{
			k += history[i];
		}
		if (historyCount != 0 && k != 0)
		{
			// Integer mean of the stored deltas. For example, 6, 4 and 5 give 15 / 3 = 5.
			scrollOffset = (int) (k / historyCount * 1.0);
		}
		else
		{
			scrollOffset = 0;
		}
	}

	public static void toggleSound()
	{
		// soundOn is refreshed from c_2.e.b() before flipping, so the toggle acts on that value
		// and not on a stale flag.
		GameData.soundOn = c_2.e.b();
		if (!GameData.soundOn)
		{
			c_2.e.b(true);
			SoundManager.queue(1);
		}
		else
		{
			c_2.e.b(false);
		}
	}

	public static void pushHistory(int a)
	{
		if (historyCount >= 10)
		{
			// Once the window is full, the oldest entry is dropped by shifting left, leaving the
			// newest at index 9.
			for (int i = 0; i < 9; i++)
			{
				history[i] = history[i + 1];
			}
			historyCount = 9;
		}
		history[historyCount] = a;
		historyCount++;
	}

	public static int countDigits(int n)
	{
		int num = 0;
		n = Math.abs(n);
		do
		{
			num++;
		} while ((n /= 10) != 0);
		return num;
	}

	public static void toggleMusic()
	{
		// The same refresh-then-flip order as toggleSound applies here.
		GameData.musicOn = c_2.e.a();
		if (!GameData.musicOn)
		{
			c_2.e.a(true);
			SoundManager.playBgm();
		}
		else
		{
			c_2.e.a(0);
			c_2.e.a(false);
		}
	}

	public static void requestFlash()
	{
		GameState.flashPending = true;
	}

	/**
	 * Draws once per requestFlash call. The size values sit where drawFloatNumber passes scaleRatio;
	 * a 480-wide scene gives 31.
	 */
	public static void drawFlash()
	{
		if (GameState.flashPending)
		{
			float x = (GameState.screenWidth / 16) + 1;
			float y = (GameState.screenHeight / 16) + 1;
			c_2.f.a(10, -1, -1, 5, 1.0f, 1.0f, 1.0f, 1.0f, x, y, 0.0f, false, false);
			GameState.flashPending = false;
		}
	}

	public static void updateShake()
	{
		GameState.shakeX = 0;
		GameState.shakeY = 0;
		if (GameState.shakeStrength > 0)
		{
			GameState.shakeStep += scaleInt(1);
			if (GameState.shakeStep > 3)
			{
				GameState.shakeStep = 0;
				// Strength drops by one each time shakeStep passes 3. Frames in between keep the
				// zeroed offsets.
				GameState.shakeStrength -= scaleInt(1);
				if (GameState.shakeStrength < 0)
				{
					GameState.shakeStrength = 0;
				}
				// strength % 4 walks the four diagonal corners, giving offsets of ±2 on each axis.
				GameState.shakeX = cornerDx[GameState.shakeStrength % 4] * 2;
				GameState.shakeY = cornerDy[GameState.shakeStrength % 4] * 2;
			}
		}
	}

	public static void startShake()
	{
		// Only a weak or finished shake is restarted, so repeated calls during a strong shake do
		// not extend it.
		if (GameState.shakeStrength < 10)
		{
			GameState.shakeStrength = 15;
		}
	}

	public static void resetState()
	{
		lastY = lastX = 0;
		startY = startX = 0;
		touching = false;
		touchDelta = 0;
		historyCount = 0;
		scrollOffset = 0;
		isTap = false;
	}

	/**
	 * A press starts a gesture, a move adds the change since last frame, and a
	 * release ends it. The gesture stays a tap until the summed drag passes 12 either
	 * way. A non-tap end leaves the average delta in scrollOffset.
	 */
	public static boolean trackTouchY()
	{
		touchDelta = 0;
		if (InputQueue.isPressDown())
		{
			touching = true;
			lastY = InputQueue.getPressY();
			startY = lastY;
			historyCount = 0;
			scrollOffset = 0;
			dragTotal = 0;
			isTap = true;
		}
		if (InputQueue.isMoveDown())
		{
			touching = true;
			lastY = InputQueue.getMoveY();
			// startY holds the previous frame's Y, so this is the per-frame change. It is positive
			// when the finger moves up.
			touchDelta = startY - lastY;
			if (Math.abs(dragTotal += touchDelta) > 12)
			{
				isTap = false;
			}
		}
		if (InputQueue.isReleaseDown())
		{
			if (isTap)
			{
				scrollOffset = 0;
			}
			else
			{
				computeAverage();
			}
			touching = false;
		}
		// Carrying lastY into startY makes the next move delta relative to this frame rather than
		// to the press point.
		startY = lastY;
		return touching;
	}

	public static boolean trackTouchX()
	{
		touchDelta = 0;
		if (InputQueue.isPressDown())
		{
			touching = true;
			lastX = InputQueue.getPressX();
			startX = lastX;
			historyCount = 0;
			scrollOffset = 0;
			dragTotal = 0;
			isTap = true;
		}
		if (InputQueue.isMoveDown())
		{
			touching = true;
			lastX = InputQueue.getMoveX();
			touchDelta = startX - lastX;
			if (Math.abs(dragTotal += touchDelta) > 12)
			{
				isTap = false;
			}
		}
		if (InputQueue.isReleaseDown())
		{
			if (isTap)
			{
				scrollOffset = 0;
			}
			else
			{
				computeAverage();
			}
			touching = false;
		}
		startX = lastX;
		return touching;
	}

	public static int computeScrollStep()
	{
		if (touching)
		{
			// Every touching frame is recorded, including taps. The delta is returned only once
			// the drag has passed the tap threshold.
			pushHistory(touchDelta);
			if (!isTap)
			{
				return touchDelta;
			}
			return 0;
		}
		else
		{
			// After release, scrollOffset moves one unit toward 0 every 8 scaled ticks. The caller
			// sees a slowly shrinking fling step.
			idleTicks += scaleInt(1);
			if (idleTicks >= 8)
			{
				idleTicks = 0;
				scrollOffset += clampStep(scrollOffset, 0.0, 1.0);
			}
			return scrollOffset;
		}
	}

	public static boolean isTouching()
	{
		return touching;
	}

	public static boolean isTapReleased()
	{
		if (InputQueue.isReleaseDown() && isTap)
		{
			return true;
		}
		return false;
	}
}
