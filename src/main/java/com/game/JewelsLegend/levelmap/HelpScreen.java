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
import com.rabbit.gbd.c_2;
import com.rabbit.gbd.graphics.transition.TransitionType;

/**
 * Help pages, turned by a tap, and the banners that introduce the cells of levels 15 and 22.
 * GameUtil.switchScene is never called here: sceneState still holds the paused game's state.
 */
public class HelpScreen implements InputListener {
    /** Page 0 is the menu and modes, page 1 how to play; sprites 608 and 609. */
    private static final int PAGE_SPRITE = 608;
    private static final int PAGE_COUNT = 2;
    private static final int BOMB_BANNER = 610;
    private static final int LIGHTNING_BANNER = 611;
    private static final int OK_SPRITE = 612;
    private static int returnScene = 3;
    private static int page = 0;

    /**
     * scene 3 returns to the menu, scene 4 to the game through scene 5, which keeps its board.
     */
    public static void setStage(int scene, int firstPage) {
        returnScene = scene;
        page = firstPage;
    }

    public static boolean drawLevel15Banner() {
        return drawCellBanner(15, BOMB_BANNER);
    }

    public static boolean drawLevel22Banner() {
        return drawCellBanner(22, LIGHTNING_BANNER);
    }

    /**
     * Id 107 is handled by GameScene, which sets Board.inputLocked and so hides the banner.
     */
    private static boolean drawCellBanner(int level, int sprite) {
        if (GameState.stageCount + 1 != level) {
            return false;
        }
        c_2.f.c(sprite, 160, 240, 6);
        BlinkEffect.drawBlinkAndCheck(107, OK_SPRITE, 242, 160, 330, 6, true);
        return true;
    }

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
        Engine.graphics.loadTexture("help.tex", 0, 0);
        Engine.graphics.startTransition(TransitionType.FadeInFromBlack, 0, 0.3f);
        GameState.fadeState = 1;
    }

    private void fadeOut() {
        Engine.graphics.startTransition(TransitionType.FadeOutToBlack, 0, 0.3f);
        GameState.fadeState = 2;
    }

    private void leave() {
        if (returnScene == 4) {
            GameUtil.setNextScene(5);
        } else {
            GameUtil.setNextScene(3);
        }
    }

    private void update() {
        synchronized (this) {
            InputQueue.snapshot();
        }
        GameUtil.updateDelta();
        c_2.f.c(PAGE_SPRITE + page, 160, 267, 3);
        if (InputQueue.isPressDown() && GameState.currentScene == GameState.nextScene) {
            SoundManager.queue(1);
            // The last page stays on screen while help fades out.
            if (page + 1 < PAGE_COUNT) {
                page++;
            } else {
                leave();
            }
        }
        FlashBanner.draw();
        SoundManager.playQueued();
        SpritePool.updateAll();
        checkSceneChange();
    }

    public void enter() {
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
        leave();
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
