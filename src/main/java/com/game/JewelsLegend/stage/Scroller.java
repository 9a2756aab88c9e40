package com.game.JewelsLegend.stage;

public class Scroller {
	private static float scrollX = 0;
	private static float scrollY = 0;
	private static float timer;
	private static float limit;
	private static float bottom;
	private static boolean paused;
	public static void reset(){
		scrollX = 0;
		scrollY = 0;
		timer = 0;
		limit = 290;
		// bottom is the countdown bar's y at reset time, minus 15; a y of 200 gives 185.
		bottom = CountdownTimer.getBarY() - 15;
		paused  = false;
	}
	public static void tick(){
		timer++;
	}
}
