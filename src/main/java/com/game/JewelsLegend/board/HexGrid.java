package com.game.JewelsLegend.board;

import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.Pixmap;

/**
 * Hex board of 8 rows by 7 columns. hitTest and stepNeighbor return their cell through the static
 * row and col, so read those before the next call overwrites them.
 */
public class HexGrid {
   public static int row;
   public static int col;
   public static int scanCol;
   public static int scanRow;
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
    * The sprite is loaded only once. Every call still resets row and col to -1.
    */
   public static void loadSprite() {
      if (sprite == null) {
         sprite = new Pixmap(Gbd.files.open("image//sprite0000.png"));
      }

      row = col = -1;
   }

   /**
    * Each cell is 56 wide and 47 tall, and the bounds exclude the left and top edges. The first
    * cell that passes wins. On a miss the method returns false with row and col left at -1.
    */
   public static boolean hitTest(int x, int y) {
      row = col = -1;

      for(scanCol = 0; scanCol < 7; ++scanCol) {
         if (x > Board.columnX(scanCol) && x <= Board.columnX(scanCol) + 56) {
            for(scanRow = 0; scanRow < 8; ++scanRow) {
               // Only count the hit where the tile sprite's pixel is not transparent
               if (y > Board.tileY(scanRow, scanCol) && y <= Board.tileY(scanRow, scanCol) + 47 && (sprite.getPixel(x - Board.columnX(scanCol), y - Board.tileY(scanRow, scanCol)) & 255) != 0) {
                  row = scanRow;
                  col = scanCol;
                  return true;
               }
            }
         }
      }

      return false;
   }

   // Neighbor offsets in the adjacent column depend on the column's parity.
   public static boolean stepNeighbor(int dir, int fromRow, int fromCol) {
      // row and col are set even when the result is off the board, so check the return value
      // before using them.
      row = -1;
      col = -1;
      switch(dir) {
      case 1:
         row = fromRow - 1;
         col = fromCol;
         break;
      case 2:
         if (Board.isOdd(fromCol)) {
            row = fromRow;
            col = fromCol - 1;
         } else {
            row = fromRow - 1;
            col = fromCol - 1;
         }
         break;
      case 3:
         if (Board.isOdd(fromCol)) {
            row = fromRow + 1;
            col = fromCol - 1;
         } else {
            row = fromRow;
            col = fromCol - 1;
         }
         break;
      case 4:
         row = fromRow + 1;
         col = fromCol;
         break;
      case 5:
         if (Board.isOdd(fromCol)) {
            row = fromRow;
            col = fromCol + 1;
         } else {
            row = fromRow - 1;
            col = fromCol + 1;
         }
         break;
      case 6:
         if (Board.isOdd(fromCol)) {
            row = fromRow + 1;
            col = fromCol + 1;
         } else {
            row = fromRow;
            col = fromCol + 1;
         }
      }

      // Valid cells are rows 0 to 7 and columns 0 to 6.
      return row >= 0 && col >= 0 && row < 8 && col < 7;
   }

   /**
    * For a diagonal neighbour, the parity of c1 decides whether the other row is one lower or
    * one higher.
    */
   public static boolean isAdjacent(int r1, int c1, int r2, int c2) {
      return r1 == r2 && Math.abs(c1 - c2) == 1 || c1 == c2 && Math.abs(r1 - r2) == 1 || Math.abs(c1 - c2) == 1 && (Board.isOdd(c1) ? r1 == r2 - 1 : r1 == r2 + 1);
   }

   public static double getRadians(int dir) {
      return Math.toRadians(getAngle(dir));
   }

   /**
    * Returns -1 when the two cells are not neighbours; the parity of c1 picks the diagonal row
    * offsets.
    */
   public static int getDirection(int r1, int c1, int r2, int c2) {
      int direction = -1;
      if (c1 == c2 && r1 == r2 + 1) {
         direction = 1;
      } else if (c1 == c2 && r1 == r2 - 1) {
         direction = 4;
      } else if (Board.isOdd(c1)) {
         if (c1 == c2 + 1 && r1 == r2 + 0) {
            direction = 2;
         } else if (c1 == c2 + 1 && r1 == r2 - 1) {
            direction = 3;
         } else if (c1 == c2 - 1 && r1 == r2 + 0) {
            direction = 5;
         } else if(c1 == c2 - 1 && r1 == r2 - 1){
        	direction = 6;
         }
      } else {
         if (c1 == c2 + 1 && r1 == r2 + 1) {
            direction = 2;
         } else if (c1 == c2 + 1 && r1 == r2 + 0) {
            direction = 3;
         } else if (c1 == c2 - 1 && r1 == r2 + 1) {
            direction = 5;
         } else if(c1 == c2 - 1 && r1 == r2 + 0){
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
