/*
 * Runs the board for one level of a hex-style jewel game on a static 8-row by 7-column array of
 * Gem objects, indexed [row][col], which the static helpers and the instance methods share. Each
 * frame, update() clears its pass flags when play is paused, then, in scene 6, runs scanBoard, the
 * mode logic, dropTiles, spawnTopTiles, cleanupTiles, the hint and idle timers, the special-tile
 * selection, the pulse, time-up removal and the queued colour clear, in that order. resolveMatch
 * is the single path by which a tile is scored and set to state 3; its effects walk HexGrid
 * neighbours and call resolveMatch again on settled (state 1) tiles. Call startLevel before the
 * first update of a level, and reset when the level data must be reloaded.
 */
package com.game.JewelsLegend.board;

import com.game.JewelsLegend.GameEngine;
import com.game.JewelsLegend.data.GameState;
import com.game.JewelsLegend.levelmap.HelpScreen;
import com.game.JewelsLegend.stage.CountdownTimer;
import com.game.JewelsLegend.stage.GameUtil;
import com.game.JewelsLegend.stage.Scroller;
import com.game.JewelsLegend.stage.SoundManager;
import com.rabbit.gbd.Renderer;

import java.lang.reflect.Array;

public class Board {
    /**
     * Static, so the static helpers (setTile, removeTile, placeSelectedTile) and every Board
     * method act on the same 8x7 grid.
     */
    static Gem[][] tiles;
    /**
     * Selection phase for handleSelection: resetSelection sets -1, case -1 moves to 0,
     * placeSelectedTile sets 1, and collecting the special tile sets 2.
     */
    private static int matchState;
    /**
     * Position of the last tile reported by tickBonusTimer, so the next report avoids its row and
     * its column.
     */
    private int lastRow = -1;
    public static boolean keyGemCollected;
    private int lastCol = -1;
    /**
     * Counted by isTimerRunning and cleared by resetCounters.
     */
    private int moveTimer;
    /**
     * Scaled ticks since the last resetCounters; updatePulse does nothing visible until this
     * reaches 300.
     */
    private int tickCounter;
    private float pulsePhase;
    private float pulseValue;
    public boolean animating;
    public boolean pulseRunning;
    public boolean boardReady;
    public boolean gridDirty;
    public boolean fallPending;
    public boolean dirtyFlag;
    public boolean matchPending;
    public boolean hasFreshTile;
    public boolean allStable;
    public boolean canStart;
    public static boolean timeUp;
    public static boolean needsRefresh;
    /**
     * Holds 32 frames for each pending idle move plus one; see bumpIdleTimer and triggerIdleMove.
     */
    private static int idleTimer;
    public static boolean noSpecialTiles;
    public static boolean bannerDismissed;
    /**
     * Frames until tickBonusTimer reports its next hint while the board is stable.
     */
    private int hintCountdown;
    /**
     * Cells whose settled tiles pulse in updatePulse; cleared by resetCounters when animating or
     * forced.
     */
    public boolean[][] frozenGrid;
    private long lastTickTime;
    private long comboWindowStart;
    /**
     * Number of recordCombo calls in a row that came within 2000 ms of the one before.
     */
    private int comboCount;
    /**
     * Tile type that tickPendingSwap clears one tile at a time; -1 means nothing is queued.
     */
    private int pendingColor;
    private int pendingTimer;
    /**
     * Target rows already claimed during the current dropTiles pass, so two falling tiles never
     * get the same landing row.
     */
    public boolean[][] movedGrid;
    /**
     * Counts spawned tiles; after every 21st spawn the new tile may receive a sparkle effect.
     */
    private int dropCounter = 0;

    /**
     * One sprite id for each of the 15 highlight animation frames used by drawSelectionHighlight.
     */
    private static final int[] effectIds = {
        546, 547, 548, 549, 550,
        551, 552, 553, 554, 555,
        556, 557, 558, 559, 560
    };
    public static boolean selectionActive;
    private int selectedRow;
    private int selectedCol;
    /**
     * Loop cursors shared by many methods; any method that loops on them must not call another
     * that also loops on them (such as resetCounters), or the outer loop's position is lost.
     */
    private int row;
    private int col;
    private final int boardHeight = 20;
    /**
     * Last non-empty cell reached by scanDirection, read by the blast triggers as the end points
     * of their scans.
     */
    private int scanRow;
    private int scanCol;

    public static boolean specialPending;
    /**
     * Number of entries of Gem.frameSequence that random spawns may pick from: 5 in mode 1, 6 in
     * mode 2, set by startLevel.
     */
    private int poolIndex;
    GemSelector matchChecker;
    MatchResolver bombLogic;
    JewelGrid hintFinder;
    TileConstants dropper;

    public Board() {

        int[] tileDims = { 8, 7 };
        // Builds a Gem[8][7] (8 rows, 7 columns); every index bound in this class relies on these
        // two sizes.
        tiles = (Gem[][]) Array.newInstance(Gem.class, tileDims);

        // The helpers get this Board so they can call back into it; matchChecker's dirty count
        // also feeds resolveMatch scoring in modes other than 2.
        matchChecker = new GemSelector(this);
        bombLogic = new MatchResolver(this);
        hintFinder = new JewelGrid();
        dropper = new TileConstants();

        int[] frozenDims = { 8, 7 };
        // Both flag grids use the same 8x7 shape as tiles so any [row][col] can index all three.
        frozenGrid = (boolean[][]) Array.newInstance(boolean.class, frozenDims);
        int[] movedDims = { 8, 7 };
        movedGrid = (boolean[][]) Array.newInstance(boolean.class, movedDims);
    }

    /**
     * Runs the idle pulse for one frame.
     */
    private void tickTiles() {
        updatePulse();
    }

    // ===== Pulse the scale of marked idle tiles =====

