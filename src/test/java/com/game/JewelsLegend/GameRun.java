/*
 * Drives the real activity under Robolectric with no thread of its own. Each frame is 16 ms of
 * idling on the main looper, so game ticks run only inside frames(). Touches are given in the
 * game's 320 by 534 coordinates and scaled to the window, keys go straight to the activity, and
 * results are read back through GameState and this frame's sprite draws. The helpers build on each
 * other: tap on touch and frames, press on tap, drag on touch with gemX and gemY, and play on
 * press, reach and until.
 */
package com.game.JewelsLegend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsLegend.data.GameData;
import com.game.JewelsLegend.data.GameState;
import com.rabbit.gbd.graphics.g2d.SpriteAtlas;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Launches main as Android does and plays it as a player would: frames on the main looper's
 * clock, touches at game coordinates mapped to the window, and keys.
 */
public class GameRun
{
	public final ActivityController<main> controller;
	public final main activity;

	public GameRun()
	{
		// setup() takes the activity through create, start and resume, so the first scene is
		// entered before any frame runs.
		controller = Robolectric.buildActivity(main.class).setup();
		activity = controller.get();
	}

	/** Runs n frames of 16 ms. */
	public void frames(int n)
	{
		for (int i = 0; i < n; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	/** Runs frames until the condition holds, at most max; returns whether it holds. */
	public boolean until(BooleanSupplier condition, int max)
	{
		// Checks before each frame, so a condition that already holds costs no frame. The final
		// check reports the state after at most max frames.
		for (int i = 0; i < max && !condition.getAsBoolean(); i++)
		{
			frames(1);
		}
		return condition.getAsBoolean();
	}

	public boolean atScene(int scene)
	{
		// Both must match, so a scene that has asked to leave no longer counts.
		return GameState.currentScene == scene && GameState.nextScene == scene;
	}

	/** Waits until the scene is entered and its fade-in is done. */
	public boolean reach(int scene)
	{
		// 1200 frames of 16 ms is about 19 s of game time.
		return until(() -> atScene(scene) && GameState.fadeInDone, 1200);
	}

	/** Sends a touch event at game coordinates (action: MotionEvent.ACTION_DOWN, _MOVE or _UP). */
	public void touch(int action, int x, int y)
	{
		DisplayMetrics m = activity.getResources().getDisplayMetrics();
		// The centre of the window pixel that maps back onto (x, y).
		float px = (x + 0.5f) * m.widthPixels / 320f;
		float py = (y + 0.5f) * m.heightPixels / 534f;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, px, py, 0);
		activity.onTouchEvent(event);
		event.recycle();
	}

	/** Presses and lifts at one point, a frame each. */
	public void tap(int x, int y)
	{
		// Down and up go in separate frames, so each tick's input snapshot sees them apart.
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	/** Presses a button and runs the frames of its blink. */
	public void press(int x, int y)
	{
		tap(x, y);
		frames(20);
	}

	public void back()
	{
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	/** A gem's centre on the screen: x of its column, y of its row and column. */
	public static int gemX(int col)
	{
		// Columns are 42 apart, so column 3 is at x 159.
		return 42 * col + 33;
	}

	public static int gemY(int row, int col)
	{
		// Odd columns sit 23 lower: row 2, column 1 is at 47 * 2 + 61 + 23 = 178.
		return 47 * row + 61 + col % 2 * 23;
	}

	/** Drags over the cells given as row, column pairs and lifts, a frame each. */
	public void drag(int... cells)
	{
		// cells holds row, column pairs and must hold at least one pair. The lift happens at the
		// last pair.
		int n = cells.length;
		for (int i = 0; i < n; i += 2)
		{
			touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, gemX(cells[i + 1]), gemY(cells[i], cells[i + 1]));
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, gemX(cells[n - 1]), gemY(cells[n - 2], cells[n - 1]));
		frames(1);
	}

	/** On chain mode's first tutorial board, a chain down each column that holds one of its three 2-hit cells. */
	public void chainFirstBoardHitCells()
	{
		// Chains down column 3 in rows 0-2, column 1 in rows 1-3 and column 5 in rows 1-3,
		// covering the 2-hit cells at (1,3), (2,1) and (2,5), with 100 frames between chains.
		drag(0, 3, 1, 3, 2, 3);
		frames(100);
		drag(1, 1, 2, 1, 3, 1);
		frames(100);
		drag(1, 5, 2, 5, 3, 5);
	}

	/** Whether this frame drew the sprite at (x, y). */
	public static boolean drawnAt(int id, int x, int y)
	{
		// SpriteAtlas.draws holds the current frame's draws, so these checks belong right after a
		// frame.
		for (SpriteAtlas.Draw d : SpriteAtlas.draws)
		{
			if (d.id == id && d.x == x && d.y == y)
			{
				return true;
			}
		}
		return false;
	}

	/** Whether this frame drew the sprite. */
	public static boolean drawn(int id)
	{
		for (SpriteAtlas.Draw d : SpriteAtlas.draws)
		{
			if (d.id == id)
			{
				return true;
			}
		}
		return false;
	}

	/** Runs the splash until the main menu's panel is open. */
	public boolean toMenu()
	{
		return reach(3) && until(() -> GameState.sceneState == 33, 100);
	}

	/** Where the level select draws a level, as it opens at the first level without a score. */
	public static int levelY(int level)
	{
		// 1420 is the scroll limit for 25 rows, 25 * 70 - 330, as LevelSelectScreen computes it.
		int scroll = Math.min(1420, GameData.findFreeSlot(GameState.worldIndex) / 4 * 70);
		return 115 + level / 4 * 70 - scroll;
	}

	/**
	 * From the open main menu: picks the mode (1 chain, 2 swap), the world and the level, passes
	 * help when it comes first, and plays until the board has filled.
	 */
	public boolean play(int mode, int world, int level)
	{
		// Chain is at y 380 and swap at y 320. Worlds and levels are pressed where LevelMapScreen
		// and LevelSelectScreen draw them.
		press(160, mode == 1 ? 380 : 320);
		reach(9);
		press(160, 50 + world * 100);
		reach(6);
		press(55 + level % 4 * 70, levelY(level));
		// World 1's first level shows how to play first (page 1 of help, sprite 609).
		until(() -> GameState.sceneState == 6 || drawn(609), 600);
		if (drawn(609))
		{
			// Page 1 is the last page, so this tap leaves help.
			tap(160, 267);
		}
		boolean playing = until(() -> GameState.sceneState == 6, 600);
		// Only the wait for sceneState 6 decides the result; the earlier reach calls are not
		// checked.
		frames(150);
		return playing;
	}
}
