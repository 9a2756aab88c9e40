/*
 * Holds tile-kind codes 1 to 9, several level-size constants, an 8-by-7 table whose rows repeat in
 * pairs, and a per-stage target lookup. getLevelTarget ignores both arguments; it returns 1, 4 or
 * 3 for stageCount 0 to 2, but only when Board.canPlayLevel() holds, and -1 in every other case.
 */
package com.game.JewelsLegend.board;

import com.game.JewelsLegend.data.GameState;

public class TileConstants {
    public final int kindBlue = 1;
    public final int kindRed = 2;
    public final int kindGreen = 3;
    public final int kindYellow = 4;
    public final int kindPurple = 5;
    public final int kindOrange = 6;
    public final int kindWhite = 7;
    public final int kindBomb = 8;
    public final int kindStar = 9;
    public final int levelSizeA = 4;
    public final int levelSizeB = 2;
    public final int levelSizeC = 3;
    public final int levelSizeD = 4;
    public final int levelSizeE = 5;
    public final int levelSizeF = 6;
    public final int[][] levelTable = new int[][]{new int[]{1, 4, 3, 4, 6, 1, 4}, new int[]{1, 4, 3, 4, 6, 1, 4}, new int[]{2, 5, 2, 3, 5, 2, 5}, new int[]{2, 5, 2, 3, 5, 2, 5}, new int[]{3, 6, 7, 2, 4, 3, 6}, new int[]{3, 6, 7, 2, 4, 3, 6}, new int[]{4, 1, 6, 1, 3, 4, 1}, new int[]{4, 1, 6, 1, 3, 4, 1}};
    /**
     * Only resetLevel writes it here, setting it back to 0.
     */
    public int currentLevel = 0;

    public int getLevelTarget(int i, int i2) {
        if (Board.canPlayLevel()) {
            switch (GameState.stageCount) {
                case 0:
                    return 1;
                case 1:
                    return 4;
                case 2:
                    return 3;
            }
        }
        return -1;
    }

    public void resetLevel() {
        this.currentLevel = 0;
    }
}