    private void updatePulse() {


        // Reset all tile scales
        row = 0;
        // Every tile is set back to full size each frame, so only tiles that pass the check below
        // are drawn shrunk in this frame.
        while (row < 8) {
            col = 0;
            while (col < 7) {
                if (tiles[row][col] != null) {
                    tiles[row][col].scale = 1.0F;
                }
                col++;
            }
            row++;
        }

        // The pulse starts only after 300 scaled ticks with no unsettled tile, because scanBoard
        // calls resetCounters, which zeroes tickCounter, whenever a tile is not in state 1.
        if (pulseRunning && animating) {
            tickCounter += GameUtil.scaleInt(1);
            if (tickCounter < 300) {
                return;
            }

            // The phase drives a triangle wave. For example, at phase 0.1, 0.1 % 0.4 is 0.1, and
            // |0.1 - 0.2| - 0.2 gives -0.1, so the scale is 0.9; scale always stays between 0.8
            // and 1.0.
            pulsePhase += GameUtil.scaleValue(0.008F);
            // Triangle wave between -0.2 and 0
            pulseValue = Math.abs(pulsePhase % 0.4F - 0.2F) - 0.2F;

            // Apply scale to idle tiles in frozen grid
            row = 0;
            // Only settled tiles in cells marked in frozenGrid pulse.
            while (row < 8) {
                col = 0;
                while (col < 7) {
                    if (tiles[row][col] != null && frozenGrid[row][col] == true && tiles[row][col].state == 1) {
                        tiles[row][col].scale = pulseValue + 1.0F;
                    }
                    col++;
                }
                row++;
            }
        }
        // Set after the check, so a frame in which resetIfPaused clears pulseRunning skips the
        // pulse, and the next frame runs it again.
        pulseRunning = true;
    }

    /**
     * Returns to phase -1 with no special tile selected or pending.
     */
    private void resetSelection() {
        selectionActive = false;
        specialPending = false;
        selectedRow = -1;
        selectedCol = -1;
        matchState = -1;
    }

    private void handleSelection() {
        switch (matchState) {

            // Phase -1 waits until scanBoard finds every cell single-hit, then records one event
            // at a random column with at least one filled row.
            case -1:
                if (canStart) {
                    // Loops until a column with a filled row turns up, so it would not end if no
                    // column had one; the canStart check guards this.
                    do {
                        // Random column
                        col = GameUtil.randomBelow(7);
                        // Find top filled row
                        row = hintFinder.findTopFilledRow(col);
                        // Retry until the column has a filled row
                    } while (row == -1);

                    // Unlike most records here, this passes the column and row indices, not pixel
                    // coordinates.
                    GameEngine.records.addItemFull(100, 52, 0, 0, col, row);

                    matchState = 0;
                }
                break;
            case 1:
                // The special tile acts only when it is stable and sits in its column's bottom
                // filled row. Then every tile goes to state 3, and keyGemCollected keeps resetIfPaused
                // holding the board.
                if (selectionActive && this.getTileType(selectedRow, selectedCol) == 9) {
                    // The highlight is drawn each frame while the special tile is alive, even
                    // before it can be collected.
                    this.drawSelectionHighlight();
                    if (tiles[selectedRow][selectedCol].state == 1) {
                        int columnToPlace = hintFinder.findBottomFilledRow(selectedCol);
                        // Check if selectedRow is bottommost
                        if (selectedRow == columnToPlace) {
                            // Removing the special tile before markSpecialTiles means it is not
                            // also switched to state 3 with the rest.
                            this.removeTile(selectedRow, selectedCol);
                            markSpecialTiles();
                            GameEngine.records.addItemFull(100, 53, 0, 0, columnCenterX(selectedCol), tileCenterY(selectedRow, selectedCol));
                            matchState = 2;
                            keyGemCollected = true;
                        }
                    }
                }
                break;
            // After collection, the spawn pass is kept off each frame so no new tiles fall in.
            case 2:
                fallPending = false;
                break;
            default:
                break;
        }
    }

    /**
     * Each unit adds 32 frames, plus 1 so the first firing waits a frame. For example, amount 2
     * from zero gives 65; triggerIdleMove counts down and fires at 64 and at 32, so exactly two
     * moves.
     */
    public static void bumpIdleTimer(int amount) {
        idleTimer += amount * 32 + 1;
    }

    /**
     * Overwrites the cell without calling remove() on any Gem already in it; callers that replace
     * a tile call removeTile first.
     */
    public static void setTile(int tileRow, int tileCol, int x, int y, int type) {
        tiles[tileRow][tileCol] = new Gem(x, y, type);
    }

    /**
     * Empties every cell by dropping the references without calling Gem.remove().
     */
    private void checkAllTiles() {
        row = 0;
        while (row < 8) {
            col = 0;
            while (col < 7) {
                this.clearTile(row, col);
                col++;
            }
            row++;
        }
    }

    public static void setTimeUp(boolean value) {
        // The sound plays only on the change into time up.
        if (!timeUp && value) {
            SoundManager.queue(12);
        }
        timeUp = value;
    }

    /**
     * Compares the tile's state field, not its type, so a call with 1 asks whether the tile is
     * settled.
     */
    public static boolean hasTileOfType(int tileRow, int tileCol, int type) {
        return tiles[tileRow][tileCol] != null && tiles[tileRow][tileCol].state == type;
    }

    /**
     * Columns are 42 px apart with a 5 px margin; for example, column 3 starts at x = 131.
     */
    public static int columnX(int column) {
        return column * 42 + 5;
    }

    /**
     * Calls remove() on the Gem before emptying the cell, so the Gem can release what it holds.
     */
    public static void removeTile(int tileRow, int tileCol) {
        if (tiles[tileRow][tileCol] != null) {
            tiles[tileRow][tileCol].remove();
            tiles[tileRow][tileCol] = null;
        }
    }

    /**
     * For example, column 3 has its centre at 131 + 28 = 159.
     */
    public static int columnCenterX(int column) {
        return columnX(column) + 28;
    }

    // ===== Put a special tile at the lowest filled row of a column =====

