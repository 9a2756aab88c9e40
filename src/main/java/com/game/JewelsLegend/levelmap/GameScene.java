package com.game.JewelsLegend.levelmap;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsLegend.GameEngine;
import com.game.JewelsLegend.InputListener;
import com.game.JewelsLegend.board.Board;
import com.game.JewelsLegend.data.GameData;
import com.game.JewelsLegend.data.GameState;
import com.game.JewelsLegend.skill.SpritePool;
import com.game.JewelsLegend.stage.BlinkEffect;
import com.game.JewelsLegend.stage.BonusScreen;
import com.game.JewelsLegend.stage.CountdownTimer;
import com.game.JewelsLegend.stage.EventDispatcher;
import com.game.JewelsLegend.stage.FlashBanner;
import com.game.JewelsLegend.stage.GameUtil;
import com.game.JewelsLegend.stage.HudPanel;
import com.game.JewelsLegend.stage.IdleReminder;
import com.game.JewelsLegend.stage.InputQueue;
import com.game.JewelsLegend.stage.LevelIntro;
import com.game.JewelsLegend.stage.SoundManager;
import com.games.MoreGames.API.AdManager;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.graphics.transition.TransitionType;
import com.rabbit.gbd.utils.Clock;

/**
 * Main gameplay scene. This class owns the board, HUD, and the
 * overall scene lifecycle handled by the game loop.
 *
 * The GameScene is responsible for:
 * - initializing game board and timers
 * - processing touch input
 * - preparing textures and scene transitions
 * - drawing the board and overlays
 */
public class GameScene implements InputListener {
    /**
     * Background textures for each world.
     */
    private static final String[][] sceneTextures =
            new String[][]{
                    {"scene_a1.tex",
                            "scene_a2.tex",
                            "scene_a3.tex",
                            "scene_a4.tex",
                            "scene_a5.tex"},

                    {"scene_a3.tex",
                            "scene_a4.tex",
                            "scene_a5.tex",
                            "scene_a1.tex",
                            "scene_a2.tex"},

                    {"scene_a6.tex",
                            "scene_a5.tex",
                            "scene_a2.tex",
                            "scene_a4.tex",
                            "scene_a7.tex"}};
    /**
     * Main board controller.
     */
    private Board gameBoard;

    /**
     * Heads-up display.
     */
    private HudPanel hud;

    /**
     * Scene-level countdown timer.
     *
     * @see CountdownTimer#reset()
     * @see CountdownTimer#endFrame()
     */
    private CountdownTimer timer;

    public GameScene() {
        gameBoard = new Board();
        hud = new HudPanel();
        timer = new CountdownTimer();
    }

    /**
     * Check for scene transition.
     */

    private void checkSceneChange() {
        if (GameState.currentScene != GameState.nextScene) {
            if (GameState.fadeState != 2) {
                fadeOutScene();
            }
            if (GameState.fadeOutDone) {
                GameEngine.scene.switchToScene(GameState.nextScene);
            }
        }
    }

    /**
     * Loads the background texture for the current stage.
     *
     * <p>The method picks a texture based on the current world and stage
     * progression, loads it and starts a fade-in transition.</p>
     *
     * @see GameState#worldIndex
     * @see GameState#stageCount
     */
    private void loadSceneTexture() {
        // Each 25 stages use the next background, wrapping after five. For example, stage 60 gives
        // 60 / 25 = 2, and stage 130 gives 5 % 5 = 0. A world outside 1 to 3 loads no texture but
        // still fades in.
        int textureIndex = (GameState.stageCount / 25) % 5;
        switch (GameState.worldIndex) {
            case 1:
                Engine.graphics.loadTexture(sceneTextures[0][textureIndex], 0, 0);
                break;
            case 2:
                Engine.graphics.loadTexture(sceneTextures[1][textureIndex], 0, 0);
                break;
            case 3:
                Engine.graphics.loadTexture(sceneTextures[2][textureIndex], 0, 0);
                break;
        }
        Engine.graphics.startTransition(TransitionType.FadeInFromBlack, 0, 0.3f);
        GameState.fadeState = 1;
    }

    /**
     * Start fade out transition for the current scene.
     */
    private void fadeOutScene() {
        Engine.graphics.startTransition(TransitionType.FadeOutToBlack, 0, 0.3f);
        GameState.fadeState = 2;
    }

