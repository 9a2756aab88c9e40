/*
 * Drives player swaps and match clearing on the hex board, working on Board's shared Gem array.
 * Each update reads presses and moves into up to two swap plans, rescans the board for runs of
 * three or more, searches for a possible move and freezes its pair as a hint, animates swaps and
 * tests the swapped cells for runs, then draws the selection effect. Every neighbour walk goes
 * through HexGrid.stepNeighbor, which leaves its result in HexGrid.row and HexGrid.col, so callers
 * copy those values before taking another step. Both run checks share the scan fields that
 * resetScan clears.
 */
package com.game.JewelsLegend.board;

import com.game.JewelsLegend.GameEngine;
import com.game.JewelsLegend.data.GameState;
import com.game.JewelsLegend.stage.GameUtil;
import com.game.JewelsLegend.stage.InputQueue;
import com.game.JewelsLegend.stage.SoundManager;
import com.rabbit.gbd.c_2;

public class MatchResolver {
    /**
     * A ping-pong cycle of ten frames. playEffect holds each frame for 6 frameCount ticks, so a
     * full loop takes 60.
     */
    private static final int[] effectFrames = new int[]{234, 235, 236, 237, 238, 239, 238, 237, 236, 235};
    Board board;
    /**
     * Direction codes passed to HexGrid; the checks below treat up/down, upLeft/downRight and
     * upRight/downLeft each as one line through a cell.
     */
    private final int dirUp = 1;
    private final int dirUpLeft = 2;
    private final int dirUpRight = 5;
    private final int dirDown = 4;
    private final int dirDownLeft = 3;
    private final int dirDownRight = 6;
    private int targetRow;
    private int targetCol;
    private int swapRow;
    private int swapCol;
    private int hintRow;
    private int hintCol;
    /**
     * Cells of the run being scanned; flushMatched resolves every true entry and resetScan clears
     * them all.
     */
    private boolean[][] matched;
    /**
     * Gem type the current walk must match; -1 means the first tile reached sets it.
     */
    private int matchKind;
    private int matchDir;
    /**
     * In tryMatchAt the count excludes the starting cell; in countMatch it includes it.
     */
    private int matchCount;
    /**
     * Cells of a countMatch run that an earlier start cell had already marked.
     */
    private int clearedCount;
    /**
     * Delay before tickHint rescans; it is set to 5 while Board.hasFreshTile is true, and
     * resetScan zeroes it.
     */
    private int hintTimer;
    /**
     * Runs of this length or longer become a type 8 tile, and 5 + 3 is the type trySpecialMatch
     * looks for.
     */
    private final int maxMatchLength;
    /**
     * Which of the two plans takes the next input and is drawn by playEffect; it wraps with modulo
     * 2.
     */
    private int planIndex;
    /**
     * Shared loop counters reused by resetScan, flushMatched, tickHint, findHint, playEffect and
     * resetPlans, so none of these may run from inside another's loop.
     */
    private int rowCursor;
    private int colCursor;
    // Two swap plans: [state, direction, fromRow, fromCol, toRow, toCol]
    private int[][] moveQueue;
    /**
     * Captured from Board.tiles once, at construction.
     */
    Gem[][] tiles;

    public MatchResolver(Board board) {
        this.matched = new boolean[8][7];
        this.maxMatchLength = 5;
        this.moveQueue = new int[2][6];
        this.tiles = Board.tiles;
        this.board = board;
    }