    public static void placeSelectedTile(int tileRow, int tileCol, int dropOffset) {
        // Does nothing once time is up, so no special tile can appear after the end of play.
        if (!timeUp) {
            // Sets the phase to 1 so that handleSelection starts checking whether the tile can be
            // collected.
            specialPending = true;
            matchState = 1;
            // Walks up from the given row to the first filled cell, stopping at row 0, so the
            // special tile replaces the topmost filled cell at or above the given row.
            for (; tiles[tileRow][tileCol] == null && tileRow != 0; tileRow--) {
            }
            int startX;
            int startY;
            // With no tile to replace, the special tile starts at the cell centre shifted by
            // dropOffset; spawnTopTiles passes -47 so it enters one row above the board, like a
            // normal spawn.
            if (tiles[tileRow][tileCol] == null) {
                startX = columnCenterX(tileCol);
                startY = tileCenterY(tileRow, tileCol) + dropOffset;
            } else {
                // Otherwise it takes over the replaced tile's on-screen position so no jump is
                // visible.
                startX = (int) tiles[tileRow][tileCol].x;
                startY = (int) tiles[tileRow][tileCol].y;
            }
            removeTile(tileRow, tileCol);
            setTile(tileRow, tileCol, startX, startY, 9);
        }
    }

    /**
     * Odd columns sit 23 px lower, about half of the 47 px row pitch, which gives the staggered
     * hex layout.
     */
    public static int oddColumnOffset(int index) {
        return isOdd(index) ? 23 : 0;
    }

    /**
     * For example, tileY(2, 3) is 2 * 47 + 38 + 23 = 155, and tileCenterY adds 23 to give 178.
     */
    public static int tileY(int tileRow, int tileCol) {
        return tileRow * 47 + 38 + oddColumnOffset(tileCol);
    }

    // ===== Resolve idle tiles along one hex direction =====

    private void scanDirection(int dir, int startRow, int startCol) {
        // If no non-empty cell is reached, scanRow and scanCol stay at the start cell.
        scanRow = startRow;
        scanCol = startCol;
        // The stepping state lives in static HexGrid.row and HexGrid.col, and stepNeighbor is read
        // back through them.
        HexGrid.row = startRow;
        HexGrid.col = startCol;
        // Keeps stepping in one direction until stepNeighbor returns false.
        while (HexGrid.stepNeighbor(dir, HexGrid.row, HexGrid.col)) {
            // Cells that the level marks empty are passed over, and the scan goes on past them.
            if (!hintFinder.isEmpty(HexGrid.row, HexGrid.col)) {

                // The position is saved first because resolveMatch can start further blasts that
                // move HexGrid's shared position.
                scanRow = HexGrid.row;
                scanCol = HexGrid.col;
                if (tiles[scanRow][scanCol] != null && tiles[scanRow][scanCol].state == 1) {
                    resolveMatch(scanRow, scanCol);
                }
                // Restores the saved position so the walk goes on from where it was after any
                // nested blast.
                HexGrid.row = scanRow;
                HexGrid.col = scanCol;
            }
        }
    }

    /**
     * True only in mode 1, world 1, for stage counts 0 to 2; every other combination returns
     * false.
     */
    public static boolean canPlayLevel() {
        boolean result = true;
        if (GameState.gameMode == 1 && GameState.worldIndex == 1) {
            switch (GameState.stageCount) {
                case 0:
                case 1:
                case 2:
                    break;

                default:
                    result = false;
                    break;
            }
        } else {
            result = false;
        }
        return result;
    }

    public static int tileCenterY(int tileRow, int tileCol) {
        return tileY(tileRow, tileCol) + 23;
    }

    public static boolean isOdd(int index) {
        return (index & 1) == 1;
    }

    // ===== Find the row a falling tile in this column lands on =====

    private int findDropRow(int column) {
        // Scans the column from row 0 downward and keeps the last non-empty cell as the landing
        // row.
        int result = -1;
        for (int rowIndex = 0; rowIndex < 8; rowIndex++) {
            if (!hintFinder.isEmpty(rowIndex, column)) {
                // A row already claimed this pass ends the search at the row above it. For
                // example, if rows 0 to 7 are all non-empty and row 5 is claimed, this returns 4.
                if (movedGrid[rowIndex][column] == true) {
                    return result;
                }
                // A bomb cell is itself the landing row, even if there are lower cells.
                if (hintFinder.hasBomb(rowIndex, column)) {
                    return rowIndex;
                }
                // Stays -1 if the level has no non-empty cell in this column.
                result = rowIndex;
            }
        }

        return result;
    }

    /**
     * Records event 58 at the tile's centre for effect 2.
     */
    private void reportHint(int tileRow, int tileCol) {
        GameEngine.records.addItemFull(100, 58, 0, 0, columnCenterX(tileCol), tileCenterY(tileRow, tileCol));
    }

    // ===== Resolve the idle neighbours of a tile =====

    private void triggerLineBlast(int tileRow, int tileCol) {
        // Effect 1 records its event, then resolves every settled tile among the six neighbours.
        matchChecker.markDirty();
        GameEngine.records.addItemFull(100, 44, 0, 0, columnCenterX(tileCol), tileCenterY(tileRow, tileCol));
        // The effect is cleared before the neighbours are resolved so that this tile is never
        // asked to fire it again.
        tiles[tileRow][tileCol].effect = 0;
        // Each stepNeighbor call starts again from the blast tile, and each neighbour is read back
        // from HexGrid.row and HexGrid.col.
        if (HexGrid.stepNeighbor(1, tileRow, tileCol) && hasTileOfType(HexGrid.row, HexGrid.col, 1)) {
            resolveMatch(HexGrid.row, HexGrid.col);
        }

        if (HexGrid.stepNeighbor(2, tileRow, tileCol) && hasTileOfType(HexGrid.row, HexGrid.col, 1)) {
            resolveMatch(HexGrid.row, HexGrid.col);
        }

        if (HexGrid.stepNeighbor(5, tileRow, tileCol) && hasTileOfType(HexGrid.row, HexGrid.col, 1)) {
            resolveMatch(HexGrid.row, HexGrid.col);
        }


        if (HexGrid.stepNeighbor(4, tileRow, tileCol) && hasTileOfType(HexGrid.row, HexGrid.col, 1)) {
            resolveMatch(HexGrid.row, HexGrid.col);
        }

        if (HexGrid.stepNeighbor(3, tileRow, tileCol) && hasTileOfType(HexGrid.row, HexGrid.col, 1)) {
            resolveMatch(HexGrid.row, HexGrid.col);
        }

        if (HexGrid.stepNeighbor(6, tileRow, tileCol) && hasTileOfType(HexGrid.row, HexGrid.col, 1)) {
            resolveMatch(HexGrid.row, HexGrid.col);
        }
    }

