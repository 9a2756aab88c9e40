/*
 * Runs the main menu as a three-state slide: state 32 moves the button panels in, 33 waits, and 34
 * moves them out and then acts on the chosen button. Each frame, update snapshots queued touches,
 * advances the state, draws and hit-tests the buttons, handles the pressed id, and finally checks
 * for a scene change. Button presses and the back key only record pendingAction and start the
 * slide-out. The action runs once the panel is hidden, and leaving the menu waits for the shared
 * fade-out to finish.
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
import com.games.MoreGames.API.AdManager;
import com.games.MoreGames.API.MoreGamesLauncher;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.graphics.transition.TransitionType;

/**
 * Main menu scene with animated button panel
 */
public class MainMenuScene implements InputListener {
    /**
     * Speeds are scaled by GameUtil.scaleInt before use, and the hidden and shown positions below
     * are the exact targets the slides compare against.
     */
    private final int slideSpeedX = 16;
    private final int lowerSlideSpeed = 8;
    private final int hiddenX = -80;
    private final int lowerHiddenX = 400;
    private final int shownX = 160;
    private final int lowerShownX = 290;
    private int lowerPanelX;
    private int panelX;
    private int menuLevel;
    private boolean panelOpen;
    /**
     * Holds the button id or back-key code chosen before the slide-out; slideClose reads it once
     * panelX reaches hiddenX.
     */
    private int pendingAction;

    private void resetState() {
        menuLevel = 0;
        panelOpen = false;
        panelX = hiddenX;
        lowerPanelX = lowerHiddenX;
        GameState.introTicks = 0;
        // Making currentScene equal nextScene keeps checkSceneChange from starting a fade-out as
        // soon as the menu is entered again.
        GameState.currentScene = GameState.nextScene;
        GameState.gameMode = 2;
        GameState.worldIndex = 1;
        GameState.stageCount = 0;
        BlinkEffect.reset();
        InputQueue.clear();
        SpritePool.releaseAll();
        // State 32 starts the slide-in from the hidden positions set above.
        GameUtil.switchScene(32);
    }

    private void checkSceneChange() {
        if (GameState.currentScene != GameState.nextScene) {
            // fadeState 2 marks a fade-out already begun, so the transition starts only once; the
            // switch itself waits until FadeListener sets fadeOutDone.
            if (GameState.fadeState != 2) {
                fadeOutMenu();
            }
            if (GameState.fadeOutDone) {
                GameEngine.scene.switchToScene(GameState.nextScene);
            }
        }
    }

    private void fadeInMenu() {
        Engine.graphics.loadTexture("menu.tex", 0, 0);
        Engine.graphics.startTransition(TransitionType.FadeInFromBlack, 0, 0.3f);
        GameState.fadeState = 1;
    }

    private void fadeOutMenu() {
        Engine.graphics.startTransition(TransitionType.FadeOutToBlack, 0, 0.3f);
        GameState.fadeState = 2;
    }

    private void update() {
        AdManager.getAdInfo().isBannerReady();
        // Takes the snapshot under the same lock that touch() uses to push events, so the two do
        // not interleave.
        synchronized (this) {
            InputQueue.snapshot();
        }
        switch (GameState.sceneState) {
            case 32:
                slideOpen();
                break;
            case 33:
                idle();
                break;
            case 34:
                slideClose();
                break;
        }
        GameUtil.updateDelta();
        drawMenu();
        handleClicks();
        FlashBanner.draw();
        SoundManager.playQueued();
        SpritePool.updateAll();
        // Runs last, so a scene requested during this frame's click handling is acted on in the
        // same frame.
        checkSceneChange();
    }

    private void slideOpen() {
        // The value from clampStep is added to the current position. Arrival is tested by exact
        // equality with shownX, so state 33 begins only when a step lands on it.
        lowerPanelX = (int) (GameUtil.clampStep(lowerPanelX, lowerShownX, GameUtil.scaleInt(lowerSlideSpeed)) + lowerPanelX);
        panelX = (int) (GameUtil.clampStep(panelX, shownX, GameUtil.scaleInt(slideSpeedX)) + panelX);
        if (panelX == shownX) {
            GameUtil.switchScene(33);
        }
    }

    private void idle() {
    }

