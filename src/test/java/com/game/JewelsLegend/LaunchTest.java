/*
 * Starts the app once and follows it until the main menu panel opens, recording each distinct
 * currentScene along the way. The expected list [2, 3] means the splash was already entered when
 * setup returned and no other scene came in between. The save file's length must match exactly.
 */
package com.game.JewelsLegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.JewelsLegend.data.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The app starts on the splash, loads the save file, and opens the main menu. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	@Test
	public void splashThenMenuWithSaveFile()
	{
		GameRun run = new GameRun();
		List<Integer> scenes = new ArrayList<>();
		scenes.add(GameState.currentScene);
		run.until(() -> {
			if (GameState.currentScene != scenes.get(scenes.size() - 1))
			{
				scenes.add(GameState.currentScene);
			}
			return run.atScene(3) && GameState.sceneState == 33;
		}, 1000);
		File save = new File(run.activity.getFilesDir(), "JewelsStar.ini");
		System.out.println("scenes passed: " + scenes);
		System.out.println("save file: " + save + " (" + save.length() + " bytes)");

		assertEquals(List.of(2, 3), scenes);
		assertTrue(GameState.loaded);
		assertEquals(7239, save.length());
	}
}
