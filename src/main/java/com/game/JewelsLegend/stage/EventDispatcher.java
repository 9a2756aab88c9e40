/*
 * Drains GameEngine.records once per call. Each Cell is read as an event whose column is its type
 * and whose row is its id. For type 100 the id picks the sound to queue, the
 * SpritePool.behaviors[0] sprite to spawn and the game state to change. Kind and stamp carry a
 * value or target, and hits and score carry the position. Records of other types are skipped, and
 * the whole list is cleared at the end, so each record is handled at most once.
 */
package com.game.JewelsLegend.stage;

import com.game.JewelsLegend.Cell;
import com.game.JewelsLegend.GameEngine;
import com.game.JewelsLegend.board.Board;
import com.game.JewelsLegend.data.GameState;
import com.game.JewelsLegend.skill.SpritePool;

public class EventDispatcher {
    public static void processEvents() {
        int count = GameEngine.records.getCount();
        for (int i = 0; i < count; i++) {
            Cell event = GameEngine.records.getItem(i);
            int type = event.getCol();
            int pid = event.getRow();
            int x = event.getKind();
            int y = (int)event.getStamp();
            int locX = event.getHits();
            int locY = event.getScore();
            // Only type 100 is handled; other records fall through and are dropped by the clear
            // below.
            switch (type) {
                case 100:
                    switch (pid) {
                        case 44:
                            SoundManager.queue(10);
                            GameUtil.startShake();
                            SpritePool.behaviors[0].spawn(13,locX,locY,0.0f,0.0f);
                            break;
                        case 45:
                            SoundManager.queue(16);
                            // Ids 45 to 47 share sound 16 and pass the event's x and y on to
                            // sprites 14 to 16.
                            SpritePool.behaviors[0].spawn(14,locX,locY,x,y);
                            break;
                        case 46:
                            SoundManager.queue(16);
                            SpritePool.behaviors[0].spawn(15,locX,locY,x,y);
                            break;
                        case 47:
                            SoundManager.queue(16);
                            SpritePool.behaviors[0].spawn(16,locX,locY,x,y);
                            break;
                        case 49:
                            SoundManager.queue(14);
                            SpritePool.behaviors[0].spawn(11,locX,locY,0.0f,0.0f);
                            // Three copies of sprite 11 are spawned at the same spot, told apart
                            // by the third argument 0, 1, 2.
                            SpritePool.behaviors[0].spawn(11,locX,locY,1.0f,0.0f);
                            SpritePool.behaviors[0].spawn(11,locX,locY,2.0f,0.0f);
                            break;
                        case 50:
                            SoundManager.queue(15);
                            SpritePool.behaviors[0].spawn(12,locX,locY,0.0f,0.0f);
                            break;
                        case 51:
                            // Score events count only while sceneState is 6; the amount goes into
                            // pendingScore, which HudPanel moves into the shown score.
                            if (GameState.sceneState == 6) {
                            	GameState.pendingScore = GameState.pendingScore + x;
                            	SpritePool.behaviors[0].spawn(7,locX,locY,x,0.0f);
                            }
                            break;
                        case 52:
                            // The flag stops repeats: further 52 events do nothing while
                            // Board.selectionActive stays true. The sprite spawns at 160, 240 and
                            // gets the event position as parameters.
                            if (!Board.selectionActive) {
                            	Board.selectionActive = true;
                                SoundManager.queue(5);
                                SpritePool.behaviors[0].spawn(3,160,240,locX,locY);
                            }
                            break;
                        case 53:
                            SoundManager.queue(6);
                            SpritePool.behaviors[0].spawn(4,locX,locY,0.0f,0.0f);
                            break;
                        case 54:
                            if (!Board.needsRefresh) {
                            	Board.needsRefresh = true;
                                SoundManager.queue(9);
                                SpritePool.behaviors[0].spawn(6,160,240,locX,locY);
                            }
                            break;
                        case 55:
                        	 GameUtil.switchScene(2);
                            break;
                        case 56:
                            SpritePool.behaviors[0].spawn(5,locX,locY,0.0f,0.0f);
                            break;
                        case 58:
                            SpritePool.behaviors[0].spawn(17,locX,locY,0.0f,0.0f);
                            break;
                        case 60:
                            if (GameState.sceneState == 6) {
                                SoundManager.queue(13);
                                // Each unit is worth 50, so x = 3 adds 150.
                                GameState.pendingScore = GameState.pendingScore + (x * 50);
                                SpritePool.behaviors[0].spawn(8,locX,locY,x,0.0f);
                            }
                            break;
                        case 61:
                            // Spawned at the fixed point -64, 240 rather than at the event
                            // position.
                            SpritePool.behaviors[0].spawn(9,-64,240,0.0f,0.0f);
                            break;
                        case 69: {
                            // spawn at a random offset of up to 10 pixels around the event
                            int jitterX = locX + (GameUtil.randomBelow(20) - 10);
                            int jitterY = locY + (GameUtil.randomBelow(20) - 10);
                            SpritePool.behaviors[0].spawn(18,jitterX,jitterY,0.0f,0.0f);
                            break;
                        }
                        case 101:
                            SoundManager.queue(3);
                            SpritePool.behaviors[0].spawn(1,locX,locY,0.0f,0.0f);
                            break;
                        case 102:
                            SpritePool.behaviors[0].spawn(2,locX,locY,x,0.0f);
                            break;
                    }
                    // Re-read after each handled event, so records added while handling it are
                    // also processed in this pass.
                    count = GameEngine.records.getCount();
                    break;
            }
        }
        // Cleared once after all records are visited, so records handled above are not seen again
        // on the next call.
        GameEngine.records.clear();
    }
}
