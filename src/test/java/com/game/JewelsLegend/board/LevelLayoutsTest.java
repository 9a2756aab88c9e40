/*
 * Loads every level layout through JewelGrid without running the app and checks each one's cells.
 * The mode, world and level are set on GameState's static fields before loadLevel, because the
 * grid reads them from there. Each cell must hold 1 to 4 hits and no flag beyond 256 or 1024.
 * Every column must have a filled cell, and the level must have a cell taking more than one hit.
 * No Robolectric runner is used, so the loading works on the plain JVM.
 */
package com.game.JewelsLegend.board;

import static org.junit.Assert.assertTrue;

import com.game.JewelsLegend.data.GameState;

import org.junit.Test;

/** Every level of the three worlds, and chain mode's tutorial boards, load as JewelGrid reads them. */
public class LevelLayoutsTest
{
	/** Loads the level and checks its cells: hits 1 to 4, flags 256 or 1024, a goal cell, no empty column. */
	private static void check(int mode, int world, int level)
	{
		GameState.gameMode = mode;
		GameState.worldIndex = world;
		GameState.stageCount = level;
		JewelGrid grid = new JewelGrid();
		grid.loadLevel();
		String where = "mode " + mode + " world " + world + " level " + level;
		boolean goal = false;
		for (int c = 0; c < 7; c++)
		{
			// findTopFilledRow gives -1 for a column with no cell, which would fail here.
			assertTrue(where + " column " + c, grid.findTopFilledRow(c) != -1);
			for (int r = 0; r < 8; r++)
			{
				if (!grid.isEmpty(r, c))
				{
					int hits = grid.getHits(r, c);
					int flags = grid.getFlags(r, c);
					assertTrue(where, hits >= 1 && hits <= 4);
					assertTrue(where, flags == 0 || flags == 256 || flags == 1024);
					// A cell of more than one hit counts as the level's goal; one is enough.
					goal |= hits > 1;
				}
			}
		}
		assertTrue(where + " has no cell of more than one hit", goal);
	}

	@Test
	public void everyLevelLoads()
	{
		for (int world = 1; world <= 3; world++)
		{
			// Swap mode (2) has levels 0 to 98 in each of worlds 1 to 3.
			for (int level = 0; level < 99; level++)
			{
				check(2, world, level);
			}
		}
		for (int level = 0; level < 3; level++)
		{
			// Chain mode (1) has its three tutorial boards in world 1.
			check(1, 1, level);
		}
	}
}
