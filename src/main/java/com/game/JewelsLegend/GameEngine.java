/*
 * Receives game-loop and input callbacks and forwards them to a SceneController held in a static
 * field, next to a static CellList. Each constructor call replaces both statics and reseeds the
 * shared random generator from the nano clock. Window minimize and restore set GameState flags and
 * pause or resume everything through PauseManager.
 */
package com.game.JewelsLegend;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsLegend.data.GameState;
import com.game.JewelsLegend.levelmap.SceneController;
import com.game.JewelsLegend.stage.CountdownTimer;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.listener.GameListener;
import com.rabbit.gbd.math.MathHelper;
import com.rabbit.gbd.utils.EngineFlags;
import com.rabbit.gbd.utils.PauseManager;

import javax.microedition.khronos.opengles.GL10;

public class GameEngine implements GameListener
{
	public static SceneController    scene;
	public static CellList records;

	public GameEngine()
	{
		scene = new SceneController();	
		records = new CellList();
		MathHelper.random.setSeed(System.nanoTime());
	}
	
	@Override
	public void tick()
	{
		scene.tick();
	}

	@Override
	public void loadTextures(GL10 gl, int screenWidth, int screenHeight)
	{
	}

	public boolean keyDown(int keyCode, KeyEvent event) 
	{
		return scene.keyDown(keyCode, event);
	}

	/**
	 * The event's own coordinates are rewritten before the scene sees it, so the caller's
	 * MotionEvent is changed in place.
	 */
	public boolean touch(MotionEvent event) 
	{
		// convert screen coordinates to game coordinates
		event.setLocation(Engine.input.toGameX(event.getX()), Engine.input.toGameY(event.getY()));
		return scene.touch(event);
	}

	@Override
	public void init()
	{
	}

	public boolean keyUp(int keyCode, KeyEvent event)
	{
		return scene.keyUp(keyCode, event);
	}

	@Override
	public void onWindowMinimized()
	{
		GameState.minimized = true;
       	PauseManager.pauseAll();
	}

	@Override
	public void onWindowRestored()
	{
		// The clock sync runs before the restored flag and resumeAll; an interrupted sleep is
		// printed and the restore still completes.
		CountdownTimer.syncClock();
		GameState.restored = true;
		PauseManager.resumeAll();
		try
		{
			Thread.sleep(6);
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onInitGame()
	{
		scene.startGame();
		EngineFlags.setEnabled(false);
	}
}
