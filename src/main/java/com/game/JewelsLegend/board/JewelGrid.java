/*
 * Holds the per-cell state of the 8-row by 7-column board and loads, draws and changes it as tiles
 * are hit or lose their overlays. Each int in cells packs a hit count and overlay flags. loadLevel
 * must run first: it copies the chosen layout into cells and restarts the static timer at 320.
 * During scene state 6, each drawCells call draws every cell that has hits, offset on x by the
 * timer, then lowers the timer, so the grid slides into place and the call returns true once the
 * slide ends.
 */
package com.game.JewelsLegend.board;

import com.game.JewelsLegend.GameEngine;
import com.game.JewelsLegend.data.GameState;
import com.game.JewelsLegend.stage.GameUtil;
import com.rabbit.gbd.c_2;

public class JewelGrid {
    /**
     * Static, so every instance shares one slide-in offset; loadLevel sets it to 320 and it counts
     * down to 0.
     */
    private static int timer;
    /**
     * Counts hitTile calls on cells with one hit or fewer; any strike that removes a hit resets it
     * to 0.
     */
    private int idleCounter;
    // Low byte of a cell holds the remaining hits, the next byte holds the overlay flags.
    private int[][] cells;

    /**
     * Indexed by hits minus one, so only hit counts 1 to 4 have a frame.
     */
    public static final int[] tileFrames = new int[]{0, 1, 2, 3};

    private int[][][] levelLayouts;
    private int rowIndex;
    private int colIndex;

    public JewelGrid() {
        this.idleCounter = 0;
        this.cells = new int[8][7];
    }

    public static boolean isTimerExpired() {
        return timer <= 0;
    }

    /**
     * Drops by scaleInt(10) per call and clamps at 0, so the slide offset never goes negative.
     */
    private void tickTimer() {
        timer -= GameUtil.scaleInt(10);
        if (timer < 0) {
            timer = 0;
        }
    }

    private int tileFrame(int i, int j) {
        return tileFrames[getHits(i, j) - 1];
    }

    /**
     * Returns -1 when both flags are set, since 1280 matches neither case.
     */
    private int overlayFrame(int i, int j) {
        switch (getFlags(i, j)) {
            case 256:
                return 443;
            case 1024:
                return 442;
            default:
                return -1;
        }
    }

    public boolean isEmpty(int i, int j) {
        return cells[i][j] == 0;
    }

    public boolean isPlainTile(int i, int j) {
        return cells[i][j] != 0 && getFlags(i, j) == 0;
    }

    /**
     * Also true for an empty cell, whose count is 0.
     */
    public boolean isSingleHit(int i, int j) {
        return getHits(i, j) <= 1;
    }

    public int getHits(int i, int j) {
        return this.cells[i][j] & 255;
    }

    /**
     * A cell with two or more hits loses one and spawns an item at its center, e.g. 3 becomes 2.
     * Otherwise the strike only counts toward idleCounter: on the 21st such call since the last
     * reset, the counter resets and Board.bumpIdleTimer(1) is called.
     */
    public void hitTile(int i, int j) {
        if (getHits(i, j) > 1) {
            GameEngine.records.addItemFull(100, 102, tileFrame(i, j), 0, Board.columnCenterX(j), Board.tileCenterY(i, j));
            cells[i][j] = cells[i][j] - 1;
            this.idleCounter = 0;
            return;
        }
        this.idleCounter++;
        if (this.idleCounter > 20) {
            this.idleCounter = 0;
            Board.bumpIdleTimer(1);
        }
    }

    /**
     * Mask 65280 keeps only the second byte; hasBomb and hasLightning compare it exactly, so a
     * cell with both flags matches neither.
     */
    public int getFlags(int i, int j) {
        return this.cells[i][j] & 65280;
    }

    public boolean hasBomb(int i, int j) {
        return getFlags(i, j) == 256;
    }

    public boolean hasLightning(int i, int j) {
        return getFlags(i, j) == 1024;
    }

    /**
     * Masks -257 and -1025 clear just bit 256 or bit 1024 and leave the hit count; each flag
     * cleared spawns its own item (49 or 50).
     */
    public void clearSpecialFlags(int i, int j) {
        if ((this.cells[i][j] & 256) == 256) {
            this.cells[i][j] = this.cells[i][j] & -257;
            GameEngine.records.addItemFull(100, 49, 0, 0, Board.columnCenterX(j), Board.tileCenterY(i, j));
        }
        if ((this.cells[i][j] & 1024) == 1024) {
            this.cells[i][j] = this.cells[i][j] & -1025;
            GameEngine.records.addItemFull(100, 50, 0, 0, Board.columnCenterX(j), Board.tileCenterY(i, j));
        }
        // stepNeighbor leaves the neighbour's cell in HexGrid.row and HexGrid.col.
        // Lightning is cleared on all six neighbours whether or not this cell had flags.
        if (HexGrid.stepNeighbor(1, i, j)) {
            clearLightning(HexGrid.row, HexGrid.col);
        }
        if (HexGrid.stepNeighbor(2, i, j)) {
            clearLightning(HexGrid.row, HexGrid.col);
        }
        if (HexGrid.stepNeighbor(5, i, j)) {
            clearLightning(HexGrid.row, HexGrid.col);
        }
        if (HexGrid.stepNeighbor(4, i, j)) {
            clearLightning(HexGrid.row, HexGrid.col);
        }
        if (HexGrid.stepNeighbor(3, i, j)) {
            clearLightning(HexGrid.row, HexGrid.col);
        }
        if (HexGrid.stepNeighbor(6, i, j)) {
            clearLightning(HexGrid.row, HexGrid.col);
        }
    }

