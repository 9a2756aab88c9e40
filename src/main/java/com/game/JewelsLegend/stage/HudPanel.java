package com.game.JewelsLegend.stage;

import com.game.JewelsLegend.data.GameState;
import com.game.JewelsLegend.data.ResourceIds;
import com.rabbit.gbd.c_2;

public class HudPanel {
	private void drawCounters() {
		c_2.f.c(228, 55, 14, 3);		
		GameUtil.drawNumber(GameState.worldIndex, 79, 14, 10, 1, 1, ResourceIds.idsRed, 3);		
		c_2.f.c(227, 91, 14, 3);		
		// stageCount is zero-based, so it is shown plus one.
		GameUtil.drawNumber(GameState.stageCount +1, 101, 14, 10, 1, 1, ResourceIds.idsRed, 3);
	}

	private void drawScore() {
		// move part of the pending score into the shown score each frame
		int elapsed =GameUtil.toScaledBucket(0, GameState.pendingScore);
		GameState.score +=elapsed;
		GameState.pendingScore -=elapsed;
		c_2.f.c(229, 175, 14, 3);	
		GameUtil.drawNumber(GameState.score, 205, 14, 10, 1, 1, ResourceIds.idsRed, 3);
	}
	
	public void draw() {
		switch (GameState.sceneState) {
			// These states draw no counters or score, so the pending score does not drain while in
			// them.
			case 9:
			case 10:
			case 11:
			case 13:
				break;
			default:
				drawCounters();
				drawScore();
				break;
		}
	}
}
