/*
 * Tests GameData's save file and its record and unlock rules, after the splash has loaded the
 * save. The file holds a 15-byte head of 4 bytes of screenState, one byte per switch and two ints,
 * then six sets of 1204 bytes. Each set is 100 levels of three ints (score, best, count), then the
 * set's count, in little-endian order. recordScore writes into the set picked by
 * GameState.gameMode and worldIndex: mode 2 uses A to C and mode 1 D to F. How many unscored
 * levels lead up to a level decides whether it is open.
 */
package com.game.JewelsLegend.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.JewelsLegend.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The save format and the record and unlocking rules of GameData. */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest
{
	/** Launches the app and waits until the splash has loaded the save. */
	private static GameRun launch()
	{
		GameRun run = new GameRun();
		// Waits up to 100 frames for GameState.loaded so the test's values are not overwritten by
		// the load.
		assertTrue(run.until(() -> GameState.loaded, 100));
		GameState.gameMode = 2;
		GameState.worldIndex = 1;
		return run;
	}

	@Test
	public void saveFileRoundTrip() throws Exception
	{
		GameRun run = launch();
		GameData.soundOn = false;
		GameData.hintOn = false;
		GameData.ratingChoice = 3;
		GameData.unlockedFlags = 0x12;
		GameData.scoresA[0] = 300;
		GameData.bestCountsD[5] = 7;
		GameData.countC = 42;
		// A value with every byte different shows the byte order in the file.
		GameData.bestScoresF[99] = 0x7F80FF81;
		GameData.countF = -2;
		// As on Android 7 and later, where a save file readable by other apps is refused.
		run.activity.getApplicationInfo().targetSdkVersion = 24;
		GameData.saveGame();

		byte[] file = Files.readAllBytes(new File(run.activity.getFilesDir(), "JewelsStar.ini").toPath());
		// 15 + 6 * 1204 = 7239, where 1204 is 100 levels of 12 bytes plus the set's 4-byte count.
		assertEquals(7239, file.length);
		// screenState 1001, the three switches, ratingChoice, unlockedFlags, then set A.
		assertArrayEquals(new byte[] { (byte) 0xE9, 3, 0, 0, 0, 1, 0, 3, 0, 0, 0, 0x12, 0, 0, 0, 0x2C, 1, 0, 0 },
				Arrays.copyOf(file, 19));
		// The last set (F) starts at 15 + 5 * 1204; level 99's best score, then countF.
		assertArrayEquals(new byte[] { (byte) 0x81, (byte) 0xFF, (byte) 0x80, 0x7F, 0, 0, 0, 0, (byte) 0xFE, (byte) 0xFF,
				(byte) 0xFF, (byte) 0xFF }, Arrays.copyOfRange(file, 7227, 7239));

		// Changed before loading, so each assert shows the value came from the file.
		GameData.soundOn = true;
		GameData.scoresA[0] = 0;
		GameData.countF = 0;
		GameData.loadGame();
		assertFalse(GameData.soundOn);
		assertTrue(GameData.musicOn);
		assertFalse(GameData.hintOn);
		assertEquals(3, GameData.ratingChoice);
		assertEquals(0x12, GameData.unlockedFlags);
		assertEquals(300, GameData.scoresA[0]);
		assertEquals(7, GameData.bestCountsD[5]);
		assertEquals(42, GameData.countC);
		assertEquals(0x7F80FF81, GameData.bestScoresF[99]);
		assertEquals(-2, GameData.countF);
	}

	@Test
	public void recordScoreKeepsTheBestInTheModeAndWorldSet()
	{
		launch();
		GameState.worldIndex = 2;
		GameData.recordScore(4, 500, 2);
		GameData.recordScore(4, 300, 1);
		// The current score always takes the latest, while best score and count change only on a
		// better score.
		assertEquals(300, GameData.scoresB[4]);
		assertEquals(500, GameData.bestScoresB[4]);
		assertEquals(2, GameData.bestCountsB[4]);
		// countB is the highest recorded level plus one; recording level 1 later leaves it at 5.
		assertEquals(5, GameData.countB);
		GameData.recordScore(1, 900, 3);
		assertEquals(900, GameData.bestScoresB[1]);
		assertEquals(3, GameData.bestCountsB[1]);
		assertEquals(5, GameData.countB);

		// Mode 2 keeps sets A-C and mode 1 sets D-F, one per world.
		int[][] sets = { GameData.scoresA, GameData.scoresB, GameData.scoresC, GameData.scoresD,
				GameData.scoresE, GameData.scoresF };
		for (int i = 0; i < 6; i++)
		{
			GameState.gameMode = i < 3 ? 2 : 1;
			GameState.worldIndex = i % 3 + 1;
			GameData.recordScore(7, 100 + i, i + 1);
		}
		for (int i = 0; i < 6; i++)
		{
			assertEquals(100 + i, sets[i][7]);
			GameState.gameMode = i < 3 ? 2 : 1;
			// sumCount adds the set's best counts; world 2 of mode 2 also holds levels 4 (2) and 1
			// (3), giving 2 + 3 + 2.
			assertEquals(i == 1 ? 2 + 3 + 2 : i + 1, GameData.sumCount(i % 3 + 1));
		}
	}

	@Test
	public void levelsOpenWithAtMostThreeUnscoredUpToThem()
	{
		launch();
		// findFreeSlot gives the first level without a score.
		assertEquals(0, GameData.findFreeSlot(1));
		assertTrue(GameData.isSlotAvailable(1, 2));
		// A level is open while at most three unscored levels lead up to it, itself included: 0, 1
		// and 2 open, 3 is a fourth.
		assertFalse(GameData.isSlotAvailable(1, 3));
		GameData.recordScore(0, 10, 1);
		GameData.recordScore(1, 10, 1);
		GameData.recordScore(3, 10, 1);
		assertEquals(2, GameData.findFreeSlot(1));
		// With 0, 1 and 3 scored, 2, 4 and 5 are the unscored ones, so 5 opens and 6 does not.
		assertTrue(GameData.isSlotAvailable(1, 5));
		assertFalse(GameData.isSlotAvailable(1, 6));
		// Another world's set is untouched.
		assertFalse(GameData.isSlotAvailable(2, 3));

		for (int level = 0; level < 100; level++)
		{
			GameData.recordScore(level, 10, 1);
		}
		// With all 100 levels scored, findFreeSlot gives 99 and level 99 reads as closed.
		assertEquals(99, GameData.findFreeSlot(1));
		assertTrue(GameData.isSlotAvailable(1, 98));
		assertFalse(GameData.isSlotAvailable(1, 99));
	}
}
