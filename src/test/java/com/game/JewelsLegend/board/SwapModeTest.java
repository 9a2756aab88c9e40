/*
 * Plays swap mode's world 1 level 1 with a GameRun, tapping two gems to swap them. The board's
 * types are rewritten so only one swap can make a line. A swap that makes no line must put both
 * gems back at their cells; the one swap that does must clear its three gems and score. onBoard
 * and resting come from ChainModeTest.
 */
package com.game.JewelsLegend.board;

import static com.game.JewelsLegend.board.ChainModeTest.onBoard;
import static com.game.JewelsLegend.board.ChainModeTest.resting;
import static com.game.JewelsLegend.GameRun.gemX;
import static com.game.JewelsLegend.GameRun.gemY;
import static org.junit.Assert.assertTrue;

import com.game.JewelsLegend.GameRun;
import com.game.JewelsLegend.data.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Swap mode, world 1 level 1. */
@RunWith(RobolectricTestRunner.class)
public class SwapModeTest
{
	@Test
	public void swapIntoLineClearsOtherSwapsBack()
	{
		GameRun run = new GameRun();
		assertTrue(run.toMenu());
		assertTrue(run.play(2, 1, 0));
		assertTrue(run.until(() -> resting(8), 600));
		// Types 1-3 laid so that no line holds two alike and no swap makes one; then type 4 on
		// (2,2), (3,2) and (4,3): only swapping (4,3) with (4,2) lines up three.
		for (int r = 0; r < 8; r++)
		{
			for (int c = 0; c < 7; c++)
			{
				// Types 1 + (r + 2 * (c % 2)) % 3 make every neighbour differ, so no swap among
				// them lines up three.
				Board.tiles[r][c].type = 1 + (r + 2 * (c % 2)) % 3;
			}
		}
		Gem a = Board.tiles[2][2], b = Board.tiles[3][2], moved = Board.tiles[4][3];
		a.type = b.type = moved.type = 4;
		// A few frames pass so any reaction to the new types would show before resting is checked.
		run.frames(5);
		assertTrue(resting(8));

		Gem up = Board.tiles[6][5], down = Board.tiles[7][5];
		run.tap(gemX(5), gemY(6, 5));
		run.tap(gemX(5), gemY(7, 5));
		// The two gems first trade places; the second until then waits for them to swap back and
		// rest.
		assertTrue(run.until(() -> Board.tiles[7][5] == up, 60));
		assertTrue(run.until(() -> Board.tiles[6][5] == up && Board.tiles[7][5] == down && up.state == 1 && down.state == 1, 60));
		// Both gems end at their own cells' centres, not just back in the array.
		assertTrue(up.x == gemX(5) && up.y == gemY(6, 5) && down.y == gemY(7, 5));

		int before = GameState.score + GameState.pendingScore;
		run.tap(gemX(3), gemY(4, 3));
		// Moving the type 4 gem from (4,3) onto (4,2) puts it under (2,2) and (3,2), three down
		// column 2.
		run.tap(gemX(2), gemY(4, 2));
		assertTrue(run.until(() -> a.state == 3 && b.state == 3 && moved.state == 3, 60));
		assertTrue(GameState.score + GameState.pendingScore > before);
		assertTrue(run.until(() -> !onBoard(a) && !onBoard(moved), 100));
	}
}
