/*
 * Buffers pointer and back-key input from the event side for code that reads it once per frame.
 * pushPress, pushMove and pushRelease write into one-element live arrays. snapshot copies those
 * into the saved arrays and then clears the live ones, and every getter reads only the saved
 * arrays. Because of this, snapshot must run before each frame's reads; until the next snapshot
 * the getters keep returning the same event, and a second event of one kind arriving between
 * snapshots replaces the first.
 */
package com.game.JewelsLegend.stage;

// Single-slot buffers for press, move and release events; snapshot() copies them into the saved set read during a frame.
public class InputQueue {
   /**
    * With arrays of length 1, each head wraps back to 0 right after a push, so heads and read
    * indices are always 0.
    */
   private static int pressHead;
   private static int pressRead;
   private static int moveHead;
   private static int moveRead;
   private static int releaseHead;
   private static int releaseRead;
   /**
    * A back press lasts until the next snapshot, which copies it and then clears it, so it is seen
    * for one snapshot.
    */
   private static boolean backPressed;
   private static boolean savedBackPressed;
   /**
    * True after a press or move and false after a release; clear leaves it as it is, so it carries
    * across snapshots.
    */
   private static boolean pointerDown;
   private static boolean savedPointerDown;
   private static boolean[] pressFlags;
   private static int[] pressX;
   private static int[] pressY;
   private static boolean[] moveFlags;
   private static int[] moveX;
   private static int[] moveY;
   private static boolean[] releaseFlags;
   private static int[] releaseX;
   private static int[] releaseY;
   private static boolean[] savedPressFlags;
   private static int[] savedPressX;
   private static int[] savedPressY;
   private static boolean[] savedMoveFlags;
   private static int[] savedMoveX;
   private static int[] savedMoveY;
   private static boolean[] savedReleaseFlags;
   private static int[] savedReleaseX;
   private static int[] savedReleaseY;

   static {
      pressHead = 0;
      pressRead = 0;
      moveHead = 0;
      moveRead = 0;
      releaseHead = 0;
      releaseRead = 0;
      backPressed = false;
      savedBackPressed = false;
      pointerDown = false;
      savedPointerDown = false;
      pressFlags = new boolean[1];
      pressX = new int[1];
      pressY = new int[1];
      moveFlags = new boolean[1];
      moveX = new int[1];
      moveY = new int[1];
      releaseFlags = new boolean[1];
      releaseX = new int[1];
      releaseY = new int[1];
      savedPressFlags = new boolean[1];
      savedPressX = new int[1];
      savedPressY = new int[1];
      savedMoveFlags = new boolean[1];
      savedMoveX = new int[1];
      savedMoveY = new int[1];
      savedReleaseFlags = new boolean[1];
      savedReleaseX = new int[1];
      savedReleaseY = new int[1];
   }

   /**
    * Resets the live slots, the heads and backPressed, but leaves pointerDown, the read indices and the
    * saved copies unchanged.
    */
   public static void clear() {
      int idx = 0;

      while(idx < 1) {
         pressFlags[idx] = false;
         pressX[idx] = 0;
         pressY[idx] = 0;
         moveFlags[idx] = false;
         moveX[idx] = 0;
         moveY[idx] = 0;
         releaseFlags[idx] = false;
         releaseX[idx] = 0;
         releaseY[idx] = 0;
         ++idx;
      }

      pressHead = 0;
      moveHead = 0;
      releaseHead = 0;
      backPressed = false;
   }

   public static void pushPress(int x, int y) {
      pointerDown = true;
      // A second press before snapshot overwrites this same slot.
      pressFlags[pressHead] = true;
      pressX[pressHead] = x;
      pressY[pressHead] = y;
      ++pressHead;
      if (pressHead >= 1) {
         pressHead = 0;
      }

   }

   public static void setBackPressed(boolean value) {
      backPressed = value;
   }

   public static void snapshot() {
      pressRead = pressHead;
      moveRead = moveHead;
      releaseRead = releaseHead;
      savedBackPressed = backPressed;
      savedPointerDown = pointerDown;
      // Copies head + 1 entries, which with heads at 0 is the single slot.
      System.arraycopy(pressFlags, 0, savedPressFlags, 0, pressHead + 1);
      System.arraycopy(pressX, 0, savedPressX, 0, pressHead + 1);
      System.arraycopy(pressY, 0, savedPressY, 0, pressHead + 1);
      System.arraycopy(moveFlags, 0, savedMoveFlags, 0, moveHead + 1);
      System.arraycopy(moveX, 0, savedMoveX, 0, moveHead + 1);
      System.arraycopy(moveY, 0, savedMoveY, 0, moveHead + 1);
      System.arraycopy(releaseFlags, 0, savedReleaseFlags, 0, releaseHead + 1);
      System.arraycopy(releaseX, 0, savedReleaseX, 0, releaseHead + 1);
      System.arraycopy(releaseY, 0, savedReleaseY, 0, releaseHead + 1);
      // Clearing after the copy means each live event reaches exactly one snapshot.
      clear();
   }

   public static void pushMove(int x, int y) {
      pointerDown = true;
      moveFlags[moveHead] = true;
      moveX[moveHead] = x;
      moveY[moveHead] = y;
      ++moveHead;
      if (moveHead >= 1) {
         moveHead = 0;
      }

   }

   public static int getPressRead() {
      return pressRead;
   }

   public static void pushRelease(int x, int y) {
      pointerDown = false;
      releaseFlags[releaseHead] = true;
      releaseX[releaseHead] = x;
      releaseY[releaseHead] = y;
      ++releaseHead;
      if (releaseHead >= 1) {
         releaseHead = 0;
      }

   }

   public static boolean isPressDown() {
      // Reads the saved copy, so the value holds until the next snapshot.
      return savedPressFlags[pressRead];
   }

   public static int getPressX() {
      return savedPressX[pressRead];
   }

   public static int getPressY() {
      return savedPressY[pressRead];
   }

   public static boolean isMoveDown() {
      return savedMoveFlags[moveRead];
   }

   public static int getMoveX() {
      return savedMoveX[moveRead];
   }

   public static int getMoveY() {
      return savedMoveY[moveRead];
   }

   public static boolean isReleaseDown() {
      // Like the other getters, this stays true through every read until the next snapshot
      // replaces it.
      return savedReleaseFlags[releaseRead];
   }

   public static int getReleaseX() {
      return savedReleaseX[releaseRead];
   }

   public static int getReleaseY() {
      return savedReleaseY[releaseRead];
   }

   public static boolean isBackPressed() {
      return savedBackPressed;
   }
}
