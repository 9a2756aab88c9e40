/*
 * Tests the board rules below the UI. Hex neighbours come from HexGrid, chain steps from
 * GemSelector and swapped runs from the board's bombLogic. The board helper builds a fresh Board
 * on world 1 level 1 and places resting gems only where a type is given, so each test controls
 * every gem near the move. Board.tiles is static, so each new board replaces the gems of the last
 * one. The board tests call GameRun().toMenu first so the game is loaded before a Board is made.
 */
package com.game.JewelsLegend.board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.JewelsLegend.GameRun;
import com.game.JewelsLegend.skill.SpritePool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules under the board: hex neighbours, the chain's steps and the swap's runs. */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest
{
	/** A board of world 1 level 1 (every cell one hit) holding gems only where types are given. */
	static Board board(int[][] types)
	{
		// The pool is emptied first so gems from an earlier board are not reused.
		SpritePool.releaseAll();
		Board board = new Board();
		board.reset();
		board.startLevel();
		for (int r = 0; r < 8; r++)
		{
			for (int c = 0; c < 7; c++)
			{
				if (types[r][c] != 0)
				{
					// Each gem sits at its cell's own centre, as a gem at rest would.
					Board.setTile(r, c, Board.columnCenterX(c), Board.tileCenterY(r, c), types[r][c]);
					// State 1 marks a gem at rest; the asserts below read 3 as cleared.
					Board.tiles[r][c].state = 1;
				}
			}
		}
		return board;
	}

	@Test
	public void hexNeighboursOnEvenAndOddColumns()
	{
		// From (3,2) and (3,3), directions 1-6: up, up-left, down-left, down, up-right, down-right.
		int[][] even = {{2, 2}, {2, 1}, {3, 1}, {4, 2}, {2, 3}, {3, 3}};
		// Odd columns sit half a cell lower, so their side neighbours lie one row further down
		// than on even columns: up-left of (3,2) is (2,1) but up-left of (3,3) is (3,2).
		int[][] odd = {{2, 3}, {3, 2}, {4, 2}, {4, 3}, {3, 4}, {4, 4}};
		// Directions pair up as 1 with 4, 2 with 6 and 3 with 5; reading the direction back from
		// the neighbour must give this opposite.
		int[] opposite = {4, 6, 5, 1, 3, 2};
		for (int col = 2; col <= 3; col++)
		{
			for (int dir = 1; dir <= 6; dir++)
			{
				assertTrue(HexGrid.stepNeighbor(dir, 3, col));
				int[] cell = {HexGrid.row, HexGrid.col};
				assertArrayEquals((col == 2 ? even : odd)[dir - 1], cell);
				assertTrue(HexGrid.isAdjacent(3, col, cell[0], cell[1]));
				assertEquals(dir, HexGrid.getDirection(3, col, cell[0], cell[1]));
				assertTrue(HexGrid.isOpposite(dir, opposite[dir - 1]));
				// dir % 6 + 1 is the next direction round, 6 wrapping to 1, and is never the
				// opposite.
				assertFalse(HexGrid.isOpposite(dir, dir % 6 + 1));
				assertEquals(opposite[dir - 1], HexGrid.getDirection(cell[0], cell[1], 3, col));
			}
		}
		// Cells two apart, and the diagonals that are not neighbours.
		int[][] apart = {{1, 2}, {5, 2}, {3, 0}, {3, 4}, {4, 3}, {4, 1}};
		// (4,3) and (4,1) would be neighbours of an odd-column cell, but (3,2) is in an even
		// column.
		for (int[] cell : apart)
		{
			assertFalse(HexGrid.isAdjacent(3, 2, cell[0], cell[1]));
			assertEquals(-1, HexGrid.getDirection(3, 2, cell[0], cell[1]));
		}
		assertFalse(HexGrid.isAdjacent(3, 3, 2, 4));
		// The board is 8 rows by 7 columns, so each step below leaves it: up from row 0, down from
		// row 7, left from column 0 and right from column 6.
		assertFalse(HexGrid.stepNeighbor(1, 0, 2));
		assertFalse(HexGrid.stepNeighbor(4, 7, 3));
		assertFalse(HexGrid.stepNeighbor(2, 4, 0));
		assertFalse(HexGrid.stepNeighbor(5, 0, 4));
		assertFalse(HexGrid.stepNeighbor(6, 7, 5));
		assertFalse(HexGrid.stepNeighbor(6, 2, 6));
	}

	@Test
	public void chainStepsBackUndoesAndRefusesOthers()
	{
		assertTrue(new GameRun().toMenu());
		int[][] types = new int[8][7];
		types[2][2] = types[2][3] = types[3][2] = types[4][2] = 1;
		GemSelector chain = board(types).matchChecker;
		// The chain holds state from earlier use, so it is emptied first.
		chain.clearSelection();
		// (2,2), (2,3) and (3,2) touch each other; (4,2) touches only (3,2).
		assertTrue(chain.canExtend(1, 0, 0));
		chain.selectCell(2, 2);
		chain.selectCell(2, 3);
		chain.selectCell(3, 2);
		assertFalse(chain.canExtend(1, 3, 2));
		assertFalse(chain.canExtend(1, 2, 2));
		assertFalse(chain.canExtend(1, 0, 0));
		assertTrue(chain.canExtend(1, 4, 2));
		// Going back to the cell before the last one removes the last from the chain and answers
		// false.
		assertFalse(chain.canExtend(1, 2, 3));
		// Back on (2,3) took (3,2) off: it may come again, and (2,2) before it now undoes.
		assertTrue(chain.canExtend(1, 3, 2));
		assertFalse(chain.canExtend(1, 2, 2));
		assertTrue(chain.canExtend(1, 2, 3));
	}

	/** Swaps (3,3) with (3,2) on a board holding type 4 on the cells given and type 1 on both. */
	static Board swap(int[]... fours)
	{
		int[][] types = new int[8][7];
		types[3][2] = 1;
		for (int[] cell : fours)
		{
			types[cell[0]][cell[1]] = 4;
		}
		types[3][3] = 4;
		Board board = board(types);
		// Planning (3,3) and (3,2) with type 4 makes the swap; 30 updates let it finish and the
		// runs clear.
		board.bombLogic.addPlan(4, 3, 3);
		board.bombLogic.addPlan(4, 3, 2);
		for (int i = 0; i < 30; i++)
		{
			board.bombLogic.update();
		}
		return board;
	}

	@Test
	public void swappedRunsOfFourFiveAndTwoLines()
	{
		assertTrue(new GameRun().toMenu());
		// (A run of three is in SwapModeTest.) Four: the swapped-in gem stays with effect 1.
		swap(new int[] {1, 2}, new int[] {2, 2}, new int[] {4, 2});
		assertEquals(1, Board.tiles[3][2].state);
		assertEquals(1, Board.tiles[3][2].effect);
		// The other gems of the run clear; only the swapped-in gem stays.
		assertEquals(3, Board.tiles[4][2].state);
		// Five: it becomes a type 8 gem.
		swap(new int[] {1, 2}, new int[] {2, 2}, new int[] {4, 2}, new int[] {5, 2});
		assertEquals(8, Board.tiles[3][2].type);
		assertEquals(3, Board.tiles[5][2].state);
		// Two lines of three, down column 2 and along up-left: also a type 8 gem.
		swap(new int[] {1, 2}, new int[] {2, 2}, new int[] {2, 1}, new int[] {2, 0});
		assertEquals(8, Board.tiles[3][2].type);
		assertEquals(3, Board.tiles[2][0].state);
	}
}
