/*
 * Plays chain mode's first tutorial board to its two ends: taking the key gem (type 9), which
 * shows the tally and saves the record, and running out of time, which empties the board. Both end
 * on a button read from the sprites drawn, next level or retry. The test then checks which level
 * stageCount loads and that the board and bar start fresh. The save file is read back at byte
 * offsets to check the record written for chain mode's world 1.
 */
package com.game.JewelsLegend.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.JewelsLegend.GameRun;
import com.game.JewelsLegend.data.GameData;
import com.game.JewelsLegend.data.GameState;
import com.game.JewelsLegend.stage.CountdownTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

/** Level clear and time up, played on chain mode's first tutorial board (gems of one colour). */
@RunWith(RobolectricTestRunner.class)
public class LevelEndTest
{
	/** The row * 8 + column of the key gem, or -1. */
	private static int keyCell()
	{
		for (int r = 0; r < 8; r++)
		{
			for (int c = 0; c < 7; c++)
			{
				if (Board.tiles[r][c] != null && Board.tiles[r][c].type == 9)
				{
					// Rows are multiplied by 8, not 7, so cell % 8 gives the column and cell / 8
					// the row: (3,2) is 26.
					return r * 8 + c;
				}
			}
		}
		return -1;
	}

	private static int gems()
	{
		int n = 0;
		for (Gem[] row : Board.tiles)
		{
			for (Gem g : row)
			{
				n += g == null ? 0 : 1;
			}
		}
		return n;
	}

	private static int readInt(byte[] b, int offset)
	{
		return ByteBuffer.wrap(b, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
	}

	@Test
	public void keyGemTakenShowsTallySavesAndGoesNext() throws Exception
	{
		GameRun run = new GameRun();
		assertTrue(run.toMenu());
		assertTrue(run.play(1, 1, 0));
		run.chainFirstBoardHitCells();
		// The key gem comes to the top of a column and rests; the three gems below it go.
		assertTrue(run.until(() -> keyCell() >= 0 && Board.tiles[0][keyCell() % 8].state == 1, 600));
		int c = keyCell() % 8;
		run.drag(1, c, 2, c, 3, c);
		boolean[] fell = new boolean[1];
		assertTrue(run.until(() -> {
			// The flag catches any frame where the key gem passes row 3, since it is gone by the
			// time scene 10 shows.
			fell[0] |= keyCell() == 3 * 8 + c;
			return GameState.sceneState == 10;
		}, 900));
		assertTrue(fell[0]);
		assertEquals(-1, keyCell());

		int best = GameData.getBestScore(0);
		int stars = GameData.getBestCount(0);
		assertTrue(best > 0 && stars >= 1 && stars <= 3);
		byte[] save = Files.readAllBytes(new File(run.activity.getFilesDir(), "JewelsStar.ini").toPath());
		// chain mode world 1 is the fourth set: 15 common bytes, then 1204 bytes a set
		int setD = 15 + 3 * 1204;
		assertEquals(best, readInt(save, setD));
		assertEquals(best, readInt(save, setD + 4));
		assertEquals(stars, readInt(save, setD + 8));

		// The next button at (160, 385) is pressed only once sprite 397 is drawn there.
		assertTrue(run.until(() -> GameRun.drawnAt(397, 160, 385), 900));
		run.press(160, 385);
		assertTrue(run.until(() -> GameState.sceneState == 6, 600));
		// stageCount 1 is the level after the first.
		assertEquals(1, GameState.stageCount);
	}

	@Test
	public void timeUpEmptiesBoardAndRetryRestarts()
	{
		GameRun run = new GameRun();
		assertTrue(run.toMenu());
		assertTrue(run.play(1, 1, 0));
		// The level has 240 s; at 224 s it is still on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(224));
		assertEquals(6, GameState.sceneState);
		// The board holds 28 gems, 4 rows of 7, 16 s before time runs out.
		assertEquals(28, gems());
		assertTrue(run.until(() -> GameState.sceneState == 11, 1500));
		// Time up clears every gem off the board.
		assertEquals(0, gems());

		// Level 2 is open, so retry sits at the top of three buttons.
		assertTrue(run.until(() -> GameRun.drawnAt(398, 160, 230), 200));
		run.press(160, 230);
		assertTrue(run.until(() -> GameState.sceneState == 6, 600));
		run.frames(100);
		// Retry loads the same level 0 again, with 28 gems and a full bar.
		assertEquals(0, GameState.stageCount);
		assertEquals(28, gems());
		assertEquals(1f, CountdownTimer.getProgress(), 0.01f);
	}
}
