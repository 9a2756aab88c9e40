/*
 * Declares a tick taking a float interval, plus key-down, key-up and touch handlers that each
 * return a boolean.
 */
package com.game.JewelsLegend;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface InputListener
{
	public void tick(float interval);
	public boolean keyDown(int keyCode, KeyEvent event);
	public boolean touch(MotionEvent event);
	public boolean keyUp(int keyCode, KeyEvent event);
}
