/*
 * Plays through the prompts that follow the game's progress: the rating prompt once enough time
 * has passed, a one-time report once a set is nearly full, and counters in AdManager and q that
 * record store and promotion requests. Each test steps a GameRun through real frames. Helpers
 * clear chain mode's first tutorial board by taking its key gem, send the app to the background
 * while the looper clock moves on, and relaunch it the way a new process would. Relaunching resets
 * GameState.saveEnabled, so every launch starts with saving off.
 */
package com.game.JewelsLegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.JewelsLegend.data.GameData;
import com.game.JewelsLegend.data.GameState;
import com.games.MoreGames.API.AdManager;
import com.games.MoreGames.API.ProgressReporter;
import com.games.MoreGames.API.q;
import com.rabbit.gbd.graphics.g2d.SpriteAtlas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Rating prompt, achievements, store pages and level-end promotions. */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest
{
	/** The column of the key gem, found by its highlight (sprites 546 to 560), or -1. */
	private static int keyColumn()
	{
		for (SpriteAtlas.Draw d : SpriteAtlas.draws)
		{
			if (d.id >= 546 && d.id <= 560)
			{
				// Board columns are 42 pixels apart, starting at x 33, so a highlight drawn at x
				// 117 gives column (117 - 33) / 42 = 2.
				return Math.round((d.x - 33) / 42);
			}
		}
		return -1;
	}

	/** Plays chain mode's first tutorial board (gems of one colour) until the key gem is taken. */
	private static void clearFirstLevel(GameRun run)
	{
		assertTrue(run.play(1, 1, 0));
		// Takes out the cells the first board needs hit before its key gem can come down.
		run.chainFirstBoardHitCells();
		run.frames(100);
		assertTrue(run.until(() -> keyColumn() >= 0, 600));
		run.frames(20);
		int c = keyColumn();
		// Dragging rows 1 to 3 under the key gem clears them and lets the key gem fall through.
		run.drag(1, c, 2, c, 3, c);
		run.frames(100);
	}

	/** Leaves the game in the background for the given time. */
	private static void away(GameRun run, Duration time)
	{
		// Pausing first makes the idle time pass in the background, not during play.
		run.controller.pause();
		shadowOf(Looper.getMainLooper()).idleFor(time);
		run.controller.resume();
	}

	/**
	 * Closes the app without a save on the way out and starts it again. A new process starts with
	 * saving not yet enabled; in the test JVM the static keeps its value, so it is set back.
	 */
	private static GameRun relaunch(GameRun run)
	{
		run.controller.pause().stop().destroy();
		// Reset by hand because the test JVM keeps static values that a new process would not.
		GameState.saveEnabled = false;
		GameRun again = new GameRun();
		assertTrue(again.toMenu());
		return again;
	}

	@Test
	public void ratingPromptAfterThirtyMinutesAndNeverIsKept() throws Exception
	{
		GameRun run = new GameRun();
		assertTrue(run.toMenu());
		away(run, Duration.ofMinutes(30));
		clearFirstLevel(run);
		// Thirty minutes in the background were enough for scene 13 to come up once the level
		// ends.
		assertTrue(run.until(() -> GameState.sceneState == 13, 900));
		run.press(250, 340);
		// Answering the prompt moves on to scene 10, the level-end scene.
		assertEquals(10, GameState.sceneState);
		byte[] save = Files.readAllBytes(new File(run.activity.getFilesDir(), "JewelsStar.ini").toPath());
		// ratingChoice is the int after screenState and three switches
		assertEquals(3, save[7]);

		run = relaunch(run);
		away(run, Duration.ofMinutes(30));
		clearFirstLevel(run);
		// Waits for either scene, so the assert below fails plainly if the prompt shows a second
		// time.
		assertTrue(run.until(() -> GameState.sceneState == 10 || GameState.sceneState == 13, 900));
		assertEquals(10, GameState.sceneState);
	}

	@Test
	public void fullSetIsReportedOnce()
	{
		GameRun run = new GameRun();
		assertTrue(run.toMenu());
		// 98 is saved so that the next launch sees it in the save file.
		GameData.countA = 98;
		GameData.saveGame();
		int before = ProgressReporter.reported.size();
		run = relaunch(run);
		// The relaunch adds exactly one report.
		assertEquals(before + 1, ProgressReporter.reported.size());
		assertEquals("http://www.stats-host.example/w/BasCount/cust1?pd=com.game.JewelsLegend",
				ProgressReporter.reported.get(before));
		// A third launch from the same save adds none, so the report is made only once.
		relaunch(run);
		assertEquals(before + 1, ProgressReporter.reported.size());
	}

	@Test
	public void storePagesAndLevelEndPromotions()
	{
		GameRun run = new GameRun();
		assertTrue(run.toMenu());
		int sdk = AdManager.initSdkRequests;
		run.press(160, 440);
		// The press asks the store once (initSdkRequests) and shows scene 33; both must hold on
		// the same frame within 300 frames.
		assertTrue(run.until(() -> AdManager.initSdkRequests == sdk + 1 && GameState.sceneState == 33, 300));

		int list = AdManager.moreGamesListRequests;
		clearFirstLevel(run);
		assertTrue(run.until(() -> GameState.sceneState == 10, 900));
		// Reaching the level end asks for the more-games list exactly once.
		assertEquals(list + 1, AdManager.moreGamesListRequests);

		// Retry, and let the level's 240 s run out.
		int promo = q.dRequests;
		// the tally counts up and its buttons slide in
		run.frames(600);
		// Retry on the tally restarts the level from full time.
		run.press(80, 440);
		assertTrue(run.until(() -> GameState.sceneState == 6, 600));
		// 230 s of the 240 s pass on the looper; the remaining frames carry the clock to time up,
		// scene 11.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(230));
		assertTrue(run.until(() -> GameState.sceneState == 11, 1500));
		assertEquals(promo + 1, q.dRequests);
	}
}
