/*
 * Hand-written boards used as they stand. They use the same 8 by 7 [row][column] grid as
 * LayoutNormal but hold bare hit counts with no flag bits. Boards 0, 1 and 2 fill rows 0-3, 0-4
 * and 0-5 and hold three, four and five 2-hit cells, so each board adds a row and a cell to clear.
 * GameRun.chainFirstBoardHitCells relies on board 0's 2-hit cells at (1,3), (2,1) and (2,5).
 */
package com.game.JewelsLegend.board;

/**
 * Chain mode tutorial boards for world 1, levels 0 to 2, [level][row][column]. Small boards
 * filled from row 0 down (missing cells only at the bottom of each column), with a few 2-hit
 * cells and no bomb or lightning cell.
 */
public class TileLayouts {
    public static final int[][][] layouts = {
        {
            {1, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 2, 1, 1, 1},
            {1, 2, 1, 1, 1, 2, 1},
            {1, 1, 1, 1, 1, 1, 1},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
        },
        {
            {1, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 1, 1, 1, 1},
            {1, 2, 1, 2, 1, 2, 1},
            {1, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 2, 1, 1, 1},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
        },
        {
            {1, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 1, 1, 1, 1},
            {1, 2, 1, 1, 1, 2, 1},
            {1, 1, 1, 2, 1, 1, 1},
            {1, 2, 1, 1, 1, 2, 1},
            {1, 1, 1, 1, 1, 1, 1},
            {0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0},
        },
    };
}
