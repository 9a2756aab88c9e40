/*
 * Owns one instance of each scene and forwards ticks, key and touch events to whichever scene is
 * currently the listener. switchToScene maps a numeric scene id to that scene's entry method and
 * then makes it the listener, so a scene gets events only after its setup has run. startGame
 * installs the shared FadeListener, enters scene 2 and loads the sprite set. Scenes call back into
 * switchToScene once their fade-out completes.
 */
package com.game.JewelsLegend.levelmap;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsLegend.InputListener;
import com.game.JewelsLegend.data.GameData;
import com.game.JewelsLegend.data.GameState;
import com.game.JewelsLegend.skill.SpritePool;
import com.game.JewelsLegend.stage.IdleReminder;
import com.games.MoreGames.API.AdManager;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.utils.Clock;

public class SceneController implements InputListener {
    private InputListener listener = null;
    /**
     * A single fade listener is shared by every scene, and it reports only through GameState
     * flags.
     */
    private FadeListener fadeListener = new FadeListener(this);
    private SplashScreen splashScene;
    private HelpScreen helpScene;
    private LevelMapScreen levelMapScene;
    private MainMenuScene menuScene;
    private LevelSelectScreen levelSelectScene;
    private GameScene gameScene;

    public SceneController() {
        SpritePool.init();
        splashScene = new SplashScreen();
        helpScene = new HelpScreen();
        levelMapScene = new LevelMapScreen();
        menuScene = new MainMenuScene();
        levelSelectScene = new LevelSelectScreen();
        gameScene = new GameScene();
    }

    public static boolean resumeSavedGame() {
        boolean hasSave = true;
        // The assignment stores isReady(1) as the result, replacing the initial true, and resume
        // runs only when it is true.
        if (hasSave = Engine.graphics.isReady(1)) {
            Engine.graphics.resume();
        }
        return hasSave;
    }

    private void resetGameState() {
        GameState.loaded = false;
        GameState.sceneTicks = 0;
        GameState.frameCount = 0;
    }

    public void startGame() {
        // Installed before any scene is entered.
        Engine.graphics.setTransitionListener(fadeListener);
        switchToScene(2);
        AdManager.getAdInfo().setBannerVisible(true);
        AdManager.getAdInfo().setAdType(12);
        IdleReminder.resetIdleTimer();
        resetGameState();
        Engine.graphics.loadSprites("image/sprite.act");
        Engine.graphics.useSpriteSet(0);
    }

    @Override
    public void tick(float delta) {
        if (listener != null) {
            listener.tick(delta);
        }
    }

    /**
     * Switch current scene to another one
     *
     * @param sceneId Scene ID
     */
    public final void switchToScene(int sceneId) {
        switch (sceneId) {
            case 2:
                splashScene.enter();
                setListener(splashScene);
                return;
            case 3:
                menuScene.start();
                setListener(menuScene);
                return;
            case 4:
                // For world 1 stage 0, startLevel switches to scene 7 itself and returns false, so
                // the help screen stays the listener instead of being replaced here.
                if (gameScene.startLevel()) {
                    setListener(gameScene);
                    return;
                }
                return;
            case 5:
                gameScene.resumeLevel();
                setListener(gameScene);
                return;
            case 6:
                levelSelectScene.enter();
                setListener(levelSelectScene);
                return;
            case 7:
                helpScene.enter();
                setListener(helpScene);
                return;
            // Saves before exiting and sets no listener.
            case 8:
                GameData.saveGame();
                Engine.app.exit();
                return;
            case 9:
                levelMapScene.start();
                setListener(levelMapScene);
                return;
            // Unknown ids leave the current listener unchanged.
            default:
                return;
        }
    }

    public final void setListener(InputListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean keyDown(int keyCode, KeyEvent event) {
        if (listener != null) {
            return listener.keyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public boolean touch(MotionEvent event) {
        if (listener != null) {
            // The scene's own result is ignored, and touch always reports false.
            listener.touch(event);
        }
        return false;
    }

    @Override
    public boolean keyUp(int keyCode, KeyEvent event) {
        if (listener != null) {
            return listener.keyUp(keyCode, event);
        }
        return false;
    }

    public final void tick() {
        // Unlike tick(float), this overload reads the frame delta from Clock itself.
        float delta = Clock.getDelta();
        if (listener != null) {
            listener.tick(delta);
        }
    }
}
