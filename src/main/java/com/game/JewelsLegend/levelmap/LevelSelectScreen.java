/*
 * Each frame reads the vertical drag, moves and clamps the scroll, and draws the visible level
 * buttons and the header. BlinkEffect then reports a pressed button, which sets the level index
 * and moves to scene 4. enter() must run first: it resets shared state and sets the level count,
 * the scroll limit and the opening scroll from the save data for the current world. Only open
 * levels can be selected, since locked ones are drawn with selection off. Back goes to the world
 * map, scene 9.
 */
package com.game.JewelsLegend.levelmap;

import android.view.KeyEvent;

import com.game.JewelsLegend.data.GameData;
import com.game.JewelsLegend.data.GameState;
import com.game.JewelsLegend.data.ResourceIds;
import com.game.JewelsLegend.stage.BlinkEffect;
import com.game.JewelsLegend.stage.GameUtil;
import com.rabbit.gbd.c_2;

/**
 * Level select: the world's levels in a grid of four columns that the player drags vertically.
 * Level i sits at x 55 + 70 * (i % 4), y 115 + 70 * (i / 4) - scrollY, and is button 1000 + i.
 */
public class LevelSelectScreen extends BasicScene {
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

    public LevelSelectScreen() {
        super("levelselect.tex");
    }

    private int clampScroll(int value) {
        // Keeps the scroll within 0 to maxScroll, so the list never moves above its first row or
        // past its last.
        return Math.max(0, Math.min(maxScroll, value));
    }

    @Override
    void update() {
        GameUtil.trackTouchY();
        scrollY = clampScroll(scrollY + GameUtil.computeScrollStep());
        drawLevels();
        handleClicks();
    }

    private void drawLevels() {
        // Only a finger-up that ended a tap selects, so drags do not.
        boolean tap = GameState.currentScene == GameState.nextScene && GameUtil.isTapReleased();
        for (int level = 0; level < levelCount; level++) {
            int x = 55 + (level % 4) * 70;
            // Row 0 is centred at 115. With scrollY at 350, level 20 in row 5 is centred at 80 +
            // 35 + 350 - 350 = 115.
            int y = LIST_TOP + ROW_HEIGHT / 2 + (level / 4) * ROW_HEIGHT - scrollY;
            // Skips buttons centred more than half a row outside the 80-410 list area.
            if (y < LIST_TOP - ROW_HEIGHT / 2 || y > LIST_BOTTOM + ROW_HEIGHT / 2) {
                continue;
            }
            if (GameData.isSlotAvailable(GameState.worldIndex, level)) {
                BlinkEffect.drawBlinkTouch(LEVEL_BUTTON_ID + level, LEVEL_SPRITE, LEVEL_HIGHLIGHT,
                        x, y, 3, tap);
                GameUtil.drawNumber(level + 1, x, y - 8, 10, 1, 5, ResourceIds.idsWhite, 4);
                // Stars are capped at 3 here, even when more were recorded.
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
        // Only level buttons have ids from 1000 up; -1 and smaller ids fall through.
        if (BlinkEffect.lastId >= LEVEL_BUTTON_ID) {
            GameState.stageCount = BlinkEffect.lastId - LEVEL_BUTTON_ID;
            GameUtil.setNextScene(4);
        }
        BlinkEffect.lastId = -1;
    }

    public void enter() {
        GameUtil.resetState();
        levelCount = GameData.getMaxSlots(GameState.worldIndex) - 1;
        // A levelCount of 98 gives (98 + 3) / 4 = 25 rows.
        int rows = (levelCount + 3) / 4;
        // 25 rows give 25 * 70 - 330 = 1420, the limit GameRun.levelY assumes. With levels 0-19
        // scored, the opening scroll is 20 / 4 * 70 = 350.
        maxScroll = Math.max(0, rows * ROW_HEIGHT - (LIST_BOTTOM - LIST_TOP));
        // Opens with the row of the first level without a score at the top.
        scrollY = clampScroll(GameData.findFreeSlot(GameState.worldIndex) / 4 * ROW_HEIGHT);
        enterScene();
    }

    @Override
    public boolean keyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        GameUtil.setNextScene(9);
        return true;
    }
}