    // Scans the three lines through the cell and resolves any runs found there.
    private boolean tryMatchAt(int row, int col) {
        // Each of the three axes gets a fresh scan that walks both ways from the cell, counting
        // same-type tiles in state 1 but not the cell itself; a count of two or more means a run
        // of at least three, whose other cells are resolved at once. E.g. two matching tiles above
        // and one below on the up/down axis give matchCount 3, so runLength becomes 4.
        resetScan();
        this.matchKind = this.tiles[row][col].type;
        this.matchDir = this.dirUp;
        if (HexGrid.stepNeighbor(this.matchDir, row, col)) {
            markMatch(HexGrid.row, HexGrid.col);
        }
        this.matchDir = this.dirDown;
        if (HexGrid.stepNeighbor(this.matchDir, row, col)) {
            markMatch(HexGrid.row, HexGrid.col);
        }
        // directions counts the axes that matched and longestRun keeps the largest count, so
        // runLength below is either 1 or at least 3.
        int directions = 0;
        int longestRun = 0;
        if (this.matchCount >= 2) {
            directions = 1;
            longestRun = Math.max(this.matchCount, 0);
            this.board.recordCombo();
            flushMatched();
        }
        // resetScan clears matched, so each axis flushes only its own cells.
        resetScan();
        this.matchKind = this.tiles[row][col].type;
        this.matchDir = this.dirUpLeft;
        if (HexGrid.stepNeighbor(this.matchDir, row, col)) {
            markMatch(HexGrid.row, HexGrid.col);
        }
        this.matchDir = this.dirDownRight;
        if (HexGrid.stepNeighbor(this.matchDir, row, col)) {
            markMatch(HexGrid.row, HexGrid.col);
        }
        if (this.matchCount >= 2) {
            directions++;
            longestRun = Math.max(this.matchCount, longestRun);
            this.board.recordCombo();
            flushMatched();
        }
        resetScan();
        this.matchKind = this.tiles[row][col].type;
        this.matchDir = this.dirUpRight;
        if (HexGrid.stepNeighbor(this.matchDir, row, col)) {
            markMatch(HexGrid.row, HexGrid.col);
        }
        this.matchDir = this.dirDownLeft;
        if (HexGrid.stepNeighbor(this.matchDir, row, col)) {
            markMatch(HexGrid.row, HexGrid.col);
        }
        if (this.matchCount >= 2) {
            directions++;
            longestRun = Math.max(this.matchCount, longestRun);
            this.board.recordCombo();
            flushMatched();
        }
        // Adds the starting cell back; a result of 1 means no axis matched.
        int runLength = longestRun + 1;
        if (runLength < 2) {
            return false;
        }
        // A tile that already carries an effect is resolved whatever the run's shape.
        if (this.tiles[row][col].effect != 0) {
            this.board.resolveMatch(row, col);
            return true;
        }
        // Runs on two or more axes replace the cell with a type 8 tile, the same as a run of
        // maxMatchLength.
        if (directions >= 2) {
            Board.bumpIdleTimer(2);
            Board.removeTile(row, col);
            Board.setTile(row, col, Board.columnCenterX(col), Board.tileCenterY(row, col), 8);
            return true;
        }
        // A run of three resolves the cell as well; a run of four keeps it, in state 1 with effect
        // 1; five or more fall through to the type 8 replacement.
        switch (runLength) {
            case 3:
                this.board.resolveMatch(row, col);
                return true;
            case 4:
                Board.bumpIdleTimer(1);
                this.tiles[row][col].setState(1);
                this.tiles[row][col].setEffect(1);
                return true;
            default:
                if (runLength < this.maxMatchLength) {
                    return true;
                }
                break;
        }
        Board.bumpIdleTimer(2);
        Board.removeTile(row, col);
        Board.setTile(row, col, Board.columnCenterX(col), Board.tileCenterY(row, col), 8);
        return true;
    }

