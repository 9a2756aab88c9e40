/*
 * Built once when the class loads. Even a weight 1 cell on level 0 takes 1 + (120 + 140) / 150 = 2
 * hits.
 */
package com.game.JewelsLegend.board;

/** World 3 level layouts: LayoutNormal's shapes with faster-growing hits. */
public class LayoutHard {
    public static final int[][][] layouts = LayoutNormal.build(120, 140);
}
