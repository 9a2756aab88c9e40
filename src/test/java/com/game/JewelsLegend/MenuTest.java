/*
 * Drives the open main menu by pressing fixed points. The mode buttons set gameMode and open the
 * world map. The corner buttons open a store page, toggle sound and music, and exit on back. The
 * second test also checks that a music change reaches the save file only when the back key makes
 * the app finish.
 */
package com.game.JewelsLegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.game.JewelsLegend.data.GameData;
import com.game.JewelsLegend.data.GameState;
import com.rabbit.gbd.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The main menu's buttons and the back key. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	@Test
	public void modeButtonsOpenTheWorldMapInTheirMode()
	{
		GameRun run = new GameRun();
		assertTrue(run.toMenu());
		run.press(160, 380);
		assertTrue(run.reach(9));
		assertEquals(1, GameState.gameMode);

		// Back from the world map returns to the menu, so the other mode button can be pressed.
		run.back();
		assertTrue(run.toMenu());
		run.press(160, 320);
		assertTrue(run.reach(9));
		assertEquals(2, GameState.gameMode);
	}

	@Test
	public void rateSoundMusicAndBackToExit() throws Exception
	{
		GameRun run = new GameRun();
		assertTrue(run.toMenu());
		run.press(30, 400);
		// Robolectric records started activities instead of opening them, so the intent can be
		// read back here.
		Intent store = shadowOf(run.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.game.JewelsLegend", store.getDataString());

		// Pressing this button twice turns sound off and then on again; (290, 400) then turns
		// music off.
		run.press(290, 450);
		run.frames(1);
		assertFalse(c_2.e.b());
		assertFalse(GameData.soundOn);
		run.press(290, 450);
		run.frames(1);
		assertTrue(c_2.e.b());
		assertTrue(GameData.soundOn);
		run.press(290, 400);
		run.frames(1);
		assertFalse(c_2.e.a());
		assertFalse(c_2.e.music.containsKey(0));
		assertFalse(GameData.musicOn);
		assertFalse(run.activity.isFinishing());

		// The file still holds music on (byte 5) until the back key saves on the way out.
		File save = new File(run.activity.getFilesDir(), "JewelsStar.ini");
		assertEquals(1, Files.readAllBytes(save.toPath())[5]);
		run.back();
		assertTrue(run.until(run.activity::isFinishing, 200));
		assertEquals(0, Files.readAllBytes(save.toPath())[5]);
	}
}
