/*
 * Runs the level-complete tally screen. startLevelIntro, called by switchScene for scene 10, turns
 * the bar's leftover progress into time points scaled by the mode's target. It adds the score,
 * derives a 1 to 3 star count, records and saves the result, and may show the more-games list.
 * updateIntro is then called each frame and steps through stages 1 to 4: panels slide in, points
 * count up, stars appear, and buttons slide up. Each frame it redraws the panels at positions
 * taken from bannerX and slideX.
 */
package com.game.JewelsLegend.stage;

import com.game.JewelsLegend.GameEngine;
import com.game.JewelsLegend.data.GameData;
import com.game.JewelsLegend.data.GameState;
import com.game.JewelsLegend.data.ResourceIds;
import com.games.MoreGames.API.AdEventHub;
import com.games.MoreGames.API.AdManager;
import com.rabbit.gbd.c_2;

public class LevelIntro
{
	private static int			stage;

	private static int			bannerX;

	private static int			slideX;

	private static boolean		finished;

	private static int			stageTimer;

	private static int			blinkTimer;

	private static int			baseScore;

	private static int			pendingPoints;

	private static int			pendingBonus;

	private static int			shownPoints;

	private static int			totalPoints;

	private static int			targetPoints;

	private static int			pointStep;

	private static int			stepCount;

	private static int			stepIndex;

	private static boolean		rewardClaimed;

	private static int			claimTicks;

	private static int			easyTarget		= 50000;

	private static int			easyStep		= 16666;

	private static int			hardTarget		= 160000;

	private static int			hardStep		= 50000;

	private static final int[]	slideOffsets	= { 80, 160, 240 };

	public static void startLevelIntro()
	{
		stepIndex = 0;
		setStage(1);
		bannerX = -80;
		slideX = 100;
		finished = false;
		claimTicks = 0;
		rewardClaimed = false;
		baseScore = GameState.targetScore;
		switch (GameState.gameMode)
		{
		case 1:
			targetPoints = hardTarget;
			pointStep = hardStep;
			break;
		case 2:
			targetPoints = easyTarget;
			pointStep = easyStep;
			break;
		}
		// progress runs from 0 to 1. In mode 1, a progress of 0.5 gives 80000 time points.
		pendingPoints = (int) (CountdownTimer.getProgress() * targetPoints);
		pendingBonus = GameState.score;
		shownPoints = 0;
		totalPoints = pendingPoints + pendingBonus;
		switch (GameState.worldIndex)
		{
		case 2:
			// All world branches use the same division. For example, 120000 total with a step of
			// 50000 gives 2 stars, and the result is then clamped to the range 1 to 3.
			stepCount = totalPoints / pointStep;
			break;
		case 3:
			stepCount = totalPoints / pointStep;
			break;
		default:
			stepCount = totalPoints / pointStep;
			break;
		}
		if (stepCount > 3)
		{
			stepCount = 3;
		}
		if (stepCount < 1)
		{
			stepCount = 1;
		}
		GameData.recordScore(GameState.stageCount, totalPoints, stepCount);
		GameData.saveGame();
		GameState.adSlotCount = AdEventHub.getAdCount();
		if (GameState.adSlot >= GameState.adSlotCount)
		{
			GameState.adSlot = 0;
		}
		// The list is shown here unless this is the last ad slot. In that case animateReward shows
		// it after the buttons have slid in. rewardClaimed set here stops that later call.
		if (GameState.adSlot + 1 != GameState.adSlotCount)
		{
			AdManager.showMoreGamesList();
			if (AdManager.isBannerReady())
			{
				GameState.adSlot++;
			}
			rewardClaimed = true;
		}
	}

	private static void setStage(int s)
	{
		stageTimer = 0;
		stage = s;
	}

	public static void updateIntro()
	{
		switch (stage)
		{
		case 1:
			animateSlideIn();
			break;
		case 2:
			animateCounting();
			break;
		case 3:
			animateStars();
			break;
		case 4:
			animateSlideOut();
			drawRewardButtons();
			animateReward();
			break;
		}
		drawStars();
		drawStatsPanel();
		drawPointRows();
	}

	private static void animateSlideIn()
	{
		// bannerX goes from -80 to 160. The steps are whole and never overshoot, so it reaches 160
		// exactly.
		bannerX += GameUtil.clampStep(bannerX, 160, GameUtil.scaleInt(16));
		if (bannerX == 160)
		{
			setStage(2);
		}
	}