    /**
     * Clears the target-row claims so each dropTiles pass computes landing rows afresh.
     */
    private void clearFlags() {
        row = 0;
        while (row < 8) {
            col = 0;
            while (col < 7) {
                movedGrid[row][col] = false;
                col++;
            }
            row++;
        }
    }

    /**
     * Resolves the tile, then records event 101 at its centre.
     */
    private void activateHint(int tileRow, int tileCol) {
        resolveMatch(tileRow, tileCol);
        GameEngine.records.addItemFull(100, 101, 0, 0, columnCenterX(tileCol), tileCenterY(tileRow, tileCol));
    }

    private void resetIfPaused() {
        // In any of these three cases, falling, spawning and matching are stopped and the pulse is
        // restarted. Because dropTiles and spawnTopTiles set their flags again after each skipped
        // pass, this must be repeated every frame for the pause to last.
        if (timeUp || keyGemCollected || !boardReady) {
            fallPending = false;
            gridDirty = false;
            matchPending = false;
            dirtyFlag = false;
            pulseRunning = false;
        }
        // The countdown is held while the level is not ready and while a refresh is requested.
        if (!boardReady) {
            CountdownTimer.pauseTimer();
        }

        if (needsRefresh) {
            CountdownTimer.pauseTimer();
        }
    }

    /**
     * Effect 3 resolves the settled tiles along directions 1 and 4 from the tile.
     */
    private void triggerCrossBlast(int tileRow, int tileCol) {
        matchChecker.markDirty();

        tiles[tileRow][tileCol].effect = 0;
        // Each scan end is copied out at once, because the next scan overwrites scanRow and
        // scanCol.
        scanDirection(1, tileRow, tileCol);
        int startRow = scanRow;
        int startCol = scanCol;
        scanDirection(4, tileRow, tileCol);
        // The two ends are packed with the row in the low byte and the column shifted 8 bits; for
        // example, row 3, column 5 becomes 3 | 5 << 8 = 1283. The event is placed at the column
        // centre and at row 0's height.
        int middleRow = scanRow;
        int middleCol = scanCol;
        // Both scan end points are packed as row | col << 8
        GameEngine.records.addItemFull(100, 45, startRow | startCol << 8, middleCol << 8 | middleRow, columnCenterX(tileCol), tileCenterY(0, tileCol));
    }

    /**
     * Runs at the end of every update and does nothing.
     */
    private void onIdle() {}

    /**
     * Effect 4 resolves the settled tiles along directions 5 and 3 from the tile.
     */
    private void triggerRowBlast(int tileRow, int tileCol) {
        matchChecker.markDirty();

        tiles[tileRow][tileCol].effect = 0;
        scanDirection(5, tileRow, tileCol);
        int startRow = scanRow;
        int startCol = scanCol;
        scanDirection(3, tileRow, tileCol);
        int middleRow = scanRow;
        int middleCol = scanCol;
        // A separate walk from the tile finds the cell where the event is drawn.
        HexGrid.row = tileRow;
        HexGrid.col = tileCol;
        // Steps in direction 5 until column 6, the last column; this loop relies on direction 5
        // changing the column.
        while (HexGrid.col != 6) {
            HexGrid.stepNeighbor(5, HexGrid.row, HexGrid.col);
        }
        GameEngine.records.addItemFull(100, 46, startRow | startCol << 8, middleCol << 8 | middleRow, columnCenterX(HexGrid.col), tileCenterY(HexGrid.row, HexGrid.col));
    }

    /**
     * Runs the helper for the current mode each frame; other modes run neither helper.
     */
    private void updateMode() {
        switch (GameState.gameMode) {
            case 1:
                matchChecker.update();
                break;
            case 2:
                bombLogic.update();
                break;
            default:
                break;
        }
    }

    /**
     * Effect 5 resolves the settled tiles along directions 2 and 6 from the tile.
     */
    private void triggerColumnBlast(int tileRow, int tileCol) {
        matchChecker.markDirty();

        tiles[tileRow][tileCol].effect = 0;
        scanDirection(2, tileRow, tileCol);
        int startRow = scanRow;
        int startCol = scanCol;
        scanDirection(6, tileRow, tileCol);
        int middleRow = scanRow;
        int middleCol = scanCol;
        // A separate walk from the tile finds the cell where the event is drawn.
        HexGrid.row = tileRow;
        HexGrid.col = tileCol;
        // Steps in direction 2 until column 0, the first column; this loop relies on direction 2
        // changing the column.
        while (HexGrid.col != 0) {
            HexGrid.stepNeighbor(2, HexGrid.row, HexGrid.col);
        }
        GameEngine.records.addItemFull(100, 47, startRow | startCol << 8, middleCol << 8 | middleRow, columnCenterX(HexGrid.col), tileCenterY(HexGrid.row, HexGrid.col));
    }

    /**
     * Until the banner is dismissed, both banner draw calls run each frame, and play is blocked
     * while either returns true.
     */
    private boolean isInputBlocked() {
        if (!bannerDismissed) {
            // Both results are read before they are combined, so each banner draws even when the
            // other one is showing.
            boolean level22 = HelpScreen.drawLevel22Banner();
            boolean level15 = HelpScreen.drawLevel15Banner();
            if (level22 || level15) {
                return true;
            }
        }
        return false;
    }

