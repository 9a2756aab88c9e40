/*
 * Turns drags on the hex board into a chain of adjacent gems and resolves the chain on release,
 * and separately flood-fills the board to test whether any group of three connected gems is left.
 * Each update reads the InputQueue snapshot, maps the pointer to a cell with HexGrid.hitTest and
 * offers it to selectCell. selectCell keeps one gem type per chain, with type 8 fitting any chain,
 * and canExtend allows only adjacent, unused cells or a step back. The board's frozenGrid carries
 * the flood-fill marks between tryAddCell and findMatch.
 */
package com.game.JewelsLegend.board;

import com.game.JewelsLegend.GameEngine;
import com.game.JewelsLegend.data.GameState;
import com.game.JewelsLegend.stage.GameUtil;
import com.game.JewelsLegend.stage.InputQueue;
import com.game.JewelsLegend.stage.SoundManager;
import com.rabbit.gbd.Gbd;

public class GemSelector {
   /**
    * Set to the 1-based position of the gem being resolved in the release loop, and to 1 by
    * markDirty.
    */
   public int dirty;
   private int selectedCount;
   /**
    * The gem type the chain is locked to, or -1 while no gem other than type 8 has fixed it.
    */
   private int chainType;
   /**
    * Scratch fields that processInput, hasBreakingGem, validateSelection, drawPath and findMatch
    * all use as loop counters, so none of these may call another from inside its loop.
    */
   private int row;
   private int col;
   private int index;
   /**
    * Despite the names, foundRow takes the pointer x and foundCol the pointer y, in screen pixels,
    * for hitTest.
    */
   private int foundRow;
   private int foundCol;
   private float pulseTime;
   private float pulseScale;
   /**
    * Set by tryAddCell from the first cell it reaches; matchCount counts the cells joined to it in
    * the current search.
    */
   private int firstType;
   private int matchCount;
   /**
    * A release with 5 or 6 gems leaves an effect-1 gem, and a release with 7 or more creates a
    * type 8 gem.
    */
   private final int chainMin = 5;
   private final int chainMax = 7;
   /**
    * 56 slots fit all 8 by 7 cells, and canExtend keeps any cell from appearing twice.
    */
   private int[] selectedCols = new int[56];
   private int[] selectedRows = new int[56];
   Gem[][] gems;
   Board board;

   public GemSelector(Board board) {
      // Holds the same array reference as Board.tiles, so gems placed or removed through Board are
      // seen here.
      this.gems = Board.tiles;
      this.board = board;
   }

   /**
    * Clears the mark on the cell and on each of its six neighbours that lies on the board.
    */
   private void unmarkNeighbors(int row, int col) {
      this.board.frozenGrid[row][col] = false;
      if (HexGrid.stepNeighbor(1, row, col)) {
         this.board.frozenGrid[HexGrid.row][HexGrid.col] = false;
      }

      if (HexGrid.stepNeighbor(2, row, col)) {
         this.board.frozenGrid[HexGrid.row][HexGrid.col] = false;
      }

      if (HexGrid.stepNeighbor(3, row, col)) {
         this.board.frozenGrid[HexGrid.row][HexGrid.col] = false;
      }

      if (HexGrid.stepNeighbor(4, row, col)) {
         this.board.frozenGrid[HexGrid.row][HexGrid.col] = false;
      }

      if (HexGrid.stepNeighbor(6, row, col)) {
         this.board.frozenGrid[HexGrid.row][HexGrid.col] = false;
      }

      if (HexGrid.stepNeighbor(5, row, col)) {
         this.board.frozenGrid[HexGrid.row][HexGrid.col] = false;
      }

   }

   private void markNeighbors(int type, int row, int col) {
      if (HexGrid.stepNeighbor(1, row, col)) {
         this.tryAddCell(HexGrid.row, HexGrid.col);
      }

      if (HexGrid.stepNeighbor(2, row, col)) {
         this.tryAddCell(HexGrid.row, HexGrid.col);
      }

      if (HexGrid.stepNeighbor(3, row, col)) {
         this.tryAddCell(HexGrid.row, HexGrid.col);
      }

      if (HexGrid.stepNeighbor(4, row, col)) {
         this.tryAddCell(HexGrid.row, HexGrid.col);
      }

      if (HexGrid.stepNeighbor(6, row, col)) {
         this.tryAddCell(HexGrid.row, HexGrid.col);
      }

      if (HexGrid.stepNeighbor(5, row, col)) {
         this.tryAddCell(HexGrid.row, HexGrid.col);
      }

   }

   // Flood fill over connected gems of the first type (type 8 matches any).
   private void tryAddCell(int row, int col) {
      // Null and already-marked cells stop the fill, and this is what keeps the recursion from
      // revisiting cells.
      if (this.gems[row][col] != null && !this.board.frozenGrid[row][col]) {
         int tileType = this.board.getTileType(row, col);
         // The first cell reached fixes the type even if it then fails the state check below; a
         // first cell of type 8 lets only type 8 match.
         if (this.firstType == -1) {
            this.firstType = tileType;
         }

         if (tileType != -1 && (tileType == this.firstType || tileType == 8) && this.gems[row][col].state == 1) {
            ++this.matchCount;
            this.board.frozenGrid[row][col] = true;
            this.markNeighbors(this.firstType, row, col);
         }
      }

   }