    /**
     * Per-frame update and rendering for the scene logic.
     */
    private void updateGame() {
        synchronized (this) {
            // Locks on this scene, the same lock touch() holds while pushing input.
            InputQueue.snapshot();
        }
        GameUtil.updateDelta();
        switch (GameState.sceneState) {
            // State 1 falls through to state 2, so a full reset is followed by the same level
            // start. Board.needsRefresh chooses state 6 over state 5.
            case 1:
                resetLevelCounters();
                InputQueue.clear();
                gameBoard.reset();
                timer.reset();
            case 2:
                AdManager.getAdInfo().isBannerReady();
                if (Board.needsRefresh) {
                    GameUtil.switchScene(6);
                } else {
                    GameUtil.switchScene(5);
                }

                SpritePool.releaseAll();
                gameBoard.startLevel();
                break;
            case 5:
                AdManager.getAdInfo().isBannerReady();
                CountdownTimer.pauseTimer();
                break;
            case 6:
                AdManager.getAdInfo().isBannerReady();
                break;
            case 9:
                AdManager.getAdInfo().showBanner();
                CountdownTimer.pauseTimer();
                // While the overlay is open, the clock delta is zeroed for the rest of this
                // frame's updates.
                Clock.setDelta(0.0f);
                break;
            case 10:
                AdManager.getAdInfo().isBannerReady();
                LevelIntro.updateIntro();
                break;
            case 11:
                AdManager.getAdInfo().showBanner();
                BonusScreen.update();
                break;
            case 12:
                AdManager.getAdInfo().isBannerReady();
                break;
            case 13:
                AdManager.getAdInfo().isBannerReady();
                IdleReminder.drawRatingPrompt();
                break;
        }
        timer.endFrame();
        gameBoard.update();
        hud.draw();
        drawOverlays();
        handleGameEvents();
        FlashBanner.draw();
        SoundManager.playQueued();
        GameUtil.updateShake();
        GameUtil.drawFlash();
        SpritePool.updateAll();
        EventDispatcher.processEvents();
        handleBackKey();
        // Runs after events each frame. levelCleared and levelFailed are cleared every frame, so a
        // flag raised outside state 6 is lost.
        checkLevelEnd();
        idle();
        // Runs last, so a fade-out starts only after this frame has been drawn.
        checkSceneChange();
    }

    private void idle() {
    }

    private void checkLevelEnd() {
        // Switch to state 9 when flagged during state 6, then clear both flags
        if (GameState.levelCleared && GameState.sceneState == 6) {
            GameUtil.switchScene(9);
        }
        GameState.levelCleared = false;
        GameState.levelFailed = false;
    }

    /**
     * keyDown enables this flag for the back key. It maps back to a button for the current state,
     * such as the menu button during play or resume in the overlay.
     */
    private void handleBackKey() {
        if (InputQueue.isBackPressed()) {
            switch (GameState.sceneState) {
                case 6:
                    BlinkEffect.trigger(100);
                    break;
                case 9:
                    BlinkEffect.trigger(101);
                    break;
                case 10:
                    BlinkEffect.trigger(6);
                    break;
                case 11:
                    BlinkEffect.trigger(6);
                    break;
                case 13:
                    BlinkEffect.trigger(202);
                    break;
            }
        }
    }

    private void drawOverlays() {
        switch (GameState.sceneState) {
            case 5:
            case 6:
                // Render menu button
                BlinkEffect.drawBlinkAndCheck(100, 4, 5, 295, 19, 3, true);
                break;
            case 9:
                // Render overlay with music, sound, and back buttons
                Engine.graphics.drawSprite(6, 160, 100, 6);
                BlinkEffect.drawBlinkAndCheck(101, 7, 242, 160, 190, 6, true);
                BlinkEffect.drawBlinkAndCheck(103, 8, 242, 160, 260, 6, true);
                BlinkEffect.drawBlinkAndCheck(6, 9, 242, 160, 330, 6, true);
                GameUtil.drawMusicButton(240, 400, 6, true);
                GameUtil.drawSoundButton(160, 400, 6, true);
                BlinkEffect.drawBlinkAndCheck(5, 251, 246, 80, 400, 6, true);
                break;
        }
    }

