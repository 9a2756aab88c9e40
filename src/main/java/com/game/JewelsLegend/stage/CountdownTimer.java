/*
 * Runs a wall-clock level countdown and draws it as a bar, with all state held in static fields.
 * reset picks totalTime from game mode and stage. endFrame, outside scenes 9, 10, 11 and 13,
 * stamps the clock, drips bonus time, sets warnings, adds the frame's gap either to active time or
 * to a pause shift, recomputes ratio, tests for time-up and renders. Bonus time and pauses both
 * work by moving startTime forward. paused, warnFlag and flashFlag are cleared after each drawn
 * frame, so pauseTimer must be called again on every frame that should stay paused.
 */
package com.game.JewelsLegend.stage;

import com.game.JewelsLegend.board.Board;
import com.game.JewelsLegend.data.GameState;
import com.games.MoreGames.API.AdInfo;
import com.rabbit.gbd.c_2;

/**
 * Tracks elapsed and remaining level time and draws the time bar.
 */
public class CountdownTimer
{
	private static float	barY;
	private static float	barX;
	private static float	warnTimer;
	private static float	progress;
	private static float	ratio;
	private static long		startTime;
	private static long		nowTime;
	private static long		elapsed;
	private static long		remaining;
	private static long		activeTime;
	private static long		lastTick;
	private static long		pendingBonusTime;
	private static long		totalTime;
	private static boolean	paused;
	private static boolean	warnFlag;
	private static boolean	flashFlag;

	public static float getBarY()
	{
		// Capped at 490. bannerHeight is subtracted only when ads are not active.
		float w = AdInfo.adsActive ? GameState.screenHeight : GameState.screenHeight - (int) GameState.bannerHeight;
		if (w > 490)
		{
			w = 490;
		}
		return w;
	}

	public static void pauseTimer()
	{
		paused = true;
	}

	public static float getProgress()
	{
		return progress;
	}

	/**
	 * Bonus time that applyBonusTime hands back 500 ms per standard frame. A totalTime of
	 * 240000 gives 24000, spread over 48 frames.
	 */
	public static void addBonusTime()
	{
		pendingBonusTime += totalTime / 10;
	}

	/**
	 * With paused forced on, the gap since lastTick is added to startTime, so time spent outside
	 * endFrame does not drain the bar.
	 */
	public static void syncClock()
	{
		paused = true;
		stampNow();
		accumulateElapsed();
		paused = false;
	}

	private void finishCountdown()
	{
		pendingBonusTime = 0;
		startTime = System.currentTimeMillis() - totalTime;
		lastTick = System.currentTimeMillis();
		ratio = 0.0f;
	}

	private void restartCountdown()
	{
		pendingBonusTime = 0;
		startTime = System.currentTimeMillis();
		lastTick = System.currentTimeMillis();
		ratio = 1.0f;
	}

	private void updateFrame()
	{
		stampNow();
		applyBonusTime();
		updateWarning();
		accumulateElapsed();
		updateRemaining();
		checkTimeUp();
	}

	private static void applyBonusTime()
	{
		if (GameState.sceneState != 6)
		{
			return;
		}
		if (pendingBonusTime != 0)
		{
			// Each call moves at most scaleInt(500) ms, which is 500 or 1000 ms at scale 1 or 2.
			// Advancing startTime shortens elapsed by the same amount.
			long dec = Math.min(GameUtil.scaleInt(500), pendingBonusTime);
			pendingBonusTime -= dec;
			startTime += dec;
			if (pendingBonusTime < 0)
			{
				pendingBonusTime = 0;
			}
			if (GameState.frameCount % 8 > 4)
			{
				flashFlag = true;
			}
		}
	}

	private static void accumulateElapsed()
	{
		if (!paused)
		{
			activeTime += nowTime - lastTick;
			lastTick = nowTime;
			return;
		}
		// Shifting startTime by the same gap that advances lastTick keeps elapsed unchanged while
		// paused.
		startTime += nowTime - lastTick;
		lastTick = nowTime;
	}

	private void updateRemaining()
	{
		elapsed = nowTime - startTime;
		remaining = totalTime - elapsed;
		// With totalTime 240000 and elapsed 60000, remaining is 180000 and ratio is 0.75.
		ratio = remaining / (float) totalTime;
		if (ratio < 0.0f)
		{
			ratio = 0.0f;
			// finishCountdown moves startTime so that elapsed equals totalTime, which keeps ratio
			// at 0 on later frames.
			finishCountdown();
		}
		if (ratio > 1.0f)
		{
			ratio = 1.0f;
			restartCountdown();
		}
	}

	private void checkTimeUp()
	{
		// progress must also have eased to 0, so time-up waits until the drawn bar is empty and
		// all bonus time has drained.
		if (!Board.timeUp && !Board.keyGemCollected && !paused && progress == 0.0f && ratio == 0.0f && pendingBonusTime == 0
				&& GameState.sceneState == 6)
		{
			Board.setTimeUp(true);
		}
	}

	private static void stampNow()
	{
		nowTime = System.currentTimeMillis();
	}

	private void updateWarning()
	{
		if (GameState.sceneState != 6)
		{
			return;
		}
		if (isWarningWindow())
		{
			if (GameState.frameCount % 16 > 8)
			{
				warnFlag = true;
			}
			tickWarningSound();
		}
	}

	private boolean isWarningWindow()
	{
		int seconds = 0;
		if (pendingBonusTime <= 0)
		{
			seconds = (int) (remaining / 1000L);
			// Whole seconds from 26 to 29, or below 10, count as warning time.
			if ((seconds < 30 && seconds > 25) || seconds < 10)
			{
				return true;
			}
		}
		return false;
	}

	private static void tickWarningSound()
	{
		// Only the 26 to 29 second window ticks the sound, once for each time warnTimer passes 24
		// scaled frames.
		if ((int) (remaining / 1000L) >= 10)
		{
			warnTimer += GameUtil.scaleInt(1);
			if (warnTimer > 24)
			{
				warnTimer = 0;
				SoundManager.queue(17);
			}
		}
	}

	public void reset()
	{
		progress = 0.0f;
		barX = 64;
		barY = getBarY();
		paused = false;
		switch (GameState.gameMode)
		{
		case 1:
			// Stage 10 in mode 1 gives 234000 ms. Any other mode keeps the previous totalTime.
			totalTime = 240000 - (GameState.stageCount * 600);
			break;
		case 2:
			totalTime = 270000 - (GameState.stageCount * 600);
			break;
		}
		restartCountdown();
	}

	public void endFrame()
	{
		switch (GameState.sceneState)
		{
		case 9:
		case 10:
		case 11:
		case 13:
			break;
		default:

			updateFrame();
			render();
			paused = false;
			warnFlag = false;
			flashFlag = false;
			break;
		}
	}

	public void render()
	{
		// Eases progress toward ratio by at most 0.02 per standard frame. Going from 1.0 to 0.75
		// takes 13 steps at scale 1.
		progress += GameUtil.clampStep(progress, ratio, GameUtil.scaleValue(0.02F));

		c_2.f.a(213, barX, barY, 2);
		if (warnFlag)
		{
			c_2.f.a(215, barX, barY, 3, 1, 1, 1, 1, 1, 1, 0, false, false);
		}
		// progress sits in the argument slot where drawFloatNumber passes its scale ratio.
		c_2.f.a(214, barX, barY, 3, 1, 1, 1, 1, progress, 1, 0, false, false);
		if (flashFlag)
		{
			c_2.f.a(216, barX, barY, 3, 1, 1, 1, 1, progress, 1, 0, false, false);
		}
	}
}
