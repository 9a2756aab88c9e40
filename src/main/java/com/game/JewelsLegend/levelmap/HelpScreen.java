/*
 * Shows one help page each frame from the static page index. A tap turns the page only while no
 * scene change is pending. After the last page, or on the back key, it leaves to scene 3, or to
 * scene 5 when returnScene is 4. setStage chooses the return scene and first page before entering,
 * and both are static, so they carry over between visits. The two banner methods are called from
 * outside each frame and draw only on their own level.
 */
package com.game.JewelsLegend.levelmap;

import android.view.KeyEvent;

import com.game.JewelsLegend.data.GameState;
import com.game.JewelsLegend.stage.BlinkEffect;
import com.game.JewelsLegend.stage.GameUtil;
import com.game.JewelsLegend.stage.InputQueue;
import com.game.JewelsLegend.stage.SoundManager;
import com.rabbit.gbd.c_2;

/**
 * Help pages, turned by a tap, and the banners that introduce the cells of levels 15 and 22.
 * GameUtil.switchScene is never called here: sceneState still holds the paused game's state.
 */
public class HelpScreen extends BasicScene {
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
     * Id 107 is handled by GameScene, which sets Board.bannerDismissed and so hides the banner.
     */
    private static boolean drawCellBanner(int level, int sprite) {
        // stageCount is the zero-based level index. Banner 15 therefore shows on index 14, where
        // LayoutNormal places its first bomb cells, and banner 22 on index 21, where its first
        // lightning cells appear.
        if (GameState.stageCount + 1 != level) {
            return false;
        }
        c_2.f.c(sprite, 160, 240, 6);
        BlinkEffect.drawBlinkAndCheck(107, OK_SPRITE, 242, 160, 330, 6, true);
        // True tells the caller that the banner was drawn this frame.
        return true;
    }

    public HelpScreen() {
        super("help.tex");
    }

    private void leave() {
        // Any returnScene other than 4 goes back to the menu.
        if (returnScene == 4) {
            GameUtil.setNextScene(5);
        } else {
            GameUtil.setNextScene(3);
        }
    }

    @Override
    void update() {
        c_2.f.c(PAGE_SPRITE + page, 160, 267, 3);
        // The pending-change check stops a second tap during the fade-out from turning the page or
        // leaving again.
        if (InputQueue.isPressDown() && GameState.currentScene == GameState.nextScene) {
            SoundManager.queue(1);
            // The last page stays on screen while help fades out.
            if (page + 1 < PAGE_COUNT) {
                page++;
            } else {
                leave();
            }
        }
    }

    public void enter() {
        enterScene();
    }

    @Override
    public boolean keyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        leave();
        return true;
    }
}
