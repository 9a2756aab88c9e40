/*
 * Checks that the save survives closing and reopening the app: level records, the levels they
 * open, the sound switch and the mode last played. The first GameRun plays and records, then backs
 * out until its Activity finishes and is destroyed. The static fields of GameData are then set
 * back by hand, because the test JVM keeps them across runs where a new process would not. The
 * second GameRun must rebuild everything from the save file alone.
 */
package com.game.JewelsLegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.JewelsLegend.data.GameData;
import com.game.JewelsLegend.data.GameState;
import com.rabbit.gbd.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Records, open levels and the sound switch are kept from one launch to the next. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest
{
	/** From the open menu to swap mode's world 1 level select, one frame drawn. */
	private static void toLevelSelect(GameRun run)
	{
		// Enters a mode from the menu; a second press picks world 1, and the extra frame makes the
		// level buttons drawn so drawnAt can see them.
		run.press(160, 320);
		assertTrue(run.reach(9));
		run.press(160, 150);
		assertTrue(run.reach(6));
		run.frames(1);
	}

	@Test
	public void progressAndSoundSurviveANewLaunch()
	{
		GameRun first = new GameRun();
		assertTrue(first.toMenu());
		// This press turns sound off; the second launch reads soundOn as false.
		first.press(290, 450);
		toLevelSelect(first);
		// Level 4 (x 55, y 185) is closed on a fresh save and opens once levels 0 and 1 have records.
		assertTrue(GameRun.drawnAt(606, 55, 185));
		GameData.recordScore(0, 1500, 3);
		GameData.recordScore(1, 800, 2);
		first.frames(1);
		// With levels 0 and 1 scored, the unscored levels up to 4 are 2, 3 and 4, three of them,
		// so 4 opens; level 5 at x 125 would be a fourth and stays closed.
		assertTrue(GameRun.drawnAt(604, 55, 185));
		assertTrue(GameRun.drawnAt(606, 125, 185));
		first.back();
		assertTrue(first.reach(9));
		first.back();
		assertTrue(first.toMenu());
		first.back();
		// The third back leaves the menu and finishes the Activity; until gives it up to 200
		// frames.
		assertTrue(first.until(first.activity::isFinishing, 200));
		first.controller.pause().stop().destroy();
		// A new process starts from the class defaults, not from what this run left in memory.
		GameData.soundOn = true;
		GameData.countA = 0;
		Arrays.fill(GameData.scoresA, 0);
		Arrays.fill(GameData.bestScoresA, 0);
		Arrays.fill(GameData.bestCountsA, 0);

		GameRun second = new GameRun();
		assertTrue(second.toMenu());
		assertFalse(c_2.e.b());
		assertFalse(GameData.soundOn);
		assertTrue(c_2.e.a());
		// The mode played last, swap mode (2), comes back from the save as well.
		assertEquals(2, GameState.gameMode);
		assertEquals(1500, GameData.getBestScore(0));
		assertEquals(3, GameData.getBestCount(0));
		assertEquals(800, GameData.getCurrentScore(1));
		// countA is 2 after records on levels 0 and 1, the highest recorded level plus one.
		assertEquals(2, GameData.countA);
		toLevelSelect(second);
		assertTrue(GameRun.drawnAt(604, 55, 185));
		assertTrue(GameRun.drawnAt(606, 125, 185));
	}
}
