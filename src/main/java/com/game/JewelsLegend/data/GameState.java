/*
 * Static fields with no instances, accessors or locking. Scenes, board code and tests all read and
 * write them, so any frame sees values left by another scene. sceneState numbers the state inside
 * the current scene: the tests wait on 33 for the open main menu panel, 6 for a playing board and
 * 9 for a paused one.
 */
package com.game.JewelsLegend.data;

import com.rabbit.gbd.math.MathHelper;

import java.util.Random;

/**
 * Shared state of the running game: scenes, the level being played, its score, and the screen.
 */
public class GameState
{
	// scenes and the state inside the current scene
	public static int sceneState;
	/**
	 * currentScene differs from nextScene exactly while a scene change is pending. BasicScene
	 * fades out and switches, and enterScene copies nextScene back.
	 */
	public static int currentScene;
	public static int nextScene;
	public static int previousScene;
	public static int fadeState;
	public static boolean fadeInDone;
	public static boolean fadeOutDone;
	public static int frameCount;
	public static int introTicks;
	public static int sceneTicks;
	public static boolean loaded;
	public static boolean minimized;
	public static boolean restored;
	public static boolean saveEnabled;

	// the level: world 1 to 3, level index 0 to 98, mode 1 chain or 2 swap
	public static int worldIndex = 1;
	/**
	 * Zero-based: HelpScreen adds 1 to it before comparing with the level numbers 15 and 22.
	 */
	public static int stageCount;
	public static int gameMode = 2;
	public static boolean levelCleared;
	public static boolean levelFailed;

	// score
	public static int score;
	public static int pendingScore;
	public static int targetScore;

	// screen
	public static int screenWidth;
	public static int screenHeight;
	public static float bannerHeight;
	public static int shakeX;
	public static int shakeY;
	public static int shakeStep;
	public static int shakeStrength;
	public static boolean flashPending;

	// ads and promotions
	public static int adSlot;
	public static int adSlotCount;
	public static int promoIndex;
	public static int promoCount;

	/**
	 * Holds the Random that MathHelper.random referred to when this class loaded, so both names
	 * draw from one sequence unless that field is reassigned.
	 */
	public static Random random = MathHelper.random;
}