    /**
     * Looks for T T gap along dir from the cell: the neighbour must have type T and the cell
     * beyond it must be a plain, non-null tile. From that gap, the first direction in the order
     * up, upLeft, upRight, down, downLeft, downRight that isn't opposite dir and reaches a free
     * tile of type T is taken. Moving that tile into the gap completes three in a line, so both
     * cells are frozen as the hint.
     */
    private boolean trySwapMatch(int type, int dir, int row, int col) {
        boolean result = false;
        if (HexGrid.stepNeighbor(dir, row, col) && this.board.getTileType(HexGrid.row, HexGrid.col) == type) {
            if (HexGrid.stepNeighbor(dir, HexGrid.row, HexGrid.col)) {
                if ((this.tiles[HexGrid.row][HexGrid.col] != null) && this.board.hintFinder.isPlainTile(HexGrid.row, HexGrid.col)) {
                    int nRow = HexGrid.row;
                    int nCol = HexGrid.col;
                    // The direction opposite dir points back at the matching neighbour, so it is
                    // skipped.
                    if (!HexGrid.isOpposite(dir, this.dirUp) && HexGrid.stepNeighbor(this.dirUp, nRow, nCol) && this.board.getFreeTileType(HexGrid.row, HexGrid.col) == type) {
                        markPairMatched(nRow, nCol, HexGrid.row, HexGrid.col);
                        result = true;
                    } else if (!HexGrid.isOpposite(dir, this.dirUpLeft) && HexGrid.stepNeighbor(this.dirUpLeft, nRow, nCol) && this.board.getFreeTileType(HexGrid.row, HexGrid.col) == type) {
                        markPairMatched(nRow, nCol, HexGrid.row, HexGrid.col);
                        result = true;
                    } else if (!HexGrid.isOpposite(dir, this.dirUpRight) && HexGrid.stepNeighbor(this.dirUpRight, nRow, nCol) && this.board.getFreeTileType(HexGrid.row, HexGrid.col) == type) {
                        markPairMatched(nRow, nCol, HexGrid.row, HexGrid.col);
                        result = true;
                    } else if (!HexGrid.isOpposite(dir, this.dirDown) && HexGrid.stepNeighbor(this.dirDown, nRow, nCol) && this.board.getFreeTileType(HexGrid.row, HexGrid.col) == type) {
                        markPairMatched(nRow, nCol, HexGrid.row, HexGrid.col);
                        result = true;
                    } else if (!HexGrid.isOpposite(dir, this.dirDownLeft) && HexGrid.stepNeighbor(this.dirDownLeft, nRow, nCol) && this.board.getFreeTileType(HexGrid.row, HexGrid.col) == type) {
                        markPairMatched(nRow, nCol, HexGrid.row, HexGrid.col);
                        result = true;
                    } else if (!HexGrid.isOpposite(dir, this.dirDownRight) && HexGrid.stepNeighbor(this.dirDownRight, nRow, nCol) && this.board.getFreeTileType(HexGrid.row, HexGrid.col) == type) {
                        markPairMatched(nRow, nCol, HexGrid.row, HexGrid.col);
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Recurses along matchDir through clearIfMatch. The walk stops at the edge, or at the first
     * tile of another type or with a state other than 1.
     */
    private void markMatch(int targetRow, int targetCol) {
        // The local named dir holds a tile type from getTileType, not a direction. Each matching
        // tile is counted and marked before clearIfMatch steps on, so the recursion is as deep as
        // the run is long.
        int dir = this.board.getTileType(targetRow, targetCol);
        if (dir != -1 && this.tiles[targetRow][targetCol].state == 1) {
            if (this.matchKind == -1) {
                this.matchKind = dir;
            }
            if (dir == this.matchKind) {
                this.matchCount++;
                this.matched[targetRow][targetCol] = true;
                clearIfMatch(targetRow, targetCol);
            }
        }
    }

    /**
     * Only a tile of type 8 qualifies; it pairs with the first neighbour, in the fixed direction
     * order, whose free type is not -1, and that pair is frozen as the hint.
     */
    private boolean trySpecialMatch(int type, int row, int col) {
        boolean result = false;
        if (type == (this.maxMatchLength + 3)) {
            if (HexGrid.stepNeighbor(this.dirUp, row, col) && this.board.getFreeTileType(HexGrid.row, HexGrid.col) != -1) {
                markPairMatched(row, col, HexGrid.row, HexGrid.col);
                result = true;
            } else if (HexGrid.stepNeighbor(this.dirUpLeft, row, col) && this.board.getFreeTileType(HexGrid.row, HexGrid.col) != -1) {
                markPairMatched(row, col, HexGrid.row, HexGrid.col);
                result = true;
            } else if (HexGrid.stepNeighbor(this.dirUpRight, row, col) && this.board.getFreeTileType(HexGrid.row, HexGrid.col) != -1) {
                markPairMatched(row, col, HexGrid.row, HexGrid.col);
                result = true;
            } else if (HexGrid.stepNeighbor(this.dirDown, row, col) && this.board.getFreeTileType(HexGrid.row, HexGrid.col) != -1) {
                markPairMatched(row, col, HexGrid.row, HexGrid.col);
                result = true;
            } else if (HexGrid.stepNeighbor(this.dirDownLeft, row, col) && this.board.getFreeTileType(HexGrid.row, HexGrid.col) != -1) {
                markPairMatched(row, col, HexGrid.row, HexGrid.col);
                result = true;
            } else if (HexGrid.stepNeighbor(this.dirDownRight, row, col) && this.board.getFreeTileType(HexGrid.row, HexGrid.col) != -1) {
                markPairMatched(row, col, HexGrid.row, HexGrid.col);
                result = true;
            }
        }
        return result;
    }

    /**
     * Looks for T gap T along dir: the neighbour is a plain non-null gap and the cell beyond it
     * has type T. A free type-T tile next to the gap, reached in a direction other than dir or its
     * opposite (both lie on the line), is frozen together with the gap as the hint, since moving
     * it in makes three in a line.
     */
    private boolean trySpecialSwap(int type, int dir, int row, int col) {
        boolean result = false;
        if (HexGrid.stepNeighbor(dir, row, col)) {
            if ((this.tiles[HexGrid.row][HexGrid.col] != null) && this.board.hintFinder.isPlainTile(HexGrid.row, HexGrid.col)) {
                int nRow = HexGrid.row;
                int nCol = HexGrid.col;
                if (HexGrid.stepNeighbor(dir, HexGrid.row, HexGrid.col) && this.board.getTileType(HexGrid.row, HexGrid.col) == type) {
                    if (!HexGrid.isOpposite(dir, this.dirUp) && dir != this.dirUp && HexGrid.stepNeighbor(this.dirUp, nRow, nCol) && this.board.getFreeTileType(HexGrid.row, HexGrid.col) == type) {
                        markPairMatched(nRow, nCol, HexGrid.row, HexGrid.col);
                        result = true;
                    } else if (!HexGrid.isOpposite(dir, this.dirUpLeft) && dir != this.dirUpLeft && HexGrid.stepNeighbor(this.dirUpLeft, nRow, nCol) && this.board.getFreeTileType(HexGrid.row, HexGrid.col) == type) {
                        markPairMatched(nRow, nCol, HexGrid.row, HexGrid.col);
                        result = true;
                    } else if (!HexGrid.isOpposite(dir, this.dirUpRight) && dir != this.dirUpRight && HexGrid.stepNeighbor(this.dirUpRight, nRow, nCol) && this.board.getFreeTileType(HexGrid.row, HexGrid.col) == type) {
                        markPairMatched(nRow, nCol, HexGrid.row, HexGrid.col);
                        result = true;
                    } else if (!HexGrid.isOpposite(dir, this.dirDown) && dir != this.dirDown && HexGrid.stepNeighbor(this.dirDown, nRow, nCol) && this.board.getFreeTileType(HexGrid.row, HexGrid.col) == type) {
                        markPairMatched(nRow, nCol, HexGrid.row, HexGrid.col);
                        result = true;
                    } else if (!HexGrid.isOpposite(dir, this.dirDownLeft) && dir != this.dirDownLeft && HexGrid.stepNeighbor(this.dirDownLeft, nRow, nCol) && this.board.getFreeTileType(HexGrid.row, HexGrid.col) == type) {
                        markPairMatched(nRow, nCol, HexGrid.row, HexGrid.col);
                        result = true;
                    } else if (!HexGrid.isOpposite(dir, this.dirDownRight) && dir != this.dirDownRight && HexGrid.stepNeighbor(this.dirDownRight, nRow, nCol) && this.board.getFreeTileType(HexGrid.row, HexGrid.col) == type) {
                        markPairMatched(nRow, nCol, HexGrid.row, HexGrid.col);
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Input is read only if board.dirtyFlag was already true; the flag is then set true, so code
     * that clears it suppresses input for exactly one update. A press feeds addPlan with kind 4
     * and a move with kind 16, each only when hitTest maps the point to a cell.
     */
    private void updateTutorial() {
        if (this.board.dirtyFlag) {
            this.hintRow = -1;
            this.hintCol = -1;
            if (InputQueue.isPressDown()) {
                // hintRow and hintCol hold press and move coordinates rather than grid cells;
                // hitTest converts them.
                this.hintRow = InputQueue.getPressX();
                this.hintCol = InputQueue.getPressY();
                if (HexGrid.hitTest(this.hintRow, this.hintCol)) {
                    addPlan(4, HexGrid.row, HexGrid.col);
                }
            }
            if (InputQueue.isMoveDown()) {
                this.hintRow = InputQueue.getMoveX();
                this.hintCol = InputQueue.getMoveY();
                if (HexGrid.hitTest(this.hintRow, this.hintCol)) {
                    // A move (16) only completes a selection begun by a press (4); addPlan
                    // never starts a plan from it.
                    addPlan(16, HexGrid.row, HexGrid.col);
                }
            }
        }
        this.board.dirtyFlag = true;
    }

    private void clearIfMatch(int targetRow, int targetCol) {
        if (HexGrid.stepNeighbor(this.matchDir, targetRow, targetCol)) {
            markMatch(HexGrid.row, HexGrid.col);
        }
    }

    /**
     * Setting board.animating stops findHint from searching again until something clears the flag.
     */
    private void markPairMatched(int firstRow, int firstCol, int secondRow, int secondCol) {
        this.board.frozenGrid[firstRow][firstCol] = true;
        this.board.frozenGrid[secondRow][secondCol] = true;
        this.board.animating = true;
    }

    /**
     * Advances both plans on each update. A plan whose first cell is empty is dropped, and a
     * selection (kind 1) is dropped once its tile leaves state 1. Kinds 2 (forward swap) and 3
     * (swap back) move the first tile 5 scaled units along dir's angle and the second tile the
     * same amount the other way; e.g. an angle of 0 adds 5 to x and 0 to y.
     */
    private void animateSwaps() {
        for (int plan = 0; plan < 2; plan++) {
            int kind = moveQueue[plan][0];
            this.targetRow = moveQueue[plan][2];
            this.targetCol = moveQueue[plan][3];
            this.swapRow = moveQueue[plan][4];
            this.swapCol = moveQueue[plan][5];
            if (tiles[targetRow][targetCol] == null) {
                clearPlan(plan);
                continue;
            }
            if (kind == 1 && tiles[targetRow][targetCol].state != 1) {
                clearPlan(plan);
            }
            if (kind == 2 || kind == 3) {
                // Touching either cell of a frozen hint pair calls board.resetCounters(false).
                if (this.board.frozenGrid[this.targetRow][this.targetCol]) {
                    this.board.resetCounters(false);
                }
                if (this.board.frozenGrid[this.swapRow][this.swapCol]) {
                    this.board.resetCounters(false);
                }
                int dir = this.moveQueue[plan][1];
                float dx = (float) (5.0 * Math.cos(HexGrid.getRadians(dir)));
                float dy = (float) (5.0 * Math.sin(HexGrid.getRadians(dir)));
                this.tiles[targetRow][targetCol].y += GameUtil.scaleValue(dy);
                this.tiles[targetRow][targetCol].x += GameUtil.scaleValue(dx);
                this.tiles[this.swapRow][this.swapCol].y -= GameUtil.scaleValue(dy);
                this.tiles[this.swapRow][this.swapCol].x -= GameUtil.scaleValue(dx);
                boolean swapComplete = false;
                // Completion is found by overshoot: the first tile has passed the second cell's
                // center on the axis and side tied to dir.
                switch (dir) {
                    case 1:
                        swapComplete = tiles[targetRow][targetCol].y < Board.tileCenterY(swapRow, swapCol);
                        break;
                    case 2:
                    case 3:
                        swapComplete = tiles[targetRow][targetCol].x < Board.columnCenterX(swapCol);
                        break;
                    case 4:
                        swapComplete = tiles[targetRow][targetCol].y > Board.tileCenterY(swapRow, swapCol);
                        break;
                    case 5:
                    case 6:
                        swapComplete = tiles[targetRow][targetCol].x > Board.columnCenterX(swapCol);
                        break;
                    default:
                        break;
                }
                // Both tiles snap to each other's cell centers before swapTiles, so after the swap
                // each drawn position matches its new cell.
                if (swapComplete) {
                    tiles[targetRow][targetCol].y = Board.tileCenterY(swapRow, swapCol);
                    tiles[targetRow][targetCol].x = Board.columnCenterX(swapCol);
                    tiles[swapRow][swapCol].y = Board.tileCenterY(targetRow, targetCol);
                    tiles[swapRow][swapCol].x = Board.columnCenterX(targetCol);
                    this.board.swapTiles(targetRow, targetCol, swapRow, swapCol);
                    // If either cell now holds type 8 and the other isn't type 9, beginSwap takes
                    // over with the type 8 cell first, and no run check is made.
                    if (tiles[targetRow][targetCol].type == 8 && tiles[this.swapRow][this.swapCol].type != 9) {
                        this.board.beginSwap(targetRow, targetCol, this.swapRow, this.swapCol);
                        clearPlan(plan);
                        continue;
                    }
                    if (tiles[this.swapRow][this.swapCol].type == 8 && tiles[targetRow][targetCol].type != 9) {
                        this.board.beginSwap(this.swapRow, this.swapCol, targetRow, targetCol);
                        clearPlan(plan);
                        continue;
                    }
                    // Both cells are tested even when the first one matches; a cell that formed no
                    // run goes back to state 1 while the other is resolved.
                    boolean match1 = tryMatchAt(targetRow, targetCol);
                    boolean match2 = tryMatchAt(swapRow, swapCol);
                    if (match1 || match2) {
                        if (!match1) {
                            tiles[targetRow][targetCol].setState(1);
                        }
                        if (!match2) {
                            tiles[swapRow][swapCol].setState(1);
                        }
                        clearPlan(plan);
                        continue;
                    }
                    // With no run, a forward swap turns into kind 3 and plays sound 8; kind 3
                    // repeats the same motion on the same two cells, which after swapTiles carries
                    // each tile back.
                    if (kind == 2) {
                        this.moveQueue[plan][0] = 3;
                        SoundManager.queue(8);
                        continue;
                    }
                    // If the swap back also forms no run, both tiles are set to state 1 and the
                    // plan ends.
                    if (kind == 3) {
                        tiles[targetRow][targetCol].setState(1);
                        tiles[swapRow][swapCol].setState(1);
                        clearPlan(plan);
                    }
                }
            }
        }
    }

    /**
     * Counts along matchDir before recursing, so each level sees the full run length once the
     * recursion returns. On the way back, a cell already marked by an earlier start adds to
     * clearedCount, and every cell of a run of 3 or more is marked. E.g. for A, B, C in a line
     * starting at A, the count reaches 3 at C and then C, B and A are marked; a later start at B
     * counts 2 and finds both its cells marked, so clearedCount equals matchCount.
     */
    private void countMatch(int row, int col) {
        int dir = board.getTileType(row, col);
        if (dir != -1 && tiles[row][col] != null) {
            if (tiles[row][col].state == 1) {
                if (matchKind == -1) {
                    matchKind = dir;
                }
                if (dir == matchKind) {
                    matchCount++;
                    countMatchIfSame(row, col);
                    if (matched[row][col]) {
                        clearedCount++;
                    }
                    if (matchCount >= 3) {
                        matched[row][col] = true;
                    }
                }
            }
        }
    }

    /**
     * Draws only while the plan taking input holds a selection (kind 1), at the selected tile's
     * drawn position. E.g. frameCount 40 gives 40 / 6 = 6, and effectFrames[6] is 238.
     */
    private void playEffect() {
        if (this.moveQueue[this.planIndex][0] == 1) {
            this.rowCursor = moveQueue[planIndex][2];
            this.colCursor = moveQueue[planIndex][3];
            int gif = (GameState.frameCount / 6) % 10;
            c_2.f.a(effectFrames[gif], this.tiles[this.rowCursor][this.colCursor].x, this.tiles[this.rowCursor][this.colCursor].y, 3);
        }
    }

    /**
     * Mutual recursion with countMatch; it stops once stepNeighbor finds no neighbour.
     */
    private void countMatchIfSame(int targetRow, int targetCol) {
        if (HexGrid.stepNeighbor(this.matchDir, targetRow, targetCol)) {
            countMatch(HexGrid.row, HexGrid.col);
        }
    }

    /**
     * Also zeroes hintTimer, so after tryMatchAt the next tickHint rescans at once unless a fresh
     * tile sets the delay again.
     */
    private void resetScan() {
        for (this.rowCursor = 0; this.rowCursor < 8; this.rowCursor++) {
            for (this.colCursor = 0; this.colCursor < 7; this.colCursor++) {
                this.matched[this.rowCursor][this.colCursor] = false;
            }
        }
        this.matchKind = -1;
        this.matchDir = -1;
        this.matchCount = 0;
        this.hintTimer = 0;
        this.clearedCount = 0;
    }

    /**
     * Acts only on a run of 3 or more that has at least one cell no earlier start had marked. A
     * start tile without an effect is kept: a run of 4 gives it effect 1, a run of maxMatchLength
     * or more replaces it with type 8, and in both cases it is unmarked so flushMatched spares it;
     * after a run of 3 it stays marked.
     */
    private void applyBigMatch(int row, int col) {
        if (this.matchCount != this.clearedCount && this.matchCount >= 3) {
            this.board.recordCombo();
            if (tiles[row][col].effect == 0) {
                switch (matchCount) {
                    case 4:
                        Board.bumpIdleTimer(1);
                        this.tiles[row][col].setState(1);
                        this.tiles[row][col].setEffect(1);
                        this.matched[row][col] = false;
                        break;
                }
                if (matchCount >= this.maxMatchLength) {
                    Board.bumpIdleTimer(2);
                    Board.removeTile(row, col);
                    Board.setTile(row, col, Board.columnCenterX(col), Board.tileCenterY(row, col), 8);
                    this.matched[row][col] = false;
                }
            }
        }
    }

    private void flushMatched() {
        for (this.rowCursor = 0; this.rowCursor < 8; this.rowCursor++) {
            for (this.colCursor = 0; this.colCursor < 7; this.colCursor++) {
                if (this.matched[rowCursor][colCursor]) {
                    this.board.resolveMatch(this.rowCursor, this.colCursor);
                }
            }
        }
    }

    /**
     * Rescans the whole board once hintTimer runs out; while board.hasFreshTile stays true the
     * timer is held at 5 minus one tick, so the scan waits until new tiles stop arriving. Each
     * cell starts walks in the down, downLeft and downRight directions, one per axis. matched is
     * kept across the whole pass so that later starts inside a run are recognised, and
     * flushMatched then resolves everything still marked.
     */
    private void tickHint() {
        if (this.board.hasFreshTile) {
            this.hintTimer = 5;
        }
        this.hintTimer -= GameUtil.scaleInt(1);
        if (this.hintTimer <= 0) {
            resetScan();
            for (this.rowCursor = 0; this.rowCursor < 8; this.rowCursor++) {
                for (this.colCursor = 0; this.colCursor < 7; this.colCursor++) {
                    this.matchDir = this.dirDown;
                    this.matchKind = -1;
                    this.matchCount = 0;
                    this.clearedCount = 0;
                    countMatch(this.rowCursor, this.colCursor);
                    applyBigMatch(this.rowCursor, this.colCursor);
                    this.matchDir = this.dirDownLeft;
                    this.matchKind = -1;
                    this.matchCount = 0;
                    this.clearedCount = 0;
                    countMatch(this.rowCursor, this.colCursor);
                    applyBigMatch(this.rowCursor, this.colCursor);
                    this.matchDir = this.dirDownRight;
                    this.matchKind = -1;
                    this.matchCount = 0;
                    this.clearedCount = 0;
                    countMatch(this.rowCursor, this.colCursor);
                    applyBigMatch(this.rowCursor, this.colCursor);
                }
            }
            flushMatched();
        }
    }

    /**
     * Runs only when no hint is pending (animating false), board.allStable holds and
     * board.isTimerRunning() is false. Random row and column offsets rotate where the scan starts,
     * e.g. rowOffset 5 maps rowCursor 4 to row 1, so the hint found can differ between calls. The
     * checks run in a fixed order, and the first one that freezes a pair ends the search.
     */
    private void findHint() {
        if (!this.board.animating && this.board.allStable && !this.board.isTimerRunning()) {
            this.board.resetCounters(true);
            int rowOffset = GameUtil.randomBelow(8);
            int colOffset = GameUtil.randomBelow(7);
            for (this.rowCursor = 0; this.rowCursor < 8; this.rowCursor++) {
                for (this.colCursor = 0; this.colCursor < 7; this.colCursor++) {
                    int row = (this.rowCursor + rowOffset) % 8;
                    int col = (this.colCursor + colOffset) % 7;
                    int type = this.board.getTileType(row, col);
                    if (type != -1) {
                        if (trySpecialMatch(type, row, col)
                                || trySwapMatch(type, dirUp, row, col)
                                || trySwapMatch(type, dirUpLeft, row, col)
                                || trySwapMatch(type, dirUpRight, row, col)
                                || trySwapMatch(type, dirDown, row, col)
                                || trySwapMatch(type, dirDownLeft, row, col)
                                || trySwapMatch(type, dirDownRight, row, col)
                                || trySpecialSwap(type, dirUp, row, col)
                                || trySpecialSwap(type, dirUpLeft, row, col)
                                || trySpecialSwap(type, dirUpRight, row, col)
                                || trySpecialSwap(type, dirDown, row, col)
                                || trySpecialSwap(type, dirDownLeft, row, col)
                                || trySpecialSwap(type, dirDownRight, row, col)) {
                            return;
                        }
                    }
                }
            }
            // When no possible move is found, item 54 is reported, but only in scene state 6;
            // animating stays false, so the search repeats on the next update.
            if (GameState.sceneState == 6) {
                GameEngine.records.addItem(100, 54, 0);
            }
        }
    }

    /**
     * Input then goes to plan 0 and both plans are idle; only the kind slot is cleared, so old
     * cells stay in the other slots until addPlan overwrites them.
     */
    public void resetPlans() {
        this.planIndex = 0;
        for (this.rowCursor = 0; this.rowCursor < 2; this.rowCursor++) {
            clearPlan(this.rowCursor);
        }
    }

    public void clearPlan(int plan) {
        this.moveQueue[plan][0] = 0;
    }

    /**
     * Ignores a cell with no tile, a tile not in state 1, or any overlay flags. An idle plan takes
     * a press as a selection (kind 1), and a move (16) on an idle plan does nothing. A selected
     * plan given an adjacent cell (getDirection not -1) becomes a swap (kind 2), puts both tiles
     * in state 2 and passes input to the other plan; a non-adjacent cell replaces the selection.
     * Plans of kind 2 or 3 ignore input until animateSwaps clears them.
     */
    public void addPlan(int type, int targetRow, int targetCol) {
        if ((this.tiles[targetRow][targetCol] != null) && this.tiles[targetRow][targetCol].state == 1 && this.board.hintFinder.getFlags(targetRow, targetCol) == 0) {
            switch (moveQueue[this.planIndex][0]) {
                case 0:
                    if (type != 16) {
                        this.moveQueue[this.planIndex][0] = 1;
                        this.moveQueue[this.planIndex][2] = targetRow;
                        this.moveQueue[this.planIndex][3] = targetCol;
                        break;
                    }
                    break;
                case 1:
                    int dir = HexGrid.getDirection(this.moveQueue[this.planIndex][2], this.moveQueue[this.planIndex][3], targetRow, targetCol);
                    if (dir != -1) {
                        this.moveQueue[this.planIndex][0] = 2;
                        this.moveQueue[this.planIndex][4] = targetRow;
                        this.moveQueue[this.planIndex][5] = targetCol;
                        this.moveQueue[this.planIndex][1] = dir;
                        this.targetRow = this.moveQueue[this.planIndex][2];
                        this.targetCol = this.moveQueue[this.planIndex][3];
                        this.swapRow = targetRow;
                        this.swapCol = targetCol;
                        this.tiles[this.targetRow][this.targetCol].setState(2);
                        this.tiles[this.swapRow][this.swapCol].setState(2);
                        this.planIndex++;
                        break;
                    } else {
                        this.moveQueue[this.planIndex][0] = 1;
                        this.moveQueue[this.planIndex][2] = targetRow;
                        this.moveQueue[this.planIndex][3] = targetCol;
                        break;
                    }
            }
            // Wraps planIndex back to 0 after the second plan starts a swap.
            this.planIndex %= 2;
        }
    }

    public void update() {
        // Order per update: input, run scan, hint search, swap animation, then the selection
        // effect. Nothing runs once time is up or the key gem is collected.
        if (!Board.timeUp && !Board.keyGemCollected) {
            updateTutorial();
            tickHint();
            findHint();
            animateSwaps();
            playEffect();
        }
    }
}
