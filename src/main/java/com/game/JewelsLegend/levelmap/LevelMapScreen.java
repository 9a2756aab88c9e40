package com.game.JewelsLegend.levelmap;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsLegend.GameEngine;
import com.game.JewelsLegend.InputListener;
import com.game.JewelsLegend.data.GameData;
import com.game.JewelsLegend.data.GameState;
import com.game.JewelsLegend.data.ResourceIds;
import com.game.JewelsLegend.skill.SpritePool;
import com.game.JewelsLegend.stage.BlinkEffect;
import com.game.JewelsLegend.stage.FlashBanner;
import com.game.JewelsLegend.stage.GameUtil;
import com.game.JewelsLegend.stage.InputQueue;
import com.game.JewelsLegend.stage.SoundManager;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.c_2;
import com.rabbit.gbd.graphics.transition.TransitionType;

/**
 * World map: one button per world with its star total. A world opens its level select.
 */
public class LevelMapScreen implements InputListener {
    /** Button ids 301-303 are worlds 1-3, drawn with sprites 600-602. */
    private static final int WORLD_BUTTON_ID = 300;
    private static final int WORLD_SPRITE = 600;
    private static final int STAR_SPRITE = 603;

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
        Engine.graphics.loadTexture("worldmap.tex", 0, 0);
        Engine.graphics.startTransition(TransitionType.FadeInFromBlack, 0, 0.3f);
        GameState.fadeState = 1;
    }

    private void fadeOut() {
        Engine.graphics.startTransition(TransitionType.FadeOutToBlack, 0, 0.3f);
        GameState.fadeState = 2;
    }

    private void update() {
        synchronized (this) {
            InputQueue.snapshot();
        }
        GameUtil.updateDelta();
        drawWorlds();
        handleClicks();
        FlashBanner.draw();
        SoundManager.playQueued();
        SpritePool.updateAll();
        checkSceneChange();
    }

    private void drawWorlds() {
        // No new presses once a scene change is pending.
        boolean open = GameState.currentScene == GameState.nextScene;
        for (int world = 1; world <= 3; world++) {
            int y = 50 + world * 100;
            BlinkEffect.drawBlinkAndCheck(WORLD_BUTTON_ID + world, WORLD_SPRITE + world - 1, 242,
                    160, y, 3, open);
            c_2.f.c(STAR_SPRITE, 230, y, 4);
            GameUtil.drawNumber(GameData.sumCount(world), 250, y, 12, 1, 1, ResourceIds.idsYellow, 4);
        }
    }

    private void handleClicks() {
        BlinkEffect.tick();
        switch (BlinkEffect.lastId) {
            case WORLD_BUTTON_ID + 1:
            case WORLD_BUTTON_ID + 2:
            case WORLD_BUTTON_ID + 3:
                GameState.worldIndex = BlinkEffect.lastId - WORLD_BUTTON_ID;
                GameUtil.setNextScene(6);
                break;
        }
        BlinkEffect.lastId = -1;
    }

    public void start() {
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
        if (keyCode != 4) {
            return false;
        }
        GameUtil.setNextScene(3);
        return true;
    }

    @Override
    public boolean touch(MotionEvent event) {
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