    /**
     * The argument is a column; rows 7 down to 0 are scanned, and -1 means the column holds no
     * cell.
     */
    public int findBottomFilledRow(int i) {
        for (int j = 7; j >= 0; j--) {
            if (!isEmpty(j, i)) {
                return j;
            }
        }
        return -1;
    }

    /**
     * Same scan from row 0 downward; -1 for an empty column.
     */
    public int findTopFilledRow(int i) {
        for (int j = 0; j < 8; j++) {
            if (!isEmpty(j, i)) {
                return j;
            }
        }
        return -1;
    }

    /**
     * worldIndex 2 and 3 pick their own layout sets; every other value falls back to LayoutNormal.
     */
    public void loadLevel() {
        switch (GameState.worldIndex) {
            case 2:
                this.levelLayouts = LayoutEasy.layouts;
                break;
            case 3:
                this.levelLayouts = LayoutHard.layouts;
                break;
            default:
                this.levelLayouts = LayoutNormal.layouts;
                break;
        }
        // Layouts are indexed [level][row][column], and stageCount must be in range for the chosen
        // set. rowIndex and colIndex are fields that drawCells also uses as loop counters.
        for (this.rowIndex = 0; this.rowIndex < 8; this.rowIndex = this.rowIndex + 1) {
            for (this.colIndex = 0; this.colIndex < 7; this.colIndex = this.colIndex + 1) {
                this.cells[this.rowIndex][this.colIndex] = this.levelLayouts[GameState.stageCount][this.rowIndex][this.colIndex];
            }
        }
        // When Board.canPlayLevel() holds, the first copy is overwritten wholesale by TileLayouts
        // for the same stageCount.
        if (Board.canPlayLevel()) {
            for (this.rowIndex = 0; this.rowIndex < 8; this.rowIndex = this.rowIndex + 1) {
                for (this.colIndex = 0; this.colIndex < 7; this.colIndex = this.colIndex + 1) {
                    this.cells[this.rowIndex][this.colIndex] = TileLayouts.layouts[GameState.stageCount][this.rowIndex][this.colIndex];
                }
            }
        }
        // Restarting the static timer replays the slide-in for the new level.
        timer = 320;
        this.idleCounter = 0;
    }

    public boolean drawCells() {
        // Outside scene state 6 nothing is drawn and the timer does not advance.
        if (GameState.sceneState != 6) {
            return false;
        }
        for (this.rowIndex = 0; this.rowIndex < 8; this.rowIndex = this.rowIndex + 1) {
            for (this.colIndex = 0; this.colIndex < 7; this.colIndex = this.colIndex + 1) {
                if (getHits(this.rowIndex, this.colIndex) >= 1) {
                    // With the timer at 320, each tile sits 320 units off its column center;
                    // unscaled ticks of 10 bring it into place after 32 calls.
                    int columnCenterX = Board.columnCenterX(this.colIndex) + GameState.shakeX + timer;
                    int tileCenterY = Board.tileCenterY(this.rowIndex, this.colIndex) + GameState.shakeY;
                    c_2.f.c(tileFrame(this.rowIndex, this.colIndex), columnCenterX, tileCenterY, 0);
                    if (getFlags(this.rowIndex, this.colIndex) != 0) {
                        c_2.f.c(overlayFrame(this.rowIndex, this.colIndex), columnCenterX, tileCenterY, 2);
                    }
                }
            }
        }
        // The timer ticks after drawing, so the call that draws at offset 10 is the one that
        // returns true.
        tickTimer();
        return isTimerExpired();
    }

    /**
     * Unlike clearSpecialFlags, this skips cells with no Gem in Board.tiles, so a neighbour
     * without a tile keeps its flag.
     */
    public void clearLightning(int i, int j) {
        if (Board.tiles[i][j] != null && (this.cells[i][j] & 1024) == 1024) {
            this.cells[i][j] = this.cells[i][j] & -1025;
            GameEngine.records.addItemFull(100, 50, 0, 0, Board.columnCenterX(j), Board.tileCenterY(i, j));
        }
    }
}
