/*
 * Puts resource 11 at 160, 490 on layer 6, via c_2.f.a when enabled, else c_2.f.c.
 */
package com.game.JewelsLegend.stage;

import com.rabbit.gbd.c_2;

public class FlashBanner {
    public static boolean enabled = false;

    public static void draw() {
        if (enabled) {
            c_2.f.a(11, 160, 490, 6, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
            return;
        }

        c_2.f.c(11, 160, 490, 6);
    }
}
