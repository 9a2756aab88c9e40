/*
 * Checks the level countdown, the record queue drained by EventDispatcher, AnimatedSprite frame
 * timing, CellList storage and the InputQueue snapshot, driving the game's static state directly
 * under Robolectric. For the countdown, pass() moves the main looper's clock, and settle() then
 * runs frames with a fixed delta, so the progress read back depends only on the time pass() let
 * through. Each of the other tests sets its own statics (SpritePool, GameEngine.records,
 * InputQueue) at its start so that it begins from known values.
 */
package com.game.JewelsLegend.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.JewelsLegend.Cell;
import com.game.JewelsLegend.CellList;
import com.game.JewelsLegend.GameEngine;
import com.game.JewelsLegend.data.GameState;
import com.game.JewelsLegend.skill.AnimatedSprite;
import com.game.JewelsLegend.skill.SkillSpawner;
import com.game.JewelsLegend.skill.SpritePool;
import com.rabbit.gbd.c_2;
import com.rabbit.gbd.graphics.g2d.SpriteAtlas;
import com.rabbit.gbd.utils.h;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Rules under the level clock, the frame's event queue, effect sprites and the touch input. */
@RunWith(RobolectricTestRunner.class)
public class StageRulesTest
{
	private static void pass(Duration time)
	{
		// Under Robolectric the main looper's clock is the SystemClock uptime, so idleFor moves
		// that time on by the given amount and runs whatever falls due meanwhile.
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	/** Runs frames without time passing until the bar has eased onto the time left; returns it. */
	private static float settle(CountdownTimer timer)
	{
		// 120 frames of 0.0167 s give about 2 s of frame delta for the bar to ease. The asserts
		// allow only 0.0001 of error, so a slower ease would need more frames here.
		for (int i = 0; i < 120; i++)
		{
			// No frame loop runs in this test, so each frame sets the engine delta in h by hand.
			h.a(0.0167f);
			GameUtil.updateDelta();
			timer.endFrame();
		}
		return CountdownTimer.getProgress();
	}

	@Test
	public void countdownCountsOnlyUnpausedTime()
	{
		c_2.f = new SpriteAtlas();
		GameState.sceneState = 6;
		GameState.gameMode = 1;
		GameState.stageCount = 10;
		CountdownTimer timer = new CountdownTimer();
		timer.reset();
		// chain mode level 11: 240 s - 10 * 0.6 s = 234 s
		pass(Duration.ofMillis(117000));
		// 117 s of the 234 s have gone, leaving 117 / 234 = 0.5 of the bar.
		assertEquals(0.5f, settle(timer), 0.0001f);

		// a paused frame drops the time since the last frame, for that frame only
		pass(Duration.ofSeconds(60));
		CountdownTimer.pauseTimer();
		// The 60 s passed just before the pause count for nothing, so the bar stays at 0.5.
		assertEquals(0.5f, settle(timer), 0.0001f);
		pass(Duration.ofMillis(23400));
		// 23.4 s is a tenth of 234 s: 140.4 s gone leaves 93.6 / 234 = 0.4, which shows the pause
		// held for one frame only.
		assertEquals(0.4f, settle(timer), 0.0001f);

		// syncClock drops the time since the last frame
		pass(Duration.ofSeconds(60));
		CountdownTimer.syncClock();
		// Still 0.4: the 60 s before syncClock are not counted.
		assertEquals(0.4f, settle(timer), 0.0001f);

		// swap mode level 1: 270 s
		GameState.gameMode = 2;
		GameState.stageCount = 0;
		timer.reset();
		pass(Duration.ofMillis(67500));
		// After reset the length follows the new gameMode and stageCount: 67.5 s of 270 s gone
		// leaves 202.5 / 270 = 0.75.
		assertEquals(0.75f, settle(timer), 0.0001f);
	}

	@Test
	public void recordsAddedWhileDispatchingAreHandledInTheSamePass()
	{
		SpritePool.init();
		List<Integer> spawned = new ArrayList<>();
		// spawn reads GameEngine.records when it runs, so its record goes into the list set below.
		// Only effect 5 adds a record, which keeps the chain to two spawns.
		SpritePool.behaviors[0] = new SkillSpawner(SpritePool.sprites, SpritePool.behaviors, SpritePool.sprites[70])
		{
			@Override
			public void spawn(int type, int x, int y, float timerX, float speed)
			{
				spawned.add(type);
				if (type == 5)
				{
					GameEngine.records.addItem(100, 58, 0);
				}
			}
		};
		// This is set after the spawner is built but before any record is added, so the queue
		// holds only the record added below.
		GameEngine.records = new CellList();
		// record 56 spawns effect 5, whose spawn adds record 58 (effect 17)
		GameEngine.records.addItem(100, 56, 0);
		EventDispatcher.processEvents();
		// Effect 17 comes from a record added during dispatch, yet it is spawned in the same
		// processEvents call, after effect 5.
		assertEquals(List.of(5, 17), spawned);
		// The pass also removes the records it handled, including the one added while it ran.
		assertEquals(0, GameEngine.records.getCount());
	}

	@Test
	public void anEffectSpriteShowsEachFrameForItsDuration()
	{
		AnimatedSprite sprite = new AnimatedSprite();
		sprite.setFrameTable(new int[][] { { 503, 504 } });
		// two frames of one second each
		sprite.setParamTable(new int[][] { { 0, 0, 0, 0, 0, 0, 65536, 2 } });
		sprite.activate(0, 0, 0);
		// 0.5 s in: still the first frame.
		sprite.tick(0.5f);
		assertEquals(503, sprite.frameId);
		// 1.1 s in: the second frame, with 0.9 s of it left, so the sprite is not finished.
		sprite.tick(0.6f);
		assertEquals(504, sprite.frameId);
		assertFalse(sprite.isFinished());
		// 2.1 s in is past both one-second frames, so the sprite finishes.
		sprite.tick(1.0f);
		assertTrue(sprite.isFinished());
	}

	@Test
	public void cellListItemsAndClear()
	{
		CellList list = new CellList();
		list.addItem(1, 2, 3);
		list.addItemFull(100, 52, 7, 8, 9, 10);
		// Each kind of add makes one entry. Index 2, past the last entry, gives null rather than
		// throwing.
		assertEquals(2, list.getCount());
		assertNull(list.getItem(2));
		Cell cell = list.getItem(1);
		// The six getters return addItemFull's arguments in order: col, row, kind, stamp, hits,
		// score.
		assertEquals(100, cell.getCol());
		assertEquals(52, cell.getRow());
		assertEquals(7, cell.getKind());
		assertEquals(8, cell.getStamp());
		assertEquals(9, cell.getHits());
		assertEquals(10, cell.getScore());

		list.clear();
		assertEquals(0, list.getCount());
		// After clear even index 0 gives null, and the next add goes back to index 0.
		assertNull(list.getItem(0));
		list.addItem(4, 5, 6);
		assertEquals(4, list.getItem(0).getCol());
	}

	@Test
	public void inputSnapshotShowsEachEventOnce()
	{
		// Clearing and then taking one snapshot starts the test from a snapshot with no events in
		// it.
		InputQueue.clear();
		InputQueue.snapshot();
		InputQueue.pushPress(10, 20);
		InputQueue.setBackPressed(true);
		// the getters read the last snapshot, not the events since
		assertFalse(InputQueue.isPressDown());
		InputQueue.snapshot();
		// The press and back pushed before this snapshot show from here on.
		assertTrue(InputQueue.isPressDown());
		assertTrue(InputQueue.isBackPressed());
		InputQueue.pushMove(30, 40);
		// The press coordinates stay readable, while the move pushed after this snapshot waits for
		// the next one.
		assertEquals(10, InputQueue.getPressX());
		assertEquals(20, InputQueue.getPressY());
		assertFalse(InputQueue.isMoveDown());

		InputQueue.snapshot();
		// Press and back last for one snapshot only; the move pushed earlier now shows.
		assertFalse(InputQueue.isPressDown());
		assertFalse(InputQueue.isBackPressed());
		assertTrue(InputQueue.isMoveDown());
		assertEquals(30, InputQueue.getMoveX());
		assertEquals(40, InputQueue.getMoveY());
		InputQueue.pushRelease(50, 60);

		InputQueue.snapshot();
		// A move also shows in one snapshot only, and the release pushed after it shows now.
		assertFalse(InputQueue.isMoveDown());
		assertTrue(InputQueue.isReleaseDown());
		assertEquals(50, InputQueue.getReleaseX());
		assertEquals(60, InputQueue.getReleaseY());
		InputQueue.snapshot();
		// Nothing was pushed since the last snapshot, so the release is gone from this one.
		assertFalse(InputQueue.isReleaseDown());
	}
}