    // ===== Fill empty top cells with new tiles =====

    private void spawnTopTiles() {
        // Runs only if fallPending survived since the last pass; resetIfPaused, tickPendingSwap
        // and handleSelection phase 2 clear it to skip one pass.
        if (fallPending) {
            col = 0;
            while (col < 7) {
                // A column gets a new tile only when it has a landing row and its top cell is
                // empty.
                int dropRow = findDropRow(col);
                if (dropRow != -1 && tiles[0][col] == null) {
                    // Spawns a normal tile unless the special tile is pending and this column's
                    // landing row is exactly its cell.
                    if (!specialPending || selectedCol != col || selectedRow != dropRow) {
                        // The level may set which tile goes in this cell; -1 means a random pick.
                        int kind = dropper.getLevelTarget(dropRow, col);
                        if (kind == -1) {
                            // With noSpecialTiles the last entry of the pool is left out. For
                            // example, in mode 2 a pick among the first 5 of 6 entries.
                            if (Board.noSpecialTiles == true) {
                                kind = Gem.frameSequence[GameUtil.randomBelow(poolIndex - 1)];
                            } else {
                                kind = Gem.frameSequence[GameUtil.randomBelow(poolIndex)];
                            }
                        }
                        // The new tile starts one row pitch (47 px) above row 0's centre and falls
                        // into place through dropTiles.
                        setTile(0, col, columnCenterX(col), tileCenterY(0, col) - 47, kind);
                        dropCounter++;
                        // After every 21st spawn the counter restarts, and the tile gets a random
                        // sparkle effect if randomBelow(3) returns 1.
                        if (dropCounter > 20) {
                            dropCounter = 0;
                            if (GameUtil.randomBelow(3) == 1) {
                                tiles[0][col].effect = Gem.sparkleFrames[GameUtil.randomBelow(4)];
                            }
                        }
                    } else {
                        // The special tile is re-placed at row 0 so it falls back into its column.
                        placeSelectedTile(0, col, -47);
                    }
                }
                col++;
            }
        }
        // Set again after every call, so clearing it skips exactly one spawn pass.
        fallPending = true;
    }

    // ===== Let tiles fall, bottom row first =====

    private void dropTiles() {
        // Gated by gridDirty in the same way spawnTopTiles is gated by fallPending.
        if (this.gridDirty) {
            clearFlags();
            // Works bottom row first, so lower tiles claim the lower landing rows before the tiles
            // above them.
            for (int step = 0; step < 8; step++) {
                col = 0;
                while (col < 7) {
                    row = 7 - step;
                    if (tiles[row][col] != null) {
                        // Computed for every tile, including settled ones, so that each tile
                        // claims its row and the tiles above land higher.
                        int dropRow = findDropRow(col);
                        movedGrid[dropRow][col] = true;
                        // The landing row is stored on the Gem in its flags field.
                        tiles[row][col].flags = dropRow;
                        if (tiles[row][col].isIdle()) {
                            int prevState = tiles[row][col].state;
                            // The tile is put in state 0 while moving; it returns to state 1 only
                            // when it lands.
                            tiles[row][col].setState(0);
                            // Moves down 6 scaled px per frame.
                            tiles[row][col].y += GameUtil.scaleInt(6);
                            // Nothing happens until the tile reaches its current cell's centre.
                            if (tiles[row][col].y >= tileCenterY(row, col)) {
                                // Moves the tile down one cell when the cell below is empty, it
                                // has not reached its landing row and it is not on a bomb cell.
                                // Row+1 was already handled this pass, so a tile moves at most one
                                // row per frame.
                                if (row != 7 && tiles[row + 1][col] == null && !(tiles[row][col].y >= tileCenterY(dropRow, col)) && !hintFinder.hasBomb(row, col)) {
                                    swapTiles(row, col, row + 1, col);
                                } else {
                                    // Otherwise it snaps to the cell centre and becomes settled.
                                    tiles[row][col].y = tileCenterY(row, col);
                                    tiles[row][col].setState(1);
                                    // Only a tile that was falling wobbles and plays the landing
                                    // sound, so settled tiles passing through here stay quiet.
                                    if (prevState == 0) {
                                        tiles[row][col].startWobble();
                                        SoundManager.queue(7);
                                    }
                                }
                            }
                        }
                    }
                    col++;
                }
            }
        }
        this.gridDirty = true;
    }

    /**
     * Draws each tile, decays its wobble, and removes it when tryMove returns false.
     */
    private void cleanupTiles() {
        row = 0;
        while (row < 8) {
            col = 0;
            while (col < 7) {
                if (tiles[row][col] != null) {
                    tiles[row][col].draw();
                    tiles[row][col].decayWobble();
                    if (!tiles[row][col].tryMove()) {
                        removeTile(row, col);
                    }
                }
                col++;
            }
            row++;
        }
    }

    /**
     * Runs every frame, even outside scene 6, so readiness follows the cell drawing.
     */
    private void refreshReady() {
        this.boardReady = hintFinder.drawCells();
    }

    /**
     * Recomputes the per-frame summary flags from scratch; every later step in update reads them.
     */
    private void scanBoard() {
        this.hasFreshTile = false;
        this.allStable = true;
        this.canStart = true;
        specialPending = false;
        for (int rowIndex = 0; rowIndex < 8; rowIndex++) {
            for (int colIndex = 0; colIndex < 7; colIndex++) {
                // Play may start only when every cell is single-hit.
                if (!hintFinder.isSingleHit(rowIndex, colIndex)) {
                    this.canStart = false;
                }
                if (tiles[rowIndex][colIndex] != null) {
                    if (tiles[rowIndex][colIndex].state == 0) {
                        hasFreshTile = true;
                    }
                    // Any unsettled tile restarts the pulse counters, which delays the idle pulse.
                    if (tiles[rowIndex][colIndex].state != 1) {
                        this.resetCounters(false);
                    }
                    if (tiles[rowIndex][colIndex].state != 1) {
                        this.allStable = false;
                    }
                    // Any tile in state 3 clears noSpecialTiles, so later spawns use the full pool
                    // again.
                    if (tiles[rowIndex][colIndex].state == 3) {
                        Board.noSpecialTiles = false;
                    }
                    // The special tile's position is taken from the board each frame; if there
                    // were more than one, the last in scan order wins.
                    if (tiles[rowIndex][colIndex].type == 9) {
                        specialPending = true;
                        selectedRow = rowIndex;
                        selectedCol = colIndex;
                    }
                }
            }
        }
    }