    /**
     * Handle the button pressed this frame.
     * <p>
     * After processing, resets lastId to -1 to avoid duplicate processing.
     *
     * @see BlinkEffect
     * @see GameUtil
     * @see GameState
     */
    private void handleGameEvents() {
        BlinkEffect.tick();

        switch (BlinkEffect.lastId) {
            case 5:
                // Show help screen
                HelpScreen.setStage(4, 0);
                GameUtil.setNextScene(7);
                break;

            case 6:
                // Go to scene 6
                GameUtil.setNextScene(6);
                break;

            case 7:
                // Toggle game sound effects
                GameUtil.toggleSound();
                break;

            case 8:
                // Toggle background music
                GameUtil.toggleMusic();
                break;

            case 16:
                // Advance to next level and reinitialize scene
                GameState.stageCount++;
                GameUtil.switchScene(1);
                break;

            case 100:
                // Open overlay when in state 6
                if (GameState.sceneState == 6) {
                    GameUtil.switchScene(9);
                }
                break;

            case 101:
                // Return to state 6
                if (GameState.sceneState == 10) {
                    GameUtil.switchScene(6);
                }
                GameUtil.switchScene(6);
                break;

            case 103:
                // Restart current level
                SpritePool.releaseAll();
                GameUtil.switchScene(1);
                break;

            case 106:
                // Advance to next level
                SpritePool.releaseAll();
                // stageCount is incremented before the comparison. For example, if getMaxSlots
                // gave 100, reaching stage 99 leaves for scene 6 instead of restarting.
                GameState.stageCount++;
                // Leave the scene once the last level of the world is reached
                if (GameState.stageCount == GameData.getMaxSlots(GameState.worldIndex) - 1) {
                    GameUtil.setNextScene(6);
                } else {
                    GameUtil.switchScene(1);
                }
                break;

            case 107:
                // Dismiss the level banner
                Board.bannerDismissed = true;
                break;

            case 201:
                // Open rating page and save the rating choice
                GameUtil.openRatingPage();
                GameData.setRatingChoice(1);
                GameData.saveGame();
                // Each selection is saved immediately, then the scene moves to state 10.
                GameUtil.switchScene(10);
                break;

            case 202:
                // Save rating choice 2
                GameData.setRatingChoice(2);
                GameData.saveGame();
                GameUtil.switchScene(10);
                break;

            case 203:
                // Save rating choice 3
                GameData.setRatingChoice(3);
                GameData.saveGame();
                GameUtil.switchScene(10);
                break;
        }
        // Reset event state after processing to avoid duplicate handling
        BlinkEffect.lastId = -1;
    }


    /* Game Loop */

    @Override
    public void tick(float delta) {
        updateGame();
    }

    /**
     * Returns true only when this scene should become the listener. The first stage of world 1
     * shows the help scene instead. sceneState is set to 1 on both paths, so the next entry runs a
     * full reset.
     */
    public boolean startLevel() {
        boolean started = false;
        // Matching currentScene to nextScene prevents checkSceneChange from leaving straight away.
        GameState.currentScene = GameState.nextScene;
        GameState.levelCleared = false;
        GameState.levelFailed = false;
        GameUtil.switchScene(1);
        if (GameState.worldIndex == 1 && GameState.stageCount == 0) {
            HelpScreen.setStage(4, 1);
            GameEngine.scene.switchToScene(7);
        } else {
            loadSceneTexture();
            started = true;
        }
        return started;
    }

    @Override
    public boolean keyDown(int keyCode, KeyEvent event) {
        boolean consumed = true;
        // Only back is consumed. It enables the flag that handleBackKey turns into a button press.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            consumed = false;
        } else {
            // Handle back key press
            InputQueue.setBackPressed(true);
        }
        return consumed;
    }

    @Override
    public boolean touch(MotionEvent event) {
        // Only down, move and up are queued; any other action is ignored. Pushes hold the same
        // lock as the snapshot in updateGame().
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

    public void resetLevelCounters() {
        GameState.score = 0;
        GameState.pendingScore = 0;
        // The target is the stored best score for the current stageCount.
        GameState.targetScore = GameData.getBestScore(GameState.stageCount);
    }

    @Override
    public boolean keyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Unlike startLevel, this keeps the current sceneState and board. Only the flags, the input
     * queue and the background are reset.
     */
    public void resumeLevel() {
        GameState.currentScene = GameState.nextScene;
        GameState.levelCleared = false;
        GameState.levelFailed = false;
        InputQueue.clear();
        loadSceneTexture();
    }
}
