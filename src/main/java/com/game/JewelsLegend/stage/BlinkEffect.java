/*
 * Runs one shared blink timer for on-screen buttons. A press or release over a button calls
 * trigger, which stores its id and starts a 16-count timer, and tick counts it down. While the
 * timer runs, the draw methods add the did image on alternate phases. All state is static, so only
 * one button blinks at a time, and reset must run before a screen reuses it.
 */
package com.game.JewelsLegend.stage;

import com.rabbit.gbd.c_2;

public class BlinkEffect {
	public static int timer =0;
	public static int mode =0;
	public static int lastId =0;
	public static int activeId =0;
	
	
	public static void reset() {
		lastId =-1;
		activeId =-1;
		timer =0;
		mode =0;
	}
	
	/**
	 * Ignored while a blink is running, so repeated presses cannot restart it or switch the id.
	 */
	public static void trigger(int sid) {
		if (timer==0) {
			activeId =sid;
			SoundManager.queue(1);
			timer =16;		
		}
	}
	
	public static void tick() {
		if (timer !=0) {
			timer -=GameUtil.scaleInt(1);
			// On expiry the id is kept in lastId and activeId goes back to -1.
			if (timer<=0) {
				timer =0;
				lastId =activeId;
				activeId =-1;
			}		
		}	
	}
	
	public static void drawBlinkAndCheck(int id,int sid,int did,int kx,int ky,int layer,boolean pressed) {
		c_2.f.c(sid, kx, ky, layer);
		
		if ((activeId ==-1)||(activeId ==id)) {
			// If each tick subtracts 1, the overlay shows at timer 15, 14, 13 and 7, 6, 5, which
			// gives two flashes.
			if ((timer !=0)&&((timer %8)>4)) {
				c_2.f.c(did, kx, ky, layer +1);
			}		
		}
		if (pressed) {
			if (GameUtil.isPressedAt((sid ==-1)?did:sid, kx, ky)) {
				trigger(id);
			}		
		}	
	}
	
	public static void drawBlinkTouch(int id,int sid,int did,int kx,int ky,int layer,boolean pressed) {
		c_2.f.c(sid, kx, ky, layer);
		if ((activeId ==-1)||(activeId ==id)) {
			if ((timer !=0)&&((timer %8)>4)) {
				c_2.f.c(did, kx, ky, layer +1);
			}		
		}
		if (isInRange()) {
			if (pressed) {
				if (GameUtil.isReleasedAt((sid ==-1)?did:sid, kx, ky)) {
					trigger(id);
				}			
			}		
		}	
	}
	
	public static boolean isInRange() {
	    if (InputQueue.isReleaseDown()) {
	        int releaseY = InputQueue.getReleaseY();
	        // The release's y must be strictly between 80 and 410.
	        if (releaseY > 80 && releaseY < 410) {
	            return true;
	        }
	    }
	    return false;
	}
	
	public static void drawBlink(int id,int sid,int did,int kx,int ky,int layer) {
		c_2.f.c(sid, kx, ky, layer);
		if ((activeId ==-1)||(activeId ==id)) {
			if ((timer !=0)&&((timer %8)>4)) {
				c_2.f.c(did, kx, ky, layer);
			}
		}
	}
	
}
