/*
 * Slides the bonus buttons in from offset -200 to 0 and enables their press checks only once they
 * settle. It also calls q.d(), and may advance GameState.promoIndex, once per reset. reset must
 * run before update. The call happens at once in reset unless promoIndex is the last of
 * promoCount; in that case update makes it after 60 scaled ticks.
 */
package com.game.JewelsLegend.stage;

import com.game.JewelsLegend.data.GameData;
import com.game.JewelsLegend.data.GameState;
import com.games.MoreGames.API.ah;
import com.games.MoreGames.API.q;
import com.rabbit.gbd.c_2;

public class BonusScreen {
	public static void reset()	{
		elapsed =0.0f;
		offset =-200;
		finished =false;
		advanced =false;
		// Uses a three-button layout when the next stage slot is available, otherwise two.
		hasMultiple =GameData.isSlotAvailable(GameState.worldIndex, GameState.stageCount +1);
		
	    GameState.promoCount = ah.a();
	    if (GameState.promoIndex >= GameState.promoCount) {
            GameState.promoIndex=0;
        }
	    
        if ((GameState.promoIndex+1) != GameState.promoCount) {
            q.d();
            if (q.f())
                GameState.promoIndex++;
            
            advanced =true;
        }
        
	}
	
	public static void update() {
		c_2.f.c(440, 160, 146, 4);
		offset +=GameUtil.clampStep(offset, 0.0, GameUtil.scaleInt(16));
		if (offset ==0) {
			finished =true;
		}
		
		if (hasMultiple) {
			// Rows move in from opposite sides: at offset -200, 160 - offset is 360 and 160 +
			// offset is -40.
			BlinkEffect.drawBlinkAndCheck(103, 398, 400, 160 -offset, 230, 6, finished);
			BlinkEffect.drawBlinkAndCheck(16, 441, 400, 160 +offset, 290, 6, finished);
			BlinkEffect.drawBlinkAndCheck(6, 399, 400, 160 -offset, 350, 6, finished);			
		} else {
			BlinkEffect.drawBlinkAndCheck(103, 398, 400, 160 +offset, 255, 6, finished);
			BlinkEffect.drawBlinkAndCheck(6, 399, 400, 160 -offset, 322, 6, finished);	
		}
		
        if (((GameState.promoIndex+1) == GameState.promoCount) && finished && !advanced) {
        	elapsed +=GameUtil.scaleInt(1);
        	if (elapsed >= (60.0f)) {
        		q.d();
        		if (q.f())
        			GameState.promoIndex++;
        		
        		advanced =true;	
        	}		
		}        		
	}
	
	private static int offset;
	private static boolean finished = false;
	private static boolean advanced = false;
	private static boolean hasMultiple = false;
	private static float elapsed =0.0f;
	
}
