/*
 * Holds one board gem's type, state, effect and position, and hands its motion to the SpritePool
 * controller whose index is kept in pathId. The positioned constructor asks controller 0 to spawn
 * a sprite and fills the fields only when the returned id is not -1; tryMove and remove then
 * address the controller at that id. draw picks sprites by effect and times their frames from
 * GameState.frameCount, while the wobble methods shift the y that both draw and tryMove use.
 */
package com.game.JewelsLegend.board;

import com.game.JewelsLegend.data.GameState;
import com.game.JewelsLegend.skill.SpritePool;
import com.game.JewelsLegend.stage.GameUtil;
import com.rabbit.gbd.Gbd;

public class Gem {
   public static final int[] frameSequence = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9};
   public static final int[] sparkleFrames = new int[]{2, 3, 4, 5};
   private static final int[] wobbleTable = new int[]{0, -2, -4, -2, 0, -4, -8, -4, 0};
   /**
    * Row type - 1 belongs to gem types 1 to 7; element 0 is how many frame ids follow it, 11 for
    * most rows and 9 for the second and the last.
    */
   private final int[][] frameTable = new int[][]{{11, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49}, {9, 50, 51, 52, 53, 54, 55, 56, 57, 58}, {11, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69}, {11, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80}, {11, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 91}, {11, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102}, {9, 103, 104, 105, 106, 107, 108, 109, 110, 111}};
   private final int[] glowFrames = new int[]{469, 470};
   private final int[] ringFrames = new int[]{471, 472};
   private final int[] sparkFrames = new int[]{473, 474};
   private final int group;
   private final int step;
   private final int cycle;
   private final int base;
   private final int wobbleLength;
   public int type;
   public int state;
   public int pathId;
   public int effect;
   public int wobbleTimer;
   public float x;
   public float y;
   public float scale;
   public float spinSlow;
   public float spinFast;
   public int flags;

   public Gem() {
      this.group = 2;
      this.step = 3;
      this.cycle = 9;
      this.base = 0;
      this.wobbleLength = 26;
   }

   public Gem(int x, int y, int type) {
      this.group = 2;
      this.step = 3;
      this.cycle = 9;
      this.base = 0;
      this.wobbleLength = 26;
      int id = SpritePool.controllers[0].spawn(type, x, y);
      // When spawn returns -1 none of the fields are set, so type, pathId and scale stay 0.
      if (id != -1) {
         this.type = type;
         this.state = 0;
         this.pathId = id;
         this.effect = 0;
         this.wobbleTimer = 0;
         this.x = x;
         this.y = y;
         this.scale = 1.0F;
      }
   }

   private float getX() {
      return this.x;
   }

   private float getY() {
      // The wobble offset is added here, so drawing and tryMove both use the bounced y.
      return this.y + this.getWobbleOffset();
   }

   public void setState(int state) {
      this.state = state;
   }

   public boolean isIdle() {
      return this.state == 0 || this.state == 1;
   }

   public void setEffect(int effect) {
      this.effect = effect;
   }

   public boolean tryMove() {
      return SpritePool.controllers[this.pathId].launch(this.state, this.getX(), this.getY(), this.scale);
   }

   public void remove() {
      SpritePool.controllers[this.pathId].deactivate();
   }

   public void draw() {
      // State 3 or effect 0 draws nothing.
      if (this.state != 3 && this.effect != 0) {
         float x = this.getX();
         float y = this.getY();
         float r = 1.0F;
         float g = 1.0F;
         float b = 1.0F;
         float a = 1.0F;
         int frame;
         if (this.effect == 1) {
            // The frame advances every 4 frames and wraps at the row's count; for type 2 and
            // frameCount 40, 40 / 4 % 9 = 1, giving id frameTable[1][2] = 51.
            frame = GameState.frameCount / 4 % this.frameTable[this.type - 1][0];
            Gbd.sprites.draw(this.frameTable[this.type - 1][frame + 1], x, y, 2, r, g, b, a, this.scale, this.scale, 1.0F, false, false);
         }

         if (this.effect == 2) {
            // The second sprite turns three times as fast as the first; the modulo keeps both
            // angles between 0 and 360.
            this.spinSlow += GameUtil.scaleValue(0.5F);
            this.spinSlow %= 360.0F;
            Gbd.sprites.draw(468, x, y, 2, r, g, b, a, 1.0F, 1.0F, this.spinSlow, false, false);
            this.spinFast += GameUtil.scaleValue(1.5F);
            this.spinFast %= 360.0F;
            Gbd.sprites.draw(467, x, y, 2, r, g, b, a, 1.0F, 1.0F, this.spinFast, false, false);
         }

         if (this.effect == 3) {
            // Alternates the two ids every 8 frames: frameCount 0 to 7 picks index 0, 8 to 15
            // picks index 1.
            frame = GameState.frameCount / 8 % 2;
            Gbd.sprites.draw(this.glowFrames[frame], x, y, 2, r, g, b, a, 1.0F, 1.0F, 1.0F, false, false);
         }

         if (this.effect == 4) {
            frame = GameState.frameCount / 8 % 2;
            Gbd.sprites.draw(this.ringFrames[frame], x, y, 2, r, g, b, a, 1.0F, 1.0F, 1.0F, false, false);
         }

         if (this.effect == 5) {
            frame = GameState.frameCount / 8 % 2;
            Gbd.sprites.draw(this.sparkFrames[frame], x, y, 2, r, g, b, a, 1.0F, 1.0F, 1.0F, false, false);
         }

      }
   }

   public void decayWobble() {
      // Steps down by the scaled amount per call and stops at 0, where the offset is 0 again.
      this.wobbleTimer -= GameUtil.scaleInt(1);
      if (this.wobbleTimer < 0) {
         this.wobbleTimer = 0;
      }

   }

   public void startWobble() {
      this.wobbleTimer = this.wobbleLength;
   }

   public int getWobbleOffset() {
      // The timer is cut into steps of 3 and wrapped at 9 entries: 26 gives index 8 (offset 0), 18
      // gives index 6 (offset -8), and 0 gives offset 0.
      return wobbleTable[this.wobbleTimer / this.step % this.cycle];
   }
}
