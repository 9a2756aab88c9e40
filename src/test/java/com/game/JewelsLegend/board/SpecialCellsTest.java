/*
 * Plays world 1's levels 15 and 22, which open with a banner (sprites 610 and 611) and hold a bomb
 * cell (sprite 443) or a lightning cell (sprite 442). Records are written first so the level is
 * open. The test then plays into it and waits for the banner's OK, and sets gem types on
 * Board.tiles to force the move to test. The bomb cell is taken by a line made by setting types in
 * swap mode. The lightning cell holds its gem out of chains until a chain next to it clears.
 */
package com.game.JewelsLegend.board;

import static com.game.JewelsLegend.board.ChainModeTest.resting;
import static com.game.JewelsLegend.GameRun.gemX;
import static com.game.JewelsLegend.GameRun.gemY;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.game.JewelsLegend.GameRun;
import com.game.JewelsLegend.data.GameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bomb and lightning cells and the banners of levels 15 and 22 (world 1). */
@RunWith(RobolectricTestRunner.class)
public class SpecialCellsTest
{
	static boolean empty()
	{
		for (Gem[] row : Board.tiles)
		{
			for (Gem g : row)
			{
				if (g != null)
				{
					return false;
				}
			}
		}
		return true;
	}

	@Test
	public void levelFifteenBannerHoldsBoardUntilOkThenBombCellClears()
	{
		GameRun run = new GameRun();
		assertTrue(run.toMenu());
		// Scores on levels 0 to 11 leave 12, 13 and 14 unscored, so level 14 (level 15 on screen)
		// opens.
		for (int level = 0; level < 12; level++)
		{
			GameData.recordScore(level, 1000, 1);
		}
		assertTrue(run.play(2, 1, 14));
		assertTrue(GameRun.drawn(610));
		run.tap(gemX(3), gemY(3, 3));
		run.frames(60);
		// While the banner shows, a tap on the board does nothing and the board stays empty.
		assertTrue(GameRun.drawn(610) && empty());

		run.press(160, 330);
		assertTrue(run.until(() -> resting(8), 600));
		assertFalse(GameRun.drawn(610));
		// Level 15's bomb cell is (7,3); a line through it takes the gem and the bomb.
		assertTrue(GameRun.drawn(443));
		Gem bomb = Board.tiles[7][3];
		// Three type 7 gems down column 3 make a line, which clears with no move made.
		Board.tiles[5][3].type = Board.tiles[6][3].type = bomb.type = 7;
		assertTrue(run.until(() -> bomb.state == 3, 10));
		// A frame later the bomb sprite is gone, and it stays gone after the refill.
		run.frames(1);
		assertFalse(GameRun.drawn(443));
		assertTrue(run.until(() -> resting(8), 300));
		assertFalse(GameRun.drawn(443));
	}

	@Test
	public void lightningGemCannotBeChainedUntilNeighbourClears()
	{
		GameRun run = new GameRun();
		assertTrue(run.toMenu());
		run.press(160, 380);
		assertTrue(run.reach(9));
		// Scores on levels 0 to 18 leave 19, 20 and 21 unscored, so level 21 opens.
		for (int level = 0; level < 19; level++)
		{
			GameData.recordScore(level, 1000, 1);
		}
		run.press(160, 150);
		assertTrue(run.reach(6));
		// x 55 + 70 is the second column of level buttons.
		run.press(55 + 70, GameRun.levelY(21));
		assertTrue(run.until(() -> GameRun.drawn(611), 600));
		run.press(160, 330);
		assertTrue(run.until(() -> resting(8), 600));
		// Level 22's lightning cell is (5,2). Type 6 above, on and below it; type 7 down column 1.
		assertTrue(GameRun.drawn(442));
		Gem above = Board.tiles[4][2], spark = Board.tiles[5][2], below = Board.tiles[6][2];
		above.type = spark.type = below.type = 6;
		Board.tiles[5][1].type = Board.tiles[6][1].type = Board.tiles[7][1].type = 7;

		run.drag(4, 2, 5, 2, 6, 2);
		run.frames(10);
		// A chain through the lightning gem does nothing; all three stay at rest and the cell
		// keeps sprite 442.
		assertTrue(above.state == 1 && spark.state == 1 && below.state == 1 && GameRun.drawn(442));

		// (5,1) touches (5,2), since up-right of odd column 1 keeps the row, so clearing column 1
		// clears the lightning next to it.
		run.drag(7, 1, 6, 1, 5, 1);
		assertTrue(run.until(() -> resting(8), 300));
		assertFalse(GameRun.drawn(442));
		// Only column 1 refilled, so the same gem is still at (5,2).
		assertSame(spark, Board.tiles[5][2]);

		run.drag(4, 2, 5, 2, 6, 2);
		// The chain through it now clears at once.
		assertTrue(above.state == 3 && spark.state == 3 && below.state == 3);
	}
}
