package com.game.JewelsLegend.board;

import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.Pixmap;

/**
 * Hex board of 7 rows by 8 columns. hitTest and stepNeighbor return their cell through the static
 * col and row, so read those before the next call overwrites them.
 */
public class HexGrid {
   public static int col;
   public static int row;
   public static int scanRow;
   public static int scanCol;
   private static Pixmap sprite;

   /**
    * Direction codes 1 to 6 map to 60-degree steps. The opposite pairs 1/4, 2/6 and 3/5 differ by
    * 180 degrees. Any other code, including -1, gives 0.
    */
   public static float getAngle(int dir) {
      float angle = 0.0F;
      switch(dir) {
      case 1:
         angle = 270.0F;
         break;
      case 2:
         angle = 210.0F;
         break;
      case 3:
         angle = 150.0F;
         break;
      case 4:
         angle = 90.0F;
         break;
      case 5:
         angle = 330.0F;
         break;
      case 6:
         angle = 30.0F;
      }

      return angle;
   }

   /**
    * The sprite is loaded only once. Every call still resets col and row to -1.
    */
   public static void loadSprite() {
      if (sprite == null) {
         sprite = new Pixmap(Gbd.files.open("image//sprite0000.png"));
      }

      col = row = -1;
   }

   /**
    * Each cell is 56 wide and 47 tall, and the bounds exclude the left and top edges. The first
    * cell that passes wins. On a miss the method returns false with col and row left at -1.
    */
   public static boolean hitTest(int x, int y) {
      boolean found = false;
      col = row = -1;

      for(scanRow = 0; scanRow < 7; ++scanRow) {
         if (x > Board.columnX(scanRow) && x <= Board.columnX(scanRow) + 56) {
            for(scanCol = 0; scanCol < 8; ++scanCol) {
               // Only count the hit where the tile sprite's pixel is not transparent
               if (y > Board.tileY(scanCol, scanRow) && y <= Board.tileY(scanCol, scanRow) + 47 && (sprite.getPixel(x - Board.columnX(scanRow), y - Board.tileY(scanCol, scanRow)) & 255) != 0) {
                  col = scanCol;
                  row = scanRow;
                  return true;
               }
            }
         }
      }

      return found;
   }

   // Neighbor offsets in the adjacent row depend on the row's parity.
   public static boolean stepNeighbor(int dir, int fromCol, int fromRow) {
      // col and row are set even when the result is off the board, so check the return value
      // before using them.
      col = -1;
      row = -1;
      switch(dir) {
      case 1:
         col = fromCol - 1;
         row = fromRow;
         break;
      case 2:
         if (Board.isOdd(fromRow)) {
            col = fromCol;
            row = fromRow - 1;
         } else {
            col = fromCol - 1;
            row = fromRow - 1;
         }
         break;
      case 3:
         if (Board.isOdd(fromRow)) {
            col = fromCol + 1;
            row = fromRow - 1;
         } else {
            col = fromCol;
            row = fromRow - 1;
         }
         break;
      case 4:
         col = fromCol + 1;
         row = fromRow;
         break;
      case 5:
         if (Board.isOdd(fromRow)) {
            col = fromCol;
            row = fromRow + 1;
         } else {
            col = fromCol - 1;
            row = fromRow + 1;
         }
         break;
      case 6:
         if (Board.isOdd(fromRow)) {
            col = fromCol + 1;
            row = fromRow + 1;
         } else {
            col = fromCol;
            row = fromRow + 1;
         }
      }

      // Valid cells are columns 0 to 7 and rows 0 to 6.
      return col >= 0 && row >= 0 && col < 8 && row < 7;
   }

   /**
    * For a diagonal neighbour, the parity of r1 decides whether the other column is one lower or
    * one higher.
    */
   public static boolean isAdjacent(int c1, int r1, int c2, int r2) {
      return c1 == c2 && Math.abs(r1 - r2) == 1 || r1 == r2 && Math.abs(c1 - c2) == 1 || Math.abs(r1 - r2) == 1 && (Board.isOdd(r1) ? c1 == c2 - 1 : c1 == c2 + 1);
   }

   public static double getRadians(int dir) {
      return Math.toRadians((double)getAngle(dir));
   }

   /**
    * Returns -1 when the two cells are not neighbours; the parity of r1 picks the diagonal column
    * offsets.
    */
   public static int getDirection(int c1, int r1, int c2, int r2) {
      int direction = -1;
      if (r1 == r2 && c1 == c2 + 1) {
         direction = 1;
      } else if (r1 == r2 && c1 == c2 - 1) {
         direction = 4;
      } else if (Board.isOdd(r1)) {
         if (r1 == r2 + 1 && c1 == c2 + 0) {
            direction = 2;
         } else if (r1 == r2 + 1 && c1 == c2 - 1) {
            direction = 3;
         } else if (r1 == r2 - 1 && c1 == c2 + 0) {
            direction = 5;
         } else if(r1 == r2 - 1 && c1 == c2 - 1){
        	direction = 6;
         }
      } else {
         if (r1 == r2 + 1 && c1 == c2 + 1) {
            direction = 2;
         } else if (r1 == r2 + 1 && c1 == c2 + 0) {
            direction = 3;
         } else if (r1 == r2 - 1 && c1 == c2 + 1) {
            direction = 5;
         } else if(r1 == r2 - 1 && c1 == c2 + 0){
        	direction = 6;
         }
      }

      return direction;
   }

   /**
    * True only for the pairs 1/4, 2/6 and 3/5. Every other combination, including unknown codes,
    * is false.
    */
   public static boolean isOpposite(int dir, int other) {
	  boolean result = true;
      switch(dir) {
      case 1:
         if (other == 4) {   
        	return result;
         }
         break;
      case 2:
         if (other == 6) {
        	 return result;
         }
         break;
      case 3:
         if (other == 5) {
        	 return result;
         }
         break;
      case 4:
         if (other == 1) {
            return result;
         }
         break;
      case 5:
         if (other == 3) {
            return result;
         }
         break;
      case 6:
         if (other == 2) {
            return result;
         }
      }
      result = false;
      return result;
   }
}
