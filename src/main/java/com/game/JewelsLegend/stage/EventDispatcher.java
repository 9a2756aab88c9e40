package com.game.JewelsLegend.stage;

import com.game.JewelsLegend.Cell;
import com.game.JewelsLegend.GameEngine;
import com.game.JewelsLegend.board.Board;
import com.game.JewelsLegend.data.GameState;
import com.game.JewelsLegend.effect.SpritePool;

public class EventDispatcher {
    /**
     * Handles every queued record once, then empties the list. Only type 100 records act; others
     * are skipped but still cleared.
     */
    public static void processEvents() {
        int count = GameEngine.records.size();
        for (int i = 0; i < count; i++) {
            Cell event = GameEngine.records.get(i);
            // Record fields are reused: col is the event type, row the effect id, kind and stamp
            // two parameters, hits and score the position.
            int type = event.getCol();
            int pid = event.getRow();
            int x = event.getKind();
            // The stamp is truncated to an int.
            int y = (int)event.getStamp();
            int locX = event.getHits();
            int locY = event.getScore();
            switch (type) {
                case 100:
                    switch (pid) {
                        case 44:
                            SoundManager.queue(10);
                            GameUtil.refillEnergy();
                            SpritePool.pools[0].addBehavior(13,locX,locY,0.0f,0.0f);
                            break;
                        case 45:
                            SoundManager.queue(16);
                            SpritePool.pools[0].addBehavior(14,locX,locY,x,y);
                            break;
                        case 46:
                            SoundManager.queue(16);
                            SpritePool.pools[0].addBehavior(15,locX,locY,x,y);
                            break;
                        case 47:
                            SoundManager.queue(16);
                            SpritePool.pools[0].addBehavior(16,locX,locY,x,y);
                            break;
                        case 49:
                            SoundManager.queue(14);
                            SpritePool.pools[0].addBehavior(11,locX,locY,0.0f,0.0f);
                            // Three behaviour-11 sprites differ only in their first parameter: 0,
                            // 1 and 2.
                            SpritePool.pools[0].addBehavior(11,locX,locY,1.0f,0.0f);
                            SpritePool.pools[0].addBehavior(11,locX,locY,2.0f,0.0f);
                            break;
                        case 50:
                            SoundManager.queue(15);
                            SpritePool.pools[0].addBehavior(12,locX,locY,0.0f,0.0f);
                            break;
                        case 51:
                            // Points only count in state 6. In any other state the event is
                            // dropped with no sprite.
                            if (GameState.state == 6) {
                            	GameState.pendingScore = GameState.pendingScore + x;
                            	SpritePool.pools[0].addBehavior(7,locX,locY,x,0.0f);
                            }
                            break;
                        case 52:
                            // The flag makes repeated 52 records play one sound and spawn one
                            // sprite at 160,240 while it stays set.
                            if (!Board.selectionActive) {
                            	Board.selectionActive = true;
                                SoundManager.queue(5);
                                SpritePool.pools[0].addBehavior(3,160,240,locX,locY);
                            }
                            break;
                        case 53:
                            SoundManager.queue(6);
                            SpritePool.pools[0].addBehavior(4,locX,locY,0.0f,0.0f);
                            break;
                        case 54:
                            // Same one-shot guard as above, using needsRefresh.
                            if (!Board.needsRefresh) {
                            	Board.needsRefresh = true;
                                SoundManager.queue(9);
                                SpritePool.pools[0].addBehavior(6,160,240,locX,locY);
                            }
                            break;
                        case 55:
                        	 GameUtil.switchScene(2);
                            break;
                        case 56:
                            SpritePool.pools[0].addBehavior(5,locX,locY,0.0f,0.0f);
                            break;
                        case 58:
                            SpritePool.pools[0].addBehavior(17,locX,locY,0.0f,0.0f);
                            break;
                        case 60:
                            if (GameState.state == 6) {
                                SoundManager.queue(13);
                                // Each unit of x is worth 50 points, so x=3 adds 150 to the
                                // pending score.
                                GameState.pendingScore = GameState.pendingScore + (x * 50);
                                SpritePool.pools[0].addBehavior(8,locX,locY,x,0.0f);
                            }
                            break;
                        case 61:
                            // Fixed start position, independent of where the event happened.
                            SpritePool.pools[0].addBehavior(9,-64,240,0.0f,0.0f);
                            break;
                        case 69: {
                            // spawn at a random offset of up to 10 pixels around the event
                            int jitterX = locX + (GameUtil.randomInt(20) - 10);
                            int jitterY = locY + (GameUtil.randomInt(20) - 10);
                            SpritePool.pools[0].addBehavior(18,jitterX,jitterY,0.0f,0.0f);
                            break;
                        }
                        case 101:
                            SoundManager.queue(3);
                            SpritePool.pools[0].addBehavior(1,locX,locY,0.0f,0.0f);
                            break;
                        case 102:
                            SpritePool.pools[0].addBehavior(2,locX,locY,x,0.0f);
                            break;
                    }
                    // Handlers may append records during the loop. Re-reading the size processes
                    // them in this pass; otherwise the clear below would drop them unhandled.
                    count = GameEngine.records.size();
                    break;
            }
        }
        GameEngine.records.clear();
    }
}
