/*
 * Runs one frame for the menu-side scenes in a fixed order. It takes the input queued since the
 * last frame, advances the frame delta and lets the scene draw and react in update(). It then
 * draws the banner, plays queued sounds, updates sprites, and last checks for a pending scene
 * change. Touch events are pushed into InputQueue under the same lock that tick() takes, so a
 * frame sees each press, move or release whole. enterScene() must run when a scene is entered. A
 * scene asks to leave only by setting nextScene, and the switch waits for the fade-out to end.
 */
package com.game.JewelsLegend.levelmap;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsLegend.GameEngine;
import com.game.JewelsLegend.InputListener;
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
 * The frame, input and fades shared by the splash, world map, level select and help scenes,
 * done as MainMenuScene does them. Each scene draws and reacts in update().
 */
abstract class BasicScene implements InputListener {
    private final String texture;

    BasicScene(String texture) {
        this.texture = texture;
    }

    /** This frame's drawing and input handling, between the input snapshot and the shared end. */
    abstract void update();

    /** Entering: clears any pending scene change and the input, then fades in. */
    void enterScene() {
        // Copying nextScene here ends any pending change, so checkSceneChange stays idle until
        // update() asks for another scene.
        GameState.currentScene = GameState.nextScene;
        InputQueue.clear();
        BlinkEffect.reset();
        Engine.graphics.loadTexture(texture, 0, 0);
        Engine.graphics.startTransition(TransitionType.FadeInFromBlack, 0, 0.3f);
        GameState.fadeState = 1;
    }

    /** The scene switches only after the fade-out has ended. */
    private void checkSceneChange() {
        if (GameState.currentScene != GameState.nextScene) {
            if (GameState.fadeState != 2) {
                Engine.graphics.startTransition(TransitionType.FadeOutToBlack, 0, 0.3f);
                GameState.fadeState = 2;
            }
            if (GameState.fadeOutDone) {
                GameEngine.scene.switchToScene(GameState.nextScene);
            }
        }
    }

    @Override
    public void tick(float delta) {
        synchronized (this) {
            // Locks on this scene, the same lock touch() holds while pushing input.
            InputQueue.snapshot();
        }
        GameUtil.updateDelta();
        update();
        FlashBanner.draw();
        SoundManager.playQueued();
        SpritePool.updateAll();
        // Runs last, so update() and the shared drawing for this frame finish before the scene
        // switches.
        checkSceneChange();
    }

    @Override
    public boolean keyDown(int keyCode, KeyEvent event) {
        // Returning false leaves the key unhandled. HelpScreen, LevelMapScreen and
        // LevelSelectScreen override this for the back key.
        return false;
    }

    @Override
    public boolean touch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            synchronized (this) {
                InputQueue.pushPress(x, y);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            synchronized (this) {
                InputQueue.pushMove(x, y);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            synchronized (this) {
                InputQueue.pushRelease(x, y);
            }
        }
        // Returns false for every action; actions other than down, move and up are dropped.
        return false;
    }

    @Override
    public boolean keyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
