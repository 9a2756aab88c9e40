package com.game.JewelsLegend.stage;

import com.game.JewelsLegend.data.GameData;
import com.rabbit.gbd.c_2;

/**
 * Switches to the reminder scene once 30 minutes have passed since the timer
 * was last reset.
 */
public class IdleReminder
{
	private static long		lastActivity;
	private static boolean	reminded;

	public static void resetIdleTimer()
	{
		lastActivity = System.currentTimeMillis();
		reminded = false;
	}

	/**
	 * Fires at most once per resetIdleTimer, and never while ratingChoice is 1 or 3. Minutes are
	 * whole, so 29 min 59 s does not trigger.
	 */
	public static boolean checkIdleReminder()
	{
		boolean shown = false;
		if (reminded == false && GameData.ratingChoice != 1 && GameData.ratingChoice != 3)
		{
			long now = System.currentTimeMillis();
			long idle = (now - lastActivity) / 60000L;
			if (idle >= 30L)
			{
				reminded = true;
				GameUtil.switchScene(13);
				shown = true;
			}
		}
		return shown;
	}

	public static void drawRatingPrompt()
	{
		c_2.f.c(401, 160, 230, 6);
		BlinkEffect.drawBlinkAndCheck(201, 402, 405, 70, 340, 6, true);
		BlinkEffect.drawBlinkAndCheck(202, 403, 405, 160, 340, 6, true);
		BlinkEffect.drawBlinkAndCheck(203, 404, 405, 250, 340, 6, true);
	}
}
