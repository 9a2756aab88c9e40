/*
 * Turns seven text shapes into the 99 layouts of a difficulty. build() walks every level and
 * repeats the shapes in a cycle of 7. It converts each cell's weight into a hit count, then marks
 * bomb cells on the bottom row and lightning cells on fixed candidates by OR-ing flag bits above
 * the hit byte. All three difficulties share the shapes and the bomb and lightning rules, and
 * differ only in growth and bonus. A change to SHAPES or to the flag rules therefore alters every
 * world.
 */
package com.game.JewelsLegend.board;

/**
 * World 1 level layouts, [level][row][column], 99 levels of 8 rows by 7 columns, in JewelGrid's
 * cell encoding: 0 no cell, low byte the hits (1 to 4), 256 bomb cell, 1024 lightning cell.
 * build() also makes LayoutEasy and LayoutHard, which differ only in their growth offset.
 */
public class LayoutNormal {
    /**
     * Base shapes, one char a cell: '.' no cell, '0' to '3' how fast the cell's hits grow with
     * the level. Missing cells sit only at the bottom of a column, so falling gems fill every
     * cell, and row 0 is whole. Ordered by weight so the hits rise through each cycle of 7.
     */
    private static final String[][] SHAPES = {
        {"3000003", "0200020", "0020200", "0003000", "0003000", "0020200", "0200020", "3000003"},
        {"0000000", "2222222", "0000000", "1111111", "3333333", "1111111", "0000000", "2222222"},
        {"0001000", "0012100", "0123210", "1233321", "0123210", "0012100", "0001000", ".0.0.0."},
        {"1111111", "0122210", "0123210", "0123210", "0122210", "0012100", ".00100.", "..000.."},
        {"0000000", "0011100", "0122210", "0123210", "0123210", "0122210", "0011100", "0000000"},
        {"1010101", "1010101", "2020202", "2020202", "3030303", "3030303", "2020202", "1010101"},
        {"2222222", "2111112", "2100012", "2103012", "2103012", "2100012", "2111112", "2222222"},
    };

    /** Columns that take a bomb cell, in order of preference. */
    private static final int[] BOMB_COLUMNS = {3, 0, 6, 1, 5, 2, 4};

    /** Candidate lightning cells as row * 8 + column. */
    private static final int[] LIGHTNING_CELLS = {3 * 8 + 3, 2 * 8 + 1, 2 * 8 + 5, 4 * 8 + 0, 4 * 8 + 6, 5 * 8 + 2, 5 * 8 + 4, 1 * 8 + 3};

    // Declared after the tables above: static fields are initialised in source order.
    public static final int[][][] layouts = build(85, 70);

    /**
     * A cell of weight w on level L takes 1 + min(3, (w * (L + growth) + bonus) / 150) hits, so
     * larger parameters (Easy 50/0, Normal 85/70, Hard 120/140) give every cell at least as many
     * hits; weight 0 cells always take 1. Bomb cells start at level index 14, on row 7 of columns
     * that have it (gems never pass a bomb cell, so it must be a column's lowest cell), and
     * lightning cells at 21; both depend only on the level, not the difficulty.
     */
    static int[][][] build(int growth, int bonus) {
        int[][][] levels = new int[99][8][7];
        for (int level = 0; level < 99; level++) {
            // Level 9 uses SHAPES[2]. The shapes repeat every 7 levels, and the level term in the
            // hit formula keeps hits rising from one cycle to the next.
            String[] shape = SHAPES[level % SHAPES.length];
            int[][] cells = levels[level];
            for (int r = 0; r < 8; r++) {
                for (int c = 0; c < 7; c++) {
                    char w = shape[r].charAt(c);
                    if (w != '.') {
                        // For Normal, a weight 3 cell on level 0 gives (3 * 85 + 70) / 150 = 2, so
                        // 3 hits. The cap of 3 keeps hits at 4 or fewer, inside the low byte that
                        // the flags leave free.
                        cells[r][c] = 1 + Math.min(3, ((w - '0') * (level + growth) + bonus) / 150);
                    }
                }
            }
            if (level >= 14) {
                // One bomb from level 14 and one more every 21 levels: level 14 gets 1, level 35
                // gets 2, and level 98 gets 1 + 84 / 21 = 5.
                int bombs = 1 + (level - 14) / 21;
                // Tries each of the 7 columns once, starting at BOMB_COLUMNS[level % 7], so every
                // level of one shape starts at the same column. Columns whose bottom cell is
                // missing are skipped, so a shape with fewer bottom cells than bombs gets fewer
                // bombs. Level 16 uses shape 2, whose bottom row is ".0.0.0.": it starts at column
                // 6, finds no cell there, and puts its bomb in column 1.
                for (int i = 0; i < 7 && bombs > 0; i++) {
                    int c = BOMB_COLUMNS[(level + i) % 7];
                    if (cells[7][c] != 0) {
                        // The OR keeps the hit count in the low byte.
                        cells[7][c] |= 256;
                        bombs--;
                    }
                }
            }
            if (level >= 21) {
                // Level 21 gets 1 lightning cell, level 41 gets 2, and level 98 gets 1 + 77 / 20 =
                // 4.
                int sparks = 1 + (level - 21) / 20;
                for (int i = 0; i < LIGHTNING_CELLS.length && sparks > 0; i++) {
                    int cell = LIGHTNING_CELLS[(level + i) % LIGHTNING_CELLS.length];
                    // Decodes row * 8 + column. Because 8 is more than the 7 columns, every pair
                    // has its own code: 21 = 2 * 8 + 5 gives row 2, column 5.
                    int r = cell / 8;
                    int c = cell % 8;
                    // Skips missing cells and any cell that already carries a flag in bits 8-15,
                    // so a cell holds at most one special. When every candidate fails, the level
                    // gets fewer lightning cells.
                    if (cells[r][c] != 0 && (cells[r][c] & 0xFF00) == 0) {
                        cells[r][c] |= 1024;
                        sparks--;
                    }
                }
            }
        }
        return levels;
    }
}