    private void slideClose() {
        lowerPanelX = (int) (GameUtil.clampStep(lowerPanelX, lowerHiddenX, GameUtil.scaleInt(lowerSlideSpeed)) + lowerPanelX);
        panelX = (int) (GameUtil.clampStep(panelX, hiddenX, GameUtil.scaleInt(slideSpeedX)) + panelX);
        // Runs every frame while state 34 holds and the panel is hidden, so the chosen branch
        // repeats until the scene changes or resetState leaves state 34.
        if (panelX == hiddenX) {
            switch (pendingAction) {
                case 2:
                    GameState.gameMode = 2;
                    GameUtil.setNextScene(9);
                    return;
                case 3:
                    GameState.gameMode = 1;
                    GameUtil.setNextScene(9);
                    return;
                // Action 4 reinitialises the ad SDK and replays the slide-in through resetState
                // instead of leaving the menu.
                case 4:
                    AdManager.initSdk();
                    resetState();
                    return;
                case 5:
                    HelpScreen.setStage(3, 0);
                    GameUtil.setNextScene(7);
                    return;
                // Action 15 comes from the back key at menuLevel 0; scene 8 saves the game and
                // exits the app.
                case 15:
                    GameUtil.setNextScene(8);
                    return;
                // Any other pending id, such as 12, 13 or 106, requests no scene.
                default:
                    return;
            }
        }
    }

    private void drawMenu() {
        int yOffset = 0;
        // Each button is passed panelOpen, so it gets false during either slide and true only when
        // panelX equals shownX. For example, panelX 160 puts button 3 at 320 - 160 = 160, the same
        // x as buttons 2 and 4.
        panelOpen = false;
        if (panelX == shownX) {
            panelOpen = true;
        }
        BlinkEffect.drawBlinkAndCheck(2, 243, 242, panelX, 320, 3, panelOpen);
        BlinkEffect.drawBlinkAndCheck(3, 244, 242, 320 - panelX, 380, 3, panelOpen);
        BlinkEffect.drawBlinkAndCheck(4, 245, 242, panelX, 440, 3, panelOpen);
        // A shown banner lifts the lower two rows by 48, moving them from y 400 and 450 to 352 and
        // 402.
        if (AdManager.getAdInfo().isBannerShown()) {
            yOffset = -48;
        }
        // When open, music and sound sit at x 290 and the two right-hand buttons at 320 - 290 = 30.
        // When hidden they sit at 400 and -80.
        GameUtil.drawMusicButton(lowerPanelX, yOffset + 400, 3, panelOpen);
        GameUtil.drawSoundButton(lowerPanelX, yOffset + 450, 3, panelOpen);
        BlinkEffect.drawBlinkAndCheck(201, 252, 246, 320 - lowerPanelX, yOffset + 400, 3, panelOpen);
        BlinkEffect.drawBlinkAndCheck(5, 251, 246, 320 - lowerPanelX, yOffset + 450, 3, panelOpen);
    }

    private void handleClicks() {
        BlinkEffect.tick();
        switch (BlinkEffect.lastId) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 12:
            case 13:
            case 106:
                // Navigation ids are not acted on here. The id is kept, and the slide-out in state
                // 34 runs it later.
                pendingAction = BlinkEffect.lastId;
                GameUtil.switchScene(34);
                break;
            case 7:
                GameUtil.toggleSound();
                break;
            case 8:
                GameUtil.toggleMusic();
                break;
            case 201:
                GameUtil.openRatingPage();
                break;
        }
        // Any pressed button, including the immediate toggles, hides the more-games and ad views.
        if (BlinkEffect.lastId != -1) {
            MoreGamesLauncher.setVisible(false);
            AdManager.setAdsVisible(false);
        }
        // Cleared so the same press is not handled again next frame.
        BlinkEffect.lastId = -1;
    }

    public void start() {
        resetState();
        fadeInMenu();
    }

    @Override
    public void tick(float delta) {
        update();
    }

    @Override
    public boolean keyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Back never acts directly: it picks an exit action by menu depth, starts the slide-out
        // and consumes the key.
        if (menuLevel == 0) {
            pendingAction = 15;
        } else {
            pendingAction = 13;
        }
        GameUtil.switchScene(34);
        return true;
    }

    @Override
    public boolean touch(MotionEvent event) {
        // Only down, move and up are queued; any other action is ignored. Pushes hold the same
        // lock as the snapshot in update().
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
        return false;
    }

    @Override
    public boolean keyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