    /**
     * While every tile is settled, counts down and then reports a hint.
     */
    private void tickBonusTimer() {
        if (allStable) {
            hintCountdown -= GameUtil.scaleInt(1);
            if (hintCountdown <= 0) {
                // The next hint waits randomBelow(180) + 60 frames.
                hintCountdown = GameUtil.randomBelow(180) + 60;
                // Random offsets with modulo wrap still visit all 56 cells exactly once, but from
                // a random start.
                int rowOffset = GameUtil.randomBelow(8);
                int colOffset = GameUtil.randomBelow(7);
                row = 0;
                while (row < 8) {
                    col = 0;
                    while (col < 7) {
                        int probeRow = (row + rowOffset) % 8;
                        int probeCol = (col + colOffset) % 7;
                        // Skips any tile that shares a row or a column with the last hint.
                        if (hasTileOfType(probeRow, probeCol, 1)
                            && this.lastRow != probeRow && this.lastCol != probeCol) {
                            GameEngine.records.addItemFull(100, 69, 0, 0, columnCenterX(probeCol), tileCenterY(probeRow, probeCol));
                            this.lastRow = probeRow;
                            this.lastCol = probeCol;
                            return;
                        }
                        col++;
                    }
                    row++;
                }
            }
        }
    }

    /**
     * Resolves up to one tile per firing, choosing by priority.
     */
    private void triggerIdleMove() {
        // Counts down only while positive, and fires when the pre-decrement value is a multiple of
        // 32; see bumpIdleTimer for the spacing.
        if (idleTimer > 0 && idleTimer-- % 32 == 0) {
            // First choice while the board is not clear: a settled tile in a cell that is not
            // single-hit and has no lightning.
            if (!this.canStart) {
                int rowOffset = GameUtil.randomBelow(8);
                int colOffset = GameUtil.randomBelow(7);
                row = 0;
                while (row < 8) {
                    col = 0;
                    while (col < 7) {
                        int probeRow = (row + rowOffset) % 8;
                        int probeCol = (col + colOffset) % 7;
                        if (!hintFinder.isSingleHit(probeRow, probeCol)
                            && !hintFinder.hasLightning(probeRow, probeCol)
                            && hasTileOfType(probeRow, probeCol, 1)) {
                            activateHint(probeRow, probeCol);
                            return;
                        }
                        col++;
                    }
                    row++;
                }
            }
            // Next choice: a settled tile below the special tile in its column.
            if (Board.specialPending) {
                // span is the number of rows below the special tile. For example, selectedRow 4
                // gives span 3 (rows 5 to 7); an offset of 2 probes row 7, then wraps to 5, then
                // 6.
                int span = 8 - (selectedRow + 1);
                int offset = GameUtil.randomBelow(span);
                row = selectedRow + 1;
                while (row < 8) {
                    offset %= span;
                    int probeRow = selectedRow + 1 + offset;
                    int probeCol = selectedCol;
                    if (tiles[probeRow][probeCol] != null
                        && hasTileOfType(probeRow, probeCol, 1)) {
                        activateHint(probeRow, probeCol);
                        return;
                    }
                    offset++;
                    row++;
                }
            }
            // Last choice: any settled tile anywhere, from a random start.
            int rowOffset = GameUtil.randomBelow(8);
            int colOffset = GameUtil.randomBelow(7);
            row = 0;
            while (row < 8) {
                col = 0;
                while (col < 7) {
                    int probeRow = (row + rowOffset) % 8;
                    int probeCol = (col + colOffset) % 7;
                    if (tiles[probeRow][probeCol] != null
                        && hasTileOfType(probeRow, probeCol, 1)) {
                        this.activateHint(probeRow, probeCol);
                        return;
                    }
                    col++;
                }
                row++;
            }
        }
    }

    /**
     * Runs the selection phase machine for one frame.
     */
    private void runSelection() {
        this.handleSelection();
    }

    // ===== When time is up, remove one tile per frame, then switch scene =====

    private void removeRandomTile() {
        // Searches from a random start so the tiles vanish in a scattered order.
        int rowOffset = GameUtil.randomBelow(8);
        int colOffset = GameUtil.randomBelow(7);
        if (timeUp) {
            row = 0;
            while (row < 8) {
                col = 0;
                while (col < 7) {
                    int probeRow = (row + rowOffset) % 8;
                    int probeCol = (col + colOffset) % 7;
                    if (tiles[probeRow][probeCol] != null) {
                        // State 4 and one tryMove are given before the cell is emptied, since
                        // cleanupTiles will no longer see this tile.
                        tiles[probeRow][probeCol].setState(4);
                        tiles[probeRow][probeCol].tryMove();
                        tiles[probeRow][probeCol] = null;
                        return;
                    }
                    col++;
                }
                row++;
            }
            // Only when no tile is left does the scene switch to 11.
            GameUtil.switchScene(11);
            return;
        }
    }

    /**
     * Puts every tile not already in state 3 into it, queueing sound 2 for each one.
     */
    private void markSpecialTiles() {
        for (int rowIndex = 0; rowIndex < 8; rowIndex++) {
            for (int colIndex = 0; colIndex < 7; colIndex++) {
                if (tiles[rowIndex][colIndex] != null && !hasTileOfType(rowIndex, colIndex, 3)) {
                    SoundManager.queue(2);
                    tiles[rowIndex][colIndex].setState(3);
                }
            }
        }
    }

