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
 * Level select: the world's levels in a grid of four columns that the player drags vertically.
 * Level i sits at x 55 + 70 * (i % 4), y 115 + 70 * (i / 4) - scrollY, and is button 1000 + i.
 */
public class LevelSelectScreen implements InputListener {
    private static final int LEVEL_BUTTON_ID = 1000;
    private static final int LEVEL_SPRITE = 604;
    private static final int LEVEL_HIGHLIGHT = 605;
    private static final int LOCK_SPRITE = 606;
    private static final int HEADER_SPRITE = 607;
    private static final int STAR_SPRITE = 603;
    /** The list area, the same range BlinkEffect.isInRange accepts. */
    private static final int LIST_TOP = 80;
    private static final int LIST_BOTTOM = 410;
    private static final int ROW_HEIGHT = 70;
    private int levelCount;
    private int maxScroll;
    private int scrollY;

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
        Engine.graphics.loadTexture("levelselect.tex", 0, 0);
        Engine.graphics.startTransition(TransitionType.FadeInFromBlack, 0, 0.3f);
        GameState.fadeState = 1;
    }

    private void fadeOut() {
        Engine.graphics.startTransition(TransitionType.FadeOutToBlack, 0, 0.3f);
        GameState.fadeState = 2;
    }

    private int clampScroll(int value) {
        return Math.max(0, Math.min(maxScroll, value));
    }

    private void update() {
        synchronized (this) {
            InputQueue.snapshot();
        }
        GameUtil.updateDelta();
        // trackTouchX reads the y coordinates, so it follows vertical drags.
        GameUtil.trackTouchX();
        scrollY = clampScroll(scrollY + GameUtil.computeScrollStep());
        drawLevels();
        handleClicks();
        FlashBanner.draw();
        SoundManager.playQueued();
        SpritePool.updateAll();
        checkSceneChange();
    }

    private void drawLevels() {
        // Only a finger-up that ended a tap selects, so drags do not.
        boolean tap = GameState.currentScene == GameState.nextScene && GameUtil.isTapReleased();
        for (int level = 0; level < levelCount; level++) {
            int x = 55 + (level % 4) * 70;
            int y = LIST_TOP + ROW_HEIGHT / 2 + (level / 4) * ROW_HEIGHT - scrollY;
            if (y < LIST_TOP - ROW_HEIGHT / 2 || y > LIST_BOTTOM + ROW_HEIGHT / 2) {
                continue;
            }
            if (GameData.isSlotAvailable(GameState.worldIndex, level)) {
                BlinkEffect.drawBlinkTouch(LEVEL_BUTTON_ID + level, LEVEL_SPRITE, LEVEL_HIGHLIGHT,
                        x, y, 3, tap);
                GameUtil.drawNumber(level + 1, x, y - 8, 10, 1, 5, ResourceIds.idsWhite, 4);
                int stars = Math.min(3, GameData.getBestCount(level));
                for (int s = 0; s < stars; s++) {
                    c_2.f.c(STAR_SPRITE, x - 16 + s * 16, y + 16, 4);
                }
            } else {
                BlinkEffect.drawBlinkTouch(LEVEL_BUTTON_ID + level, LOCK_SPRITE, LEVEL_HIGHLIGHT,
                        x, y, 3, false);
            }
        }
        // The header covers rows scrolled above the list.
        c_2.f.c(HEADER_SPRITE, 160, 40, 5);
        GameUtil.drawNumber(GameState.worldIndex, 200, 40, 20, 1, 1, ResourceIds.idsGreen, 6);
    }

    private void handleClicks() {
        BlinkEffect.tick();
        if (BlinkEffect.lastId >= LEVEL_BUTTON_ID) {
            GameState.stageCount = BlinkEffect.lastId - LEVEL_BUTTON_ID;
            GameUtil.setNextScene(4);
        }
        BlinkEffect.lastId = -1;
    }

    public void enter() {
        GameState.currentScene = GameState.nextScene;
        InputQueue.clear();
        BlinkEffect.reset();
        GameUtil.resetState();
        levelCount = GameData.getMaxSlots(GameState.worldIndex) - 1;
        int rows = (levelCount + 3) / 4;
        maxScroll = Math.max(0, rows * ROW_HEIGHT - (LIST_BOTTOM - LIST_TOP));
        // Opens with the row of the first level without a score at the top.
        scrollY = clampScroll(GameData.findFreeSlot(GameState.worldIndex) / 4 * ROW_HEIGHT);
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
        GameUtil.setNextScene(9);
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