   private void processInput() {
      // When the board has cleared dirtyFlag, input is skipped for this call only, because the
      // flag is set again at the end.
      if (this.board.dirtyFlag) {
         this.foundRow = -1;
         this.foundCol = -1;
         if (InputQueue.isPressDown()) {
            this.foundRow = InputQueue.getPressX();
            this.foundCol = InputQueue.getPressY();
         }

         // If the same snapshot has both a press and a move, the move position wins.
         if (InputQueue.isMoveDown()) {
            this.foundRow = InputQueue.getMoveX();
            this.foundCol = InputQueue.getMoveY();
         }

         // On a hit, HexGrid.row and HexGrid.col hold the cell and must be read before any other
         // HexGrid call.
         if (this.foundRow != -1 && this.foundCol != -1 && HexGrid.hitTest(this.foundRow, this.foundCol)) {
            this.selectCell(HexGrid.row, HexGrid.col);
         }

         // A release ends the chain. Three or more gems are resolved; a shorter chain is just
         // cleared.
         if (InputQueue.isReleaseDown()) {
            if (this.selectedCount >= 3) {
               // Computed before the loop because hasBreakingGem also moves index, row and col.
               boolean found = this.hasBreakingGem();

               for(this.index = 0; this.index < this.selectedCount; ++this.index) {
                  this.dirty = this.index + 1;
                  this.row = this.selectedRows[this.index];
                  this.col = this.selectedCols[this.index];
                  // A type 8 gem is queued to swap with chainType. If any chain gem is type 8 or
                  // has an effect, every other gem is resolved. Otherwise a chain of 5 or 6 keeps
                  // its fifth gem with effect 1, and a chain of 7 or more turns its seventh gem
                  // into type 8. For a chain of 6, gems 1 to 4 and 6 are resolved and gem 5 stays.
                  if (this.gems[this.row][this.col].type == 8) {
                     this.board.queueSwap(this.row, this.col, this.chainType);
                  } else if (found || this.gems[this.row][this.col].effect != 0) {
                     this.board.resolveMatch(this.row, this.col);
                  } else if (this.index == 4 && this.selectedCount >= this.chainMin && this.selectedCount < this.chainMax) {
                     this.gems[this.row][this.col].setState(1);
                     this.gems[this.row][this.col].setEffect(1);
                     Board.bumpIdleTimer(1);
                  } else if (this.index == 6 && this.selectedCount >= this.chainMax) {
                     Board.removeTile(this.row, this.col);
                     Board.setTile(this.row, this.col, Board.columnCenterX(this.col), Board.tileCenterY(this.row, this.col), 8);
                     Board.bumpIdleTimer(2);
                  } else {
                     this.board.resolveMatch(this.row, this.col);
                  }
               }
            }

            this.clearSelection();
         }
      }

      this.board.dirtyFlag = true;
   }

   /**
    * Returns true at the first gem that is type 8 or has a nonzero effect, and false when no gem
    * is.
    */
   private boolean hasBreakingGem() {
      boolean result = true;

      for(this.index = 0; this.index < this.selectedCount; ++this.index) {
         this.row = this.selectedRows[this.index];
         this.col = this.selectedCols[this.index];
         if (this.gems[this.row][this.col].type == 8 || this.gems[this.row][this.col].effect != 0) {
            return result;
         }
      }
      result = false;
      return result;
   }

   private void validateSelection() {
      for(this.index = 0; this.index < this.selectedCount; ++this.index) {
         this.col = this.selectedCols[this.index];
         this.row = this.selectedRows[this.index];
         // If any selected gem is gone or fails hasTileOfType with 1, the whole chain is dropped;
         // clearSelection zeroes selectedCount, which also ends this loop.
         if (this.gems[this.row][this.col] != null && Board.hasTileOfType(this.row, this.col, 1)) {

         } else {
            this.clearSelection();
         }
      }

      if (this.selectedCount > 2) {
         this.board.pulseRunning = false;
      }

   }

   private void drawPath() {
      this.pulseTime += GameUtil.scaleValue(0.008F);
      // A triangle wave between 0.6 and 0.8 with a period of 0.4: a remainder of 0 gives 0.8, and
      // a remainder of 0.2 gives 0.6.
      this.pulseScale = Math.abs(this.pulseTime % 0.4F - 0.2F) - 0.2F + 0.8F;
      int prevX = 0;
      int prevY = 0;

      for(this.index = 0; this.index < this.selectedCount; ++this.index) {
         this.col = this.selectedCols[this.index];
         this.row = this.selectedRows[this.index];
         int x = Board.columnCenterX(this.col);
         int y = Board.tileCenterY(this.row, this.col);
         Gbd.sprites.drawPlain(240, x, y, 1);
         if (this.index != 0) {
            // The link sprite sits halfway between this cell and the previous one, turned to the
            // hex direction between them; the midpoint uses integer division.
            float angle = HexGrid.getAngle(HexGrid.getDirection(this.selectedRows[this.index - 1], this.selectedCols[this.index - 1], this.selectedRows[this.index], this.selectedCols[this.index]));
            Gbd.sprites.draw(241, (prevX + x) / 2, (prevY + y) / 2, 3, 1.0F, 1.0F, 1.0F, 1.0F, this.pulseScale, this.pulseScale, angle, false, false);
         }

         prevX = x;
         prevY = y;
      }

   }

