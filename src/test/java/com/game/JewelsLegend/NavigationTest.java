/*
 * Drives the world map, level select and help through real taps, after seeding scores directly
 * with GameData.recordScore. Results are checked through this frame's sprite draws, GameState, and
 * the board's private tiles read by reflection. Each test starts from a fresh GameRun at the main
 * menu and backs out to it, which shows where the back key leads from each screen.
 */
package com.game.JewelsLegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.game.JewelsLegend.board.Board;
import com.game.JewelsLegend.board.Gem;
import com.game.JewelsLegend.data.GameData;
import com.game.JewelsLegend.data.GameState;
import com.rabbit.gbd.graphics.g2d.SpriteAtlas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** World map, level select and the back key, help. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest
{
	/** The number drawn in yellow digits (sprites 349-358) right of x = 250 on the row at y. */
	private static int yellowNumberAt(int y)
	{
		// Reads digits left to right, so sprite 350 to the left of sprite 351 gives 12. Draws at
		// other y values or outside x 250-349 are ignored.
		int number = 0;
		for (int x = 250; x < 350; x++)
		{
			for (SpriteAtlas.Draw d : SpriteAtlas.draws)
			{
				if (d.x == x && d.y == y && d.id >= 349 && d.id <= 358)
				{
					number = number * 10 + d.id - 349;
				}
			}
		}
		return number;
	}

	/** Each cell's gem type and state, read from Board.tiles. */
	private static String board() throws Exception
	{
		// tiles is private and static, hence the reflection and the null receiver; renaming it or
		// changing its type breaks this helper.
		Field f = Board.class.getDeclaredField("tiles");
		f.setAccessible(true);
		StringBuilder s = new StringBuilder();
		for (Gem[] row : (Gem[][]) f.get(null))
		{
			for (Gem g : row)
			{
				// One token per cell, with "-" for no gem, so two strings are equal only if every
				// cell matches.
				s.append(g == null ? "-" : g.type + ":" + g.state).append(' ');
			}
		}
		return s.toString();
	}

	@Test
	public void worldMapShowsStarTotalsAndOpensAWorld()
	{
		GameRun run = new GameRun();
		assertTrue(run.toMenu());
		// Stars: chain mode worlds 1, 2, 3 get 12, 5, 7; swap mode world 1 gets 9.
		GameState.gameMode = 1;
		// Rows are worlds 1-3; columns are the stars for levels 0 and 1.
		int[][] counts = { { 3, 9 }, { 5, 0 }, { 4, 3 } };
		for (int w = 1; w <= 3; w++)
		{
			GameState.worldIndex = w;
			GameData.recordScore(0, 100, counts[w - 1][0]);
			GameData.recordScore(1, 100, counts[w - 1][1]);
		}
		GameState.gameMode = 2;
		GameState.worldIndex = 1;
		// These are swap-mode stars for world 1. The chain-mode map must not count them, so it
		// shows 12, not 21.
		GameData.recordScore(0, 100, 9);

		run.press(160, 380);
		assertTrue(run.reach(9));
		assertEquals(12, yellowNumberAt(150));
		assertEquals(5, yellowNumberAt(250));
		assertEquals(7, yellowNumberAt(350));

		// y 250 is world 2's button.
		run.press(160, 250);
		assertTrue(run.reach(6));
		assertEquals(2, GameState.worldIndex);
		// Back from the level select goes to the world map, and from there to the menu.
		run.back();
		assertTrue(run.reach(9));
		run.back();
		assertTrue(run.toMenu());
	}

	@Test
	public void levelSelectStartsOpenLevelsScrollsAndBacksOut()
	{
		GameRun run = new GameRun();
		assertTrue(run.toMenu());
		// Levels 0-19 have scores, so 20-22 are open, 23 is closed and the list opens at row 5.
		for (int level = 0; level < 20; level++)
		{
			GameData.recordScore(level, 100, 1);
		}
		run.press(160, 320);
		assertTrue(run.reach(9));
		run.press(160, 150);
		assertTrue(run.reach(6));
		run.frames(1);
		// Level 20 is in column 0 at y 80 + 35 + 5 * 70 - 350 = 115. Level 23, in column 3 at x
		// 265, is drawn locked.
		assertTrue(GameRun.drawnAt(604, 55, 115));
		assertTrue(GameRun.drawnAt(606, 265, 115));

		// Tapping the locked level must leave the scene unchanged.
		run.tap(265, 115);
		run.frames(60);
		assertTrue(run.atScene(6));

		// A fast drag from level 21 down to level 17's place scrolls to the top; lifted on an
		// open level, it selects nothing.
		run.touch(MotionEvent.ACTION_DOWN, 125, 115);
		run.frames(1);
		// Four moves of 70 each, one per frame, ending at y 395.
		for (int y = 185; y <= 395; y += 70)
		{
			run.touch(MotionEvent.ACTION_MOVE, 125, y);
			run.frames(1);
		}
		run.touch(MotionEvent.ACTION_UP, 125, 395);
		run.frames(60);
		assertTrue(run.atScene(6));

		// Level 1 now sits where level 21 was.
		run.tap(125, 115);
		assertTrue(run.until(() -> run.atScene(4) && GameState.sceneState == 6, 600));
		assertEquals(1, GameState.stageCount);

		run.back();
		assertTrue(run.until(() -> GameState.sceneState == 9, 40));
		// On the paused board, (160, 330) leads back to the level select.
		run.press(160, 330);
		assertTrue(run.reach(6));
		run.back();
		assertTrue(run.reach(9));
		run.back();
		assertTrue(run.toMenu());
	}

	@Test
	public void helpReturnsToTheMenuOrThePausedBoard() throws Exception
	{
		GameRun run = new GameRun();
		assertTrue(run.toMenu());
		run.press(30, 450);
		assertTrue(run.reach(7));
		assertTrue(GameRun.drawn(608));
		// The first tap turns page 0 to page 1; the next, on the last page, leaves to the menu.
		run.tap(160, 267);
		assertTrue(GameRun.drawn(609));
		run.tap(160, 267);
		assertTrue(run.toMenu());

		assertTrue(run.play(2, 1, 1));
		// (295, 19) pauses the game, setting sceneState to 9.
		run.press(295, 19);
		assertEquals(9, GameState.sceneState);
		String before = board();
		run.press(80, 400);
		assertTrue(run.reach(7));
		// Help opened from the pause leaves to scene 5. The paused state and every tile must come
		// back unchanged.
		run.back();
		assertTrue(run.reach(5));
		run.frames(30);
		assertEquals(9, GameState.sceneState);
		assertEquals(before, board());
	}
}