	private static void animateCounting()
	{
		// Waits 64 scaled ticks before counting starts.
		if (stageTimer < 64)
		{
			stageTimer += GameUtil.scaleInt(1);
		}
		else
		{
			// The step shrinks as the pool empties. For example, 80000 pending moves 1112 per
			// scale unit at first, and the step is capped at what remains.
			int incr = GameUtil.toScaledBucket(0, pendingPoints);
			if (incr > pendingPoints)
			{
				incr = pendingPoints;
			}
			shownPoints += incr;
			pendingPoints -= incr;
			incr = GameUtil.toScaledBucket(0, pendingBonus);
			if (incr > pendingBonus)
			{
				incr = pendingBonus;
			}
			shownPoints += incr;
			pendingBonus -= incr;
			// A press read or a press-down both finish the count at once by moving both pools into
			// shownPoints.
			if (InputQueue.getPressRead() != 0)
			{
				shownPoints += pendingPoints;
				pendingPoints = 0;
				shownPoints += pendingBonus;
				pendingBonus = 0;
			}
			if (pendingPoints != 0 || pendingBonus != 0)
			{
				blinkTimer += GameUtil.scaleInt(1);
				if (blinkTimer > 3)
				{
					blinkTimer = 0;
					SoundManager.queue(11);
				}
			}
			if (InputQueue.isPressDown())
			{
				shownPoints += pendingPoints;
				shownPoints += pendingBonus;
				pendingPoints = 0;
				pendingBonus = 0;
			}
			if (pendingPoints == 0 && pendingBonus == 0)
			{
				// stageTimer is still at least 64 from the opening wait here, so stage 3 starts on
				// the first frame both pools are empty.
				if (stageTimer < 48)
				{
					stageTimer += GameUtil.scaleInt(1);
				}
				else
				{
					setStage(3);
				}
			}
		}
	}

	private static void animateStars()
	{
		// Adds one star effect every time stageTimer passes 32 ticks, at x 80, 160 and 240.
		// stepCount is at most 3, which keeps slideOffsets in range. The screen then holds for 64
		// ticks.
		if (stepIndex < stepCount)
		{
			stageTimer += GameUtil.scaleInt(1);
			if (stageTimer > 32)
			{
				stageTimer = 0;
				GameEngine.records.addItemFull(100, 0x38, 0, 0, slideOffsets[stepIndex], 310);
				stepIndex++;
			}
		}
		else if (stageTimer < 64)
		{
			stageTimer += GameUtil.scaleInt(1);
		}
		else
		{
			setStage(4);
		}
	}

	private static void animateSlideOut()
	{
		// slideX drops from 100 to 0 by 8 scaled pixels per frame. finished then enables the
		// buttons and lets animateReward proceed.
		slideX += GameUtil.clampStep(slideX, 0, GameUtil.scaleInt(8));
		if (slideX == 0)
		{
			finished = true;
		}
	}

	private static void animateReward()
	{
		// Runs only for the last ad slot when no list has been shown yet, waiting 32 ticks after
		// the buttons arrive.
		if (GameState.adSlot + 1 == GameState.adSlotCount && finished && !rewardClaimed)
		{
			claimTicks += GameUtil.scaleInt(1);
			if (claimTicks >= 32)
			{
				AdManager.showMoreGamesList();
				if (AdManager.isBannerReady())
				{
					GameState.adSlot++;
				}
				rewardClaimed = true;
			}
		}
	}

	private static void drawStatsPanel()
	{
		// The stats block moves opposite to bannerX and comes to rest at x 140 once bannerX
		// reaches 160.
		c_2.f.c(389, 300 - bannerX, 50, 4);
		GameUtil.drawNumber(GameState.stageCount + 1, 360 - bannerX, 50, 20, 1, 1, ResourceIds.idsGreen, 4);
		c_2.f.c(390, 320 - bannerX, 90, 4);
	}

	private static void drawPointRows()
	{
		c_2.f.c(391, bannerX - 60, 150, 4);
		c_2.f.c(392, bannerX - 60, 185, 4);
		c_2.f.c(393, bannerX - 60, 220, 4);
		c_2.f.c(394, bannerX - 60, 255, 4);
		GameUtil.drawNumber(baseScore, bannerX + 30, 150, 12, 1, 1, ResourceIds.idsYellow, 4);
		// These rows draw the shrinking pools while the last row draws shownPoints, so the rows
		// count down as the total counts up.
		GameUtil.drawNumber(pendingPoints, bannerX + 30, 185, 14, 1, 1, ResourceIds.idsPurple, 4);
		GameUtil.drawNumber(pendingBonus, bannerX + 30, 220, 14, 1, 1, ResourceIds.idsPurple, 4);
		GameUtil.drawNumber(shownPoints, bannerX + 30, 255, 18, 1, 1, ResourceIds.idsOrange, 4);
	}

	private static void drawStars()
	{
		c_2.f.c(395, bannerX - 80, 310, 4);
		c_2.f.c(395, bannerX + 0, 310, 4);
		c_2.f.c(395, bannerX + 80, 310, 4);
	}

	private static void drawRewardButtons()
	{
		BlinkEffect.drawBlinkAndCheck(106, 397, 400, 160, slideX + 385, 6, finished);
		BlinkEffect.drawBlinkAndCheck(103, 398, 400, 80, slideX + 440, 6, finished);
		BlinkEffect.drawBlinkAndCheck(6, 399, 400, 240, slideX + 440, 6, finished);
	}
}
