/*
 * Drives a GameRun into chain mode's second level and checks that the level clock, read through
 * CountdownTimer.getProgress, stands still while the game is paused and runs again afterwards.
 * Time moves forward only by idling Robolectric's main looper, so a pause holds only if the clock
 * ignores the looper time that passes during it. The first test pauses through the in-game overlay
 * and then restarts the level from it. The second pauses the Activity through its controller and
 * also checks the ad and engine pause flags.
 */
package com.game.JewelsLegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.JewelsLegend.data.GameState;
import com.game.JewelsLegend.stage.CountdownTimer;
import com.games.MoreGames.API.AdManager;
import com.rabbit.gbd.utils.PauseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Pause overlay and pause of the Activity, on chain mode's second level (240 s less 0.6 s).
 * The time bar (CountdownTimer.getProgress) shows the time left as a share of the level's time.
 */
@RunWith(RobolectricTestRunner.class)
public class PauseTest
{
	@Test
	public void overlayStopsClockResumesAndRestarts()
	{
		GameRun run = new GameRun();
		assertTrue(run.toMenu());
		assertTrue(run.play(1, 1, 1));
		// The share of the bar left when play starts; each pause is measured against it.
		float before = CountdownTimer.getProgress();
		run.back();
		run.frames(20);
		// Back during play lands on scene 9, the state the overlay is asserted in again further
		// down.
		assertEquals(9, GameState.sceneState);
		// 30 s in the overlay would take an eighth of the bar.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		// Leaving the overlay returns to scene 6, the scene play runs in throughout these files.
		run.press(160, 190);
		assertEquals(6, GameState.sceneState);
		run.frames(60);
		// If the clock had counted the overlay's 30 s, the bar would be about 30 / 239.4 = 0.125
		// lower, far outside the 0.01 tolerance.
		assertEquals(before, CountdownTimer.getProgress(), 0.01f);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		// With play running, 20 s of 239.4 s is about 0.084 of the bar, so a running clock clears
		// the 0.05 margin.
		assertTrue(CountdownTimer.getProgress() < before - 0.05f);
		run.press(295, 19);
		assertEquals(9, GameState.sceneState);
		run.press(160, 260);
		// The restart reloads the level, which can take several hundred frames before play is back
		// in scene 6.
		assertTrue(run.until(() -> GameState.sceneState == 6, 600));
		run.frames(100);
		// stageCount 1 shows the same second level was loaded again, and the bar starts full.
		assertEquals(1, GameState.stageCount);
		assertEquals(1f, CountdownTimer.getProgress(), 0.005f);
	}

	@Test
	public void activityPausePausesAdsEngineAndClock()
	{
		GameRun run = new GameRun();
		assertTrue(run.toMenu());
		assertTrue(run.play(1, 1, 1));
		float before = CountdownTimer.getProgress();
		run.controller.pause();
		assertTrue(AdManager.paused);
		assertTrue(PauseManager.paused);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		// The flags are checked right after resume, before any frame runs, so resume clears them
		// directly.
		run.controller.resume();
		assertFalse(AdManager.paused);
		assertFalse(PauseManager.paused);
		run.frames(60);
		assertEquals(6, GameState.sceneState);
		assertEquals(before, CountdownTimer.getProgress(), 0.01f);
	}
}
