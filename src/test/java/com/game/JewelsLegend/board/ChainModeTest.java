/*
 * Plays chain mode on its first tutorial board, whose four rows of seven gems are all type 1,
 * through a GameRun. Tests edit gem types and effects on Board.tiles once the board rests, then
 * drag or tap through the real input path. They check that chains under three do nothing, that a
 * board with no group is refilled, and that a wildcard joins one colour only. resting and onBoard
 * are shared with the other board tests.
 */
package com.game.JewelsLegend.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.JewelsLegend.GameRun;
import com.game.JewelsLegend.data.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Chain mode and no moves, on world 1's first chain level (4 rows, every gem type 1). */
@RunWith(RobolectricTestRunner.class)
public class ChainModeTest
{
	/** Whether the first rows of the board are full of gems at rest. */
	static boolean resting(int rows)
	{
		for (int r = 0; r < rows; r++)
		{
			for (int c = 0; c < 7; c++)
			{
				// State 1 is a gem at rest; a null cell or a gem still falling means not yet
				// settled.
				if (Board.tiles[r][c] == null || Board.tiles[r][c].state != 1)
				{
					return false;
				}
			}
		}
		return true;
	}

	static boolean onBoard(Gem gem)
	{
		for (Gem[] row : Board.tiles)
		{
			if (Arrays.asList(row).contains(gem))
			{
				return true;
			}
		}
		return false;
	}

	static GameRun tutorial()
	{
		GameRun run = new GameRun();
		assertTrue(run.toMenu());
		assertTrue(run.play(1, 1, 0));
		assertTrue(run.until(() -> resting(4), 300));
		return run;
	}

	@Test
	public void dragOverThreeClearsAndScoresTwoDoNot()
	{
		GameRun run = tutorial();
		Gem a = Board.tiles[1][0], b = Board.tiles[2][0], c = Board.tiles[3][0], d = Board.tiles[1][1];
		for (Gem g : List.of(a, b, c))
		{
			// Effects are zeroed so the clear stays to these three gems and the gain is exactly
			// 600.
			g.effect = 0;
		}
		int before = GameState.score + GameState.pendingScore;

		run.drag(1, 0, 1, 1);
		run.frames(30);
		// A chain of two leaves both gems on the board, at rest, and scores nothing.
		assertTrue(onBoard(a) && onBoard(d) && a.state == 1 && d.state == 1);
		assertEquals(before, GameState.score + GameState.pendingScore);

		run.drag(1, 0, 2, 0, 3, 0);
		assertTrue(run.until(() -> !onBoard(a) && !onBoard(b) && !onBoard(c) && resting(4), 300));
		// Score and pendingScore are added together because the gain may not yet have moved into
		// score.
		assertEquals(before + 600, GameState.score + GameState.pendingScore);
	}

	@Test
	public void boardWithoutGroupRefills()
	{
		GameRun run = tutorial();
		// No two touching gems share a type, so no group of three exists.
		Gem[][] old = new Gem[4][7];
		for (int r = 0; r < 4; r++)
		{
			for (int c = 0; c < 7; c++)
			{
				old[r][c] = Board.tiles[r][c];
				// Types follow 2 + (r + 2 * (c % 2)) % 3, so no two neighbours match: (1,0) is
				// type 3, while its neighbours (0,0), (2,0), (0,1) and (1,1) are types 2, 4, 4 and
				// 2.
				old[r][c].type = 2 + (r + 2 * (c % 2)) % 3;
			}
		}
		// A tap makes the board check for a move; finding none, it replaces every gem.
		run.tap(GameRun.gemX(0), GameRun.gemY(0, 0));

		assertTrue(run.until(() -> {
			if (!resting(4))
			{
				return false;
			}
			for (int r = 0; r < 4; r++)
			{
				for (int c = 0; c < 7; c++)
				{
					// Each cell must hold a new gem, and the refill is of type 1 like the tutorial
					// board.
					if (onBoard(old[r][c]) || Board.tiles[r][c].type != 1)
					{
						return false;
					}
				}
			}
			return true;
		}, 900));
		assertEquals(6, GameState.sceneState);
	}

	@Test
	public void wildcardJoinsOneColourOnly()
	{
		GameRun run = tutorial();
		Gem wild = Board.tiles[1][0], two = Board.tiles[2][0], three = Board.tiles[3][0];
		wild.type = 8;
		two.type = 2;
		three.type = 3;
		run.drag(1, 0, 2, 0, 3, 0);
		run.frames(10);
		// A wildcard between types 2 and 3 does not clear, so all three stay at rest.
		assertTrue(wild.state == 1 && two.state == 1 && three.state == 1);

		three.type = 2;
		run.drag(1, 0, 2, 0, 3, 0);
		// With both others type 2, the chain clears at once, before any frame runs.
		assertTrue(wild.state == 3 && two.state == 3 && three.state == 3);
	}
}