    /**
     * Starts the combo window at the present time with no combo.
     */
    private void resetTimers() {
        this.comboCount = 0;
        this.lastTickTime = System.currentTimeMillis();
        this.comboWindowStart = System.currentTimeMillis();
    }

    /**
     * While a colour is queued, falling, spawning and matching are stopped every frame.
     */
    private void tickPendingSwap() {
        if (this.pendingColor != -1) {
            this.fallPending = false;
            this.gridDirty = false;
            this.matchPending = false;
            // Every 8 scaled ticks, one settled tile of the queued colour is resolved.
            this.pendingTimer += GameUtil.scaleInt(1);
            if (this.pendingTimer >= 8) {
                this.pendingTimer = 0;
                int rowOffset = GameUtil.randomBelow(8);
                int colOffset = GameUtil.randomBelow(7);
                row = 0;
                while (row < 8) {
                    col = 0;
                    while (col < 7) {
                        int probeRow = (row + rowOffset) % 8;
                        int probeCol = (col + colOffset) % 7;
                        // getTileType returns -1 for cells that are empty, lightning or null, so
                        // those are never picked.
                        if (this.getTileType(probeRow, probeCol) == this.pendingColor
                            && tiles[probeRow][probeCol].state == 1) {
                            matchChecker.markDirty();
                            this.activateHint(probeRow, probeCol);
                            return;
                        }
                        col++;
                    }
                    row++;
                }
                // When no matching tile remains, the queue ends and the board can fall again.
                this.pendingColor = -1;
                return;
            }
        }
    }

    /**
     * Clears readiness, banner and selection, then reloads the sprite and level data; startLevel
     * is the separate step that clears tiles and flags.
     */
    public void reset() {
        this.boardReady = false;
        Board.needsRefresh = false;
        Board.bannerDismissed = false;
        this.resetSelection();
        HexGrid.loadSprite();
        hintFinder.loadLevel();
    }

    /**
     * Drops the reference without calling remove().
     */
    public void clearTile(int tileRow, int tileCol) {
        tiles[tileRow][tileCol] = null;
    }

    /**
     * Moves a tile into an empty cell, or exchanges two tiles; with both cells empty nothing
     * changes.
     */
    public void swapTiles(int fromRow, int fromCol, int toRow, int toCol) {
        if (tiles[fromRow][fromCol] != null || tiles[toRow][toCol] != null) {
            if (tiles[fromRow][fromCol] == null) {
                tiles[fromRow][fromCol] = new Gem();
                tiles[fromRow][fromCol] = tiles[toRow][toCol];
                tiles[toRow][toCol] = null;
            } else if (tiles[toRow][toCol] == null) {
                tiles[toRow][toCol] = new Gem();
                tiles[toRow][toCol] = tiles[fromRow][fromCol];
                tiles[fromRow][fromCol] = null;
            } else {
                Gem tmp = tiles[fromRow][fromCol];
                tiles[fromRow][fromCol] = tiles[toRow][toCol];
                tiles[toRow][toCol] = tmp;
            }
        }
    }

    // ===== Begin level =====

    public void startLevel() {
        // noSpecialTiles takes needsRefresh's value before needsRefresh is cleared below, so this
        // order matters.
        if (!Board.needsRefresh) {
            Board.noSpecialTiles = false;
        } else {
            Board.noSpecialTiles = true;
        }
        // All pass flags start true so the first update runs falling, spawning and matching.
        this.dirtyFlag = true;
        this.gridDirty = true;
        this.fallPending = true;
        this.matchPending = true;
        this.pulseRunning = true;
        Board.timeUp = false;
        Board.keyGemCollected = false;
        Board.specialPending = false;
        Board.needsRefresh = false;
        this.pendingColor = -1;
        // Clears any idle moves left from before, along with the pending colour.
        Board.idleTimer = 0;
        this.pendingTimer = 0;
        // Empties the board so spawnTopTiles refills it from the top.
        this.checkAllTiles();
        this.clearFlags();
        this.resetCounters(true);
        this.resetTimers();
        dropper.resetLevel();
        Scroller.reset();
        // Modes other than 1 and 2 leave poolIndex at its previous value.
        switch (GameState.gameMode) {
            case 1:
                matchChecker.clearSelection();
                poolIndex = 5;
                break;
            case 2:
                bombLogic.resetPlans();
                poolIndex = 6;
                break;
            default:
                break;
        }
    }

    // ===== Resolve a tile and queue a color to clear next =====

    public void queueSwap(int tileRow, int tileCol, int color) {
        // Resolves the given tile at once; tickPendingSwap later clears the given colour one tile
        // at a time.
        this.resolveMatch(tileRow, tileCol);
        this.pendingColor = color;
        this.pendingTimer = 0;
    }

    // ===== Resolve the first tile, queue the second tile's color =====

    public void beginSwap(int r1, int c1, int r2, int c2) {
        // Counts the swap toward the combo before it is scored, so resolveMatch uses the updated
        // multiplier in mode 2.
        recordCombo();
        // Both tiles are forced to settled first, so the queued clears can pick the second tile's
        // colour.
        tiles[r1][c1].setState(1);
        tiles[r2][c2].setState(1);
        this.resolveMatch(r1, c1);
        // The colour is read after the first tile is resolved; if the second cell is lightning or
        // empty this gives -1 and nothing is queued.
        this.pendingColor = this.getTileType(r2, c2);
        this.pendingTimer = 0;
    }

    // ===== Reset motion and pulse counters =====

    public void resetCounters(boolean force) {
        // The pulse marks are kept unless the board was animating or a reset is forced.
        if (this.animating || force) {
            row = 0;
            while (row < 8) {
                col = 0;
                while (col < 7) {
                    frozenGrid[row][col] = false;
                    col++;
                }
                row++;
            }
        }
        // Zeroes the move timer, the pulse counters and the pulse phase.
        this.moveTimer = 0;
        this.tickCounter = 0;
        this.pulsePhase = 0.0F;
        this.pulseValue = 0.0F;
        this.animating = false;
    }

