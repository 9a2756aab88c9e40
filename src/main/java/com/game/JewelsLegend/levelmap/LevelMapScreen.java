/*
 * Draws the three world buttons each frame and lets BlinkEffect settle which one was pressed. A
 * press sets the world and moves to scene 6; the back key returns to the menu, scene 3. Presses
 * are read through BlinkEffect.lastId, which this scene clears every frame after handling it.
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
 * World map: one button per world with its star total. A world opens its level select.
 */
public class LevelMapScreen extends BasicScene {
    /** Button ids 301-303 are worlds 1-3, drawn with sprites 600-602. */
    private static final int WORLD_BUTTON_ID = 300;
    private static final int WORLD_SPRITE = 600;
    private static final int STAR_SPRITE = 603;

    public LevelMapScreen() {
        super("worldmap.tex");
    }

    @Override
    void update() {
        // No new presses once a scene change is pending.
        boolean open = GameState.currentScene == GameState.nextScene;
        for (int world = 1; world <= 3; world++) {
            // Worlds 1, 2 and 3 sit at y 150, 250 and 350, the points GameRun.play and
            // NavigationTest press.
            int y = 50 + world * 100;
            BlinkEffect.drawBlinkAndCheck(WORLD_BUTTON_ID + world, WORLD_SPRITE + world - 1, 242,
                    160, y, 3, open);
            c_2.f.c(STAR_SPRITE, 230, y, 4);
            // The total is drawn without a cap, so NavigationTest's 3 and 9 stars show as 12.
            GameUtil.drawNumber(GameData.sumCount(world), 250, y, 12, 1, 1, ResourceIds.idsYellow, 4);
        }
        BlinkEffect.tick();
        switch (BlinkEffect.lastId) {
            case WORLD_BUTTON_ID + 1:
            case WORLD_BUTTON_ID + 2:
            case WORLD_BUTTON_ID + 3:
                GameState.worldIndex = BlinkEffect.lastId - WORLD_BUTTON_ID;
                GameUtil.setNextScene(6);
                break;
        }
        // Cleared every frame so that one press acts only once.
        BlinkEffect.lastId = -1;
    }

    public void start() {
        enterScene();
    }

    @Override
    public boolean keyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        GameUtil.setNextScene(3);
        return true;
    }
}
