/*
 * Activity entry point that builds the GameEngine, starts the engine at a 320 by 534 game size,
 * derives the banner height from display metrics and sets up ads; key and touch events go straight
 * to the engine, and pause and resume drive the ad lifecycle.
 */
package com.game.JewelsLegend;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsLegend.data.GameState;
import com.games.MoreGames.API.AdInfo;
import com.games.MoreGames.API.AdManager;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.app.GameActivity;

public class main extends GameActivity 
{
	private GameEngine engine;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		engine = new GameEngine();
		
		DisplayMetrics rv = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(rv);
		
		AdInfo.startupFlag = false;
		
		initialize(this, engine,
				320, 534, 2,
				2048
		);
		
		GameState.screenWidth = 320;
		GameState.screenHeight = 534;
		
		// Example: scaledDensity 2 and heightPixels 1280 give 534 × 2 = 1068 ≤ 1280, so
		// bannerHeight is 25; with density 3, 1602 > 1280 and it stays 50.
		if (GameState.screenHeight * rv.scaledDensity <= rv.heightPixels)
			 GameState.bannerHeight = 50.0F / rv.scaledDensity;
		else 
			 GameState.bannerHeight = 50;
		
		Engine.renderer.configure(
				1,
				15,
				25
		);
		
    	AdManager.initAds(this, false);
		AdManager.loadInterstitial();
		AdManager.showBanner();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		return engine.keyDown(keyCode, event);
	}
	
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) 
    {
    	return engine.keyUp(keyCode, event);
    }
	
	@Override
	protected void onPause()
	{
		// A finishing activity destroys its ads instead of pausing them; either way this runs
		// before super.onPause.
		if (isFinishing()) 
		{
			AdManager.destroyAds();
		} else AdManager.pauseAds();

		super.onPause();
	}
	
	@Override
	protected void onResume()	
	{
		AdManager.resumeAds();

		super.onResume();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		return engine.touch(event);
	}
}
