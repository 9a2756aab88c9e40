package com.game.JewelsLegend.levelmap;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsLegend.GameEngine;
import com.game.JewelsLegend.InputListener;
import com.game.JewelsLegend.data.GameData;
import com.game.JewelsLegend.data.GameState;
import com.game.JewelsLegend.skill.SpritePool;
import com.game.JewelsLegend.stage.BlinkEffect;
import com.game.JewelsLegend.stage.FlashBanner;
import com.game.JewelsLegend.stage.GameUtil;
import com.game.JewelsLegend.stage.InputQueue;
import com.game.JewelsLegend.stage.SoundManager;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.graphics.transition.TransitionType;

/**
 * Splash scene: loads the save file and the sounds, then opens the main menu after about two
 * seconds.
 */
public class SplashScreen implements InputListener {
    /** Standard 1/60 s frames the splash stays on screen. */
    private static final int SHOW_TICKS = 120;

    private void checkSceneChange() {
        if (GameState.currentScene != GameState.nextScene) {
            if (GameState.fadeState != 2) {
                fadeOut();
            }
            if (GameState.fadeOutDone) {
                GameEngine.scene.switchToScene(GameState.nextScene);
            }
        }
    }

    private void fadeIn() {
        Engine.graphics.loadTexture("splash.tex", 0, 0);
        Engine.graphics.startTransition(TransitionType.FadeInFromBlack, 0, 0.3f);
        GameState.fadeState = 1;
    }

    private void fadeOut() {
        Engine.graphics.startTransition(TransitionType.FadeOutToBlack, 0, 0.3f);
        GameState.fadeState = 2;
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

    private void update() {
        synchronized (this) {
            InputQueue.snapshot();
        }
        GameUtil.updateDelta();
        if (!GameState.loaded) {
            loadResources();
        }
        GameState.sceneTicks += GameUtil.scaleInt(1);
        if (GameState.sceneTicks >= SHOW_TICKS && GameState.currentScene == GameState.nextScene) {
            GameUtil.setNextScene(3);
        }
        FlashBanner.draw();
        SoundManager.playQueued();
        SpritePool.updateAll();
        checkSceneChange();
    }

    public void enter() {
        // startGame enters this scene directly, so nextScene may still hold an older id.
        GameState.nextScene = 2;
        GameState.currentScene = GameState.nextScene;
        InputQueue.clear();
        BlinkEffect.reset();
        fadeIn();
    }

    @Override
    public void tick(float delta) {
        update();
    }

    @Override
    public boolean keyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean touch(MotionEvent event) {
        // Queued like the other scenes, though the splash reads no input.
        if (event.getAction() == 0) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            synchronized (this) {
                InputQueue.pushPress(x, y);
            }
        } else if (event.getAction() == 2) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            synchronized (this) {
                InputQueue.pushRelease(x, y);
            }
        } else if (event.getAction() == 1) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            synchronized (this) {
                InputQueue.pushMove(x, y);
            }
        }
        return false;
    }

    @Override
    public boolean keyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
