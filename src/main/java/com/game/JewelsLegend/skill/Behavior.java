/*
 * Hooks AnimatedSprite calls after its own update each tick and on each touch.
 */
package com.game.JewelsLegend.skill;

import android.view.MotionEvent;

public interface Behavior {
	public void tick(float deltaTime);
	public void touch(MotionEvent event);
}