   private void tick() {
      this.autoHint();
   }

   private void autoHint() {
      // The search only runs while nothing is animating, allStable is set and the board timer is
      // stopped.
      if (!this.board.animating && this.board.allStable && !this.board.isTimerRunning()) {
         this.board.resetCounters(true);
         this.findMatch();
      }

   }

   private void resetSearch() {
      this.matchCount = 0;
      this.firstType = -1;
      this.board.resetCounters(true);
   }

   // Scans the board from a random start cell for any group of three or more.
   private void findMatch() {
      // The random offsets move where the scan starts, and the modulo wrap still visits each of
      // the 56 cells exactly once.
      int startRow = GameUtil.randomBelow(8);
      int startCol = GameUtil.randomBelow(7);

      for(this.row = 0; this.row < 8; ++this.row) {
         for(this.col = 0; this.col < 7; ++this.col) {
            int cellRow = (this.row + startRow) % 8;
            int cellCol = (this.col + startCol) % 7;
            this.matchCount = 0;
            this.firstType = -1;
            this.tryAddCell(cellRow, cellCol);
            // On success the found group's marks stay in frozenGrid, and animating is set, which
            // blocks autoHint from searching again.
            if (this.matchCount >= 3) {
               this.board.animating = true;
               return;
            }

            // A failed fill marks at most two cells, the start and one neighbour, so clearing the
            // start and its neighbours removes every mark.
            this.unmarkNeighbors(cellRow, cellCol);
         }
      }

      // Reached only when no cell starts a group of three.
      if (GameState.sceneState == 6) {
         GameEngine.records.addItem(100, 54, 0);
      }

   }

   public void clearSelection() {
      // Only the count is reset; old entries stay in the arrays and are overwritten by later
      // appends.
      this.chainType = -1;
      this.selectedCount = 0;
      this.resetSearch();
   }

   public void selectCell(int row, int col) {
      int tileType = this.board.getTileType(row, col);
      if (tileType != -1) {
         // When the only chain gem is type 8, the type lock is dropped so that the next gem sets
         // it.
         if (this.selectedCount == 1 && this.board.getTileType(this.selectedRows[0], this.selectedCols[0]) == 8) {
            this.chainType = -1;
         }

         // Type 8 gems skip the lock and join any chain; a gem of another type is rejected once
         // the chain is locked.
         if (tileType != 8) {
            if (this.chainType == -1) {
               this.chainType = tileType;
            }

            if (this.chainType != tileType) {
               return;
            }
         }

         if (this.gems[row][col].state == 1) {
            if (this.canExtend(tileType, row, col)) {
               SoundManager.queue(0);
               this.selectedCols[this.selectedCount] = col;
               this.selectedRows[this.selectedCount] = row;
               ++this.selectedCount;
            }
         }
      }

   }

   public boolean canExtend(int type, int row, int col) {
      boolean result = false;
      if (this.selectedCount == 0) {
         result = true;
      } else {
         int lastCol = this.selectedCols[this.selectedCount - 1];
         int lastRow = this.selectedRows[this.selectedCount - 1];
         // Offering the last cell again, as happens while the pointer stays on it, adds nothing.
         if (lastCol != col || lastRow != row) {
            // Going back onto the previous cell undoes the last step
            if (this.selectedCount >= 2 && this.selectedCols[this.selectedCount - 2] == col && this.selectedRows[this.selectedCount - 2] == row) {
               // The step back returns false, so selectCell does not append the cell.
               this.removeLast();
            } else {
               if (!HexGrid.isAdjacent(lastRow, lastCol, row, col)) {
            	  return result;
               }
               // The last two entries were handled above, so only earlier ones are checked for
               // reuse.
               for (int idx = 0; idx < this.selectedCount - 2; ++idx) {
                  if (this.selectedCols[idx] == col && this.selectedRows[idx] == row) {
                     return result;
                  }
               }
               result = true;
            }
         }
      }

      return result;
   }

   public void update() {
      // Nothing runs once time is up or the key gem is collected. Input is read before validation and
      // drawing, so they see the current chain.
      if (!Board.timeUp && !Board.keyGemCollected) {
         this.processInput();
         this.validateSelection();
         this.drawPath();
         this.tick();
      }

   }

   public void markDirty() {
      this.dirty = 1;
   }

   public void removeLast() {
      // Does nothing on an empty chain.
      if (this.selectedCount != 0) {
         SoundManager.queue(0);
         --this.selectedCount;
      }

   }
}