    // ===== Update level =====

    public void update() {
        // Runs before anything else so that pausing clears the flags of the same frame.
        this.resetIfPaused();
        // Board steps run only in scene 6; readiness is refreshed in every scene.
        if (GameState.sceneState == 6) {
            // While a banner is shown, the rest of the frame, including refreshReady, is skipped.
            if (this.isInputBlocked()) {
                return;
            }

            // Must run first, since the steps after it read canStart, allStable, specialPending
            // and the selected cell.
            this.scanBoard();
            this.updateMode();
            // Falling runs before spawning, so a tile spawned this frame first moves on the next
            // frame.
            this.dropTiles();

            this.spawnTopTiles();

            this.cleanupTiles();

            this.tickBonusTimer();

            this.triggerIdleMove();

            this.runSelection();

            this.tickTiles();

            // Runs after the other steps so it can empty one cell per frame after they have run.
            this.removeRandomTile();

            // Runs last, and its flag clearing takes effect for next frame's falling and spawning
            // passes.
            this.tickPendingSwap();
        }

        this.refreshReady();

        this.onIdle();
    }

    // ===== Score a tile and fire its special effect =====

    public void resolveMatch(int tileRow, int tileCol) {
        // The special tile (type 9) is never scored or cleared here; it leaves only through
        // handleSelection.
        if (tiles[tileRow][tileCol].type != 9) {
            // Mode 2 scores 10 times the combo multiplier; for example, with comboCount 2 the
            // score is 30. Other modes score 100 times matchChecker's dirty count.
            if (GameState.gameMode == 2) {
                GameEngine.records.addItemFull(100, 51, this.getComboMultiplier() * 10, 0, columnCenterX(tileCol), tileCenterY(tileRow, tileCol));
            } else {
                GameEngine.records.addItemFull(100, 51, matchChecker.dirty * 100, 0, columnCenterX(tileCol), tileCenterY(tileRow, tileCol));
            }
            // The cell is hit and its special flags cleared before the effect runs.
            hintFinder.hitTile(tileRow, tileCol);
            hintFinder.clearSpecialFlags(tileRow, tileCol);
            SoundManager.queue(2);
            // State 3 is set before the effect fires, so blasts that reach this tile again see it
            // as no longer settled and chains always end.
            tiles[tileRow][tileCol].setState(3);
            // Effects 1 to 5 each start a different action; any other value has no effect.
            int effect = tiles[tileRow][tileCol].effect;
            if (effect == 2) {
                this.reportHint(tileRow, tileCol);
            }
            if (effect == 1) {
                this.triggerLineBlast(tileRow, tileCol);
            }
            if (effect == 3) {
                this.triggerCrossBlast(tileRow, tileCol);
            }
            if (effect == 4) {
                this.triggerRowBlast(tileRow, tileCol);
            }
            if (effect == 5) {
                this.triggerColumnBlast(tileRow, tileCol);
            }


        }
    }

    // ===== Count combos made within two seconds of each other =====

    public void recordCombo() {
        // A call within 2000 ms of the previous call adds to the combo; a later one resets it.
        this.lastTickTime = System.currentTimeMillis();
        if (this.lastTickTime - this.comboWindowStart < 2000L) {
            this.comboCount++;
        } else {
            this.comboCount = 0;
        }
        // The window restarts at every call, so a chain lasts while calls keep coming within 2 s
        // of each other.
        this.comboWindowStart = System.currentTimeMillis();
        // For example, three swaps 500 ms apart after resetTimers give counts 1, 2 and 3,
        // recording event 60 with 1 and then 2 at the fixed position (160, 240).
        if (this.comboCount >= 2) {
            GameEngine.records.addItemFull(100, 60, this.comboCount - 1, 0, 160, 240);
        }
    }

    /**
     * One more than comboCount, so the first swap scores with multiplier 1 after a reset.
     */
    public int getComboMultiplier() {
        return this.comboCount + 1;
    }

    /**
     * Returns -1 for a null tile, an empty cell or a lightning cell, so colour matching skips
     * them.
     */
    public int getTileType(int tileRow, int tileCol) {
        return tiles[tileRow][tileCol] == null
            || hintFinder.isEmpty(tileRow, tileCol)
            || hintFinder.hasLightning(tileRow, tileCol)
            ? -1 : tiles[tileRow][tileCol].type;
    }

    /**
     * Like getTileType, but bomb cells also return -1.
     */
    public int getFreeTileType(int tileRow, int tileCol) {
        return tiles[tileRow][tileCol] == null
            || hintFinder.isEmpty(tileRow, tileCol)
            || hintFinder.hasLightning(tileRow, tileCol)
            || hintFinder.hasBomb(tileRow, tileCol)
            ? -1 : tiles[tileRow][tileCol].type;
    }

    /**
     * Counts scaled ticks and stays true for the first 60 after resetCounters.
     */
    public boolean isTimerRunning() {
        this.moveTimer += GameUtil.scaleInt(1);
        return this.moveTimer < 60;
    }

    // ===== Draw selection highlight =====

    public void drawSelectionHighlight() {
        // Draws only while the selected cell holds the special tile.
        if (tiles[selectedRow][selectedCol].type == 9) {
            // The screen shake offsets are added so the highlight moves with the tile.
            float highlightX = tiles[selectedRow][selectedCol].x + GameState.shakeX;
            float highlightY = tiles[selectedRow][selectedCol].y + GameState.shakeY;
            // For example, frameCount 7 gives frame 3, so effectIds[11] is drawn.
            int frame = GameState.frameCount / 2 % 15;
            // frameCount / 2 % 15 stays in 0..14 and advances every two frames. Indexing with 14
            // - frame plays effectIds backwards.
            Renderer.images.draw(effectIds[14 - frame], highlightX, highlightY, 1);
        }
    }
}
