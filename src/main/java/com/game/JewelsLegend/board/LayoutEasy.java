/*
 * Built once when the class loads. A weight 3 cell on level 0 takes 1 + 150 / 150 = 2 hits.
 */
package com.game.JewelsLegend.board;

/** World 2 level layouts: LayoutNormal's shapes with slower-growing hits. */
public class LayoutEasy {
    public static final int[][][] layouts = LayoutNormal.build(50, 0);
}
