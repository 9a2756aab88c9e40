/*
 * Loads the save and the sounds on its first frame, then counts frames through GameUtil.scaleInt.
 * Once 120 have passed and no change is pending, it asks for the menu. The loaded flag keeps
 * loading from running twice. enter() forces nextScene to 2 before enterScene copies it.
 */
package com.game.JewelsLegend.levelmap;

import com.game.JewelsLegend.data.GameData;
import com.game.JewelsLegend.data.GameState;
import com.game.JewelsLegend.stage.GameUtil;
import com.game.JewelsLegend.stage.SoundManager;

/**
 * Splash scene: loads the save file and the sounds, then opens the main menu after about two
 * seconds.
 */
public class SplashScreen extends BasicScene {
    /** Standard 1/60 s frames the splash stays on screen. */
    private static final int SHOW_TICKS = 120;

    public SplashScreen() {
        super("splash.tex");
    }

    /**
     * Runs in the first tick, not in enter(): startGame resets loaded and sceneTicks right after
     * entering this scene.
     */
    private void loadResources() {
        GameData.loadGame();
        SoundManager.loadSounds();
        SoundManager.applyVolumes();
        if (GameData.musicOn) {
            SoundManager.playBgm();
        }
        GameState.loaded = true;
    }

    @Override
    void update() {
        if (!GameState.loaded) {
            loadResources();
        }
        GameState.sceneTicks += GameUtil.scaleInt(1);
        // The pending check keeps setNextScene from being called again on each later frame of the
        // fade-out.
        if (GameState.sceneTicks >= SHOW_TICKS && GameState.currentScene == GameState.nextScene) {
            GameUtil.setNextScene(3);
        }
    }

    public void enter() {
        // startGame enters this scene directly, so nextScene may still hold an older id.
        GameState.nextScene = 2;
        enterScene();
    }
}
