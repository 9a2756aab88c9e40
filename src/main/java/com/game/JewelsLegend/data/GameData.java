/*
 * Stores settings and per-level records in static fields and copies them to and from a private
 * file through a fixed-size byte buffer. Records sit in six sets, A to F, each with 100-entry
 * arrays of latest scores, best scores and best counts plus an unlock count; gameMode 2 uses A to
 * C and other modes D to F, and world 2 or 3 picks the second or third set. saveState and
 * restoreState walk the same field order through the shared saveOffset cursor, loadGame reads or
 * creates the file, and saveGame rewrites it under two conditions.
 */
package com.game.JewelsLegend.data;

import android.app.Activity;

import com.game.JewelsLegend.SaveFile;
import com.game.JewelsLegend.stage.FlashBanner;
import com.games.MoreGames.API.ProgressReporter;
import com.rabbit.gbd.Engine;

public class GameData 
{
	// common info
	public static int loopIndex;
	/**
	 * Starts at 1001; saveGame writes only while it still equals 1001, and restoreState reloads it
	 * from the file.
	 */
	public static int screenState = 1001;
	public static boolean soundOn = true;
	public static boolean musicOn = true;
	public static boolean hintOn = true;

	public static int ratingChoice = 0;
	/**
	 * Bit set of progress flags already reported; checkAchievements uses bits 2, 4 and 16.
	 */
	public static int unlockedFlags = 0;
	
	/**
	 * Per set: latest score, best score and best count for level indexes 0 to 99, then a count one
	 * past the highest level recorded.
	 */
	public static int[] scoresA = new int[100]; 
	public static int[] bestScoresA = new int[100]; 
	public static int[] bestCountsA = new int[100];
	public static int countA = 0;

	public static int[] scoresB = new int[100];
	public static int[] bestScoresB = new int[100];
	public static int[] bestCountsB = new int[100];	
	public static int countB = 0;		

	public static int[] scoresC = new int[100];
	public static int[] bestScoresC = new int[100];
	public static int[] bestCountsC = new int[100];	
	public static int countC = 0;			
	
	public static int[] scoresD = new int[100];
	public static int[] bestScoresD = new int[100];
	public static int[] bestCountsD = new int[100];
	public static int countD = 0;
	
	public static int[] scoresE = new int[100]; 
	public static int[] bestScoresE = new int[100];
	public static int[] bestCountsE = new int[100];	
	public static int countE = 0;
	
	public static int[] scoresF = new int[100]; 
	public static int[] bestScoresF = new int[100];
	public static int[] bestCountsF = new int[100];	
	public static int countF = 0;

	// misc
	private static final int MAX_FILE_SIZE = 7239;
	/**
	 * Sized to exactly what saveState writes: 4 + 3 + 4 + 4 = 15 bytes of settings, then six sets
	 * of 100 × 3 × 4 + 4 = 1204 bytes, and 15 + 6 × 1204 = 7239, so one save fills it and
	 * restoreState reads all of it.
	 */
	private static byte[] saveBuffer = new byte[MAX_FILE_SIZE];
	/**
	 * Cursor shared by the four read and write helpers; saveState and restoreState reset it to
	 * zero first.
	 */
	private static int saveOffset;
	
	// SAVE GAME RECORDS
	public static int getMaxSlots(int world){
		// The same for every world; the argument is ignored.
		return 100;
	}
	
	/**
	 * gameMode 2 selects sets A-C and any other value D-F. world 2 and 3 pick the second and
	 * third set, anything else the first. level must lie in 0..99.
	 */
	public static int getScore(int world, int level)
	{
		int result = 0;
		if (GameState.gameMode == 2){
			switch (world){
				case 2 :
					result = scoresB[level];
					break;
				case 3 :
					result = scoresC[level];
					break;
				default :
					result = scoresA[level];
					break;					
			}
		} else {
			switch (world){
				case 2 :
					result = scoresE[level];
					break;
				case 3 :
					result = scoresF[level];
					break;
				default :
					result = scoresD[level];
					break;					
			}
		}
		
		return result;
	}	
	
	/**
	 * Order matters: resetState zeroes everything and serializes those defaults into saveBuffer,
	 * so if the file is shorter than the buffer the unread tail keeps default bytes when
	 * restoreState parses it.
	 */
	public static void loadGame(){
		SaveFile file = new SaveFile();
		
		resetState();	
		// Engine.context must be an Activity or this cast throws.
		Activity activity = (Activity) Engine.context;
		// saveGame writes nothing until this is set; checkAchievements below may save.
		GameState.saveEnabled = true;

		// load save data from file on device
		if (file.openInput(activity, "JewelsStar.ini")){		
			// read data to buffer
			file.readBytes(saveBuffer);

			// move from buffer to game variables
			restoreState();
			
			// Closing comes before checkAchievements, so any save it triggers runs with no input
			// stream open on the file.
			file.closeInput();

			checkAchievements();			
		} else {
			// No file yet: serialize the reset defaults again and write them, so the next launch
			// finds a full-size file.
			saveState();
			
			if (file.openOutput(activity, "JewelsStar.ini")){
				file.writeBytes(saveBuffer);				
				file.closeOutput();
			}
		}
	}

	/**
	 * Changes memory only; the value reaches the file on the next saveGame that passes its checks.
	 */
	public static void setRatingChoice(int choice){
		ratingChoice = choice;
	}	
	
	/**
	 * The set comes from GameState.worldIndex, not a parameter. The latest score always
	 * overwrites. Best score, best count and the set's count only rise; recording level 4 makes
	 * the count at least 5.
	 */
	public static void recordScore(int level, int scores, int counts){
		// level must be 0 to 99; outside that the first array store throws before any field
		// changes.
		if (GameState.gameMode == 2){
			switch (GameState.worldIndex){
				case 2:	
					scoresB[level] = scores;
					if (bestScoresB[level] < scores){
						bestScoresB[level] = scores;
					}
					if (bestCountsB[level] < counts){
						bestCountsB[level] = counts;
					}
					if (level + 1 > countB){
						countB = level + 1; /*global count of unlock level*/ 
					}
					break;
				case 3:
					scoresC[level] = scores;
					if (bestScoresC[level] < scores){
						bestScoresC[level] = scores;
					}
					if (bestCountsC[level] < counts){
						bestCountsC[level] = counts;
					}
					if (level + 1 > countC){
						countC = level + 1; /*global count of unlock level*/ 
					}
					break;				
				default:					
					scoresA[level] = scores;
					if (bestScoresA[level] < scores){
						bestScoresA[level] = scores;
					}
					if (bestCountsA[level] < counts){
						bestCountsA[level] = counts;
					}
					if (level + 1 > countA){
						countA = level + 1; /*global count of unlock level*/ 
					}
					break;
			}			
		} else {
			switch (GameState.worldIndex){
				case 2:	
					scoresE[level] = scores;
					if (bestScoresE[level] < scores){
						bestScoresE[level] = scores;
					}
					if (bestCountsE[level] < counts){
						bestCountsE[level] = counts;
					}
					if (level + 1 > countE){
						countE = level + 1; /*global count of unlock level*/ 
					}
					break;
				case 3:
					scoresF[level] = scores;
					if (bestScoresF[level] < scores){
						bestScoresF[level] = scores;
					}
					if (bestCountsF[level] < counts){
						bestCountsF[level] = counts;
					}
					if (level + 1 > countF){
						countF = level + 1; /*global count of unlock level*/ 
					}
					break;				
			default:					
					scoresD[level] = scores;
					if (bestScoresD[level] < scores){
						bestScoresD[level] = scores;
					}
					if (bestCountsD[level] < counts){
						bestCountsD[level] = counts;
					}
					if (level + 1 > countD){
						countD = level + 1; /*global count of unlock level*/ 
					}
					break;
			}			
		}
	}
	
	/**
	 * Acts only when some bit of flag is still clear: with unlockedFlags 6, flag 2 gives 6 & 2 = 2
	 * and nothing happens. The flag is set before reporting, so each flag reports once per run of
	 * flags; saveGame then persists it only under its own conditions.
	 */
	public static void reportProgress(int flag, String ainfoAchID){
		if ((unlockedFlags & flag) != flag){
			unlockedFlags = unlockedFlags | flag;
			Activity activity = (Activity) Engine.context;
			// The report string is the given ID with the app's package name appended.
			ProgressReporter.report(activity, ainfoAchID + activity.getPackageName());
			saveGame();
		}
	}	
	
	// RECORD MANAGEMENT (COMMON)
	private static void writeBool(boolean value){
		if (value){
			saveBuffer[saveOffset++] = 1; // if true
		} else { 
			saveBuffer[saveOffset++] = 0; // else false
		}		
	}
	
	private static boolean readBool(){
		// Only a byte of exactly 1 reads as true; any other value reads false.
		return (saveBuffer[saveOffset++] == 1);		
	}
	
	private static void writeInt(int value){
		 // Little-endian: 1001 (0x03E9) becomes bytes 0xE9, 0x03, 0x00, 0x00.
		 saveBuffer[saveOffset++] = (byte) (value & 0xff); // lowest byte
		 saveBuffer[saveOffset++] = (byte) ((value >> 8) & 0xff);
		 saveBuffer[saveOffset++] = (byte) ((value >> 16) & 0xff);
		 saveBuffer[saveOffset++] = (byte) ((value >> 24) & 0xff); // highest byte
	}
	
	private static int readInt(){
		// Each byte is masked with 0xff before shifting, since a Java byte such as 0xE9 is -23 and
		// would otherwise sign-extend over the higher bytes; operands evaluate left to right, so
		// the four increments consume the bytes in order.
		return  (saveBuffer[saveOffset++] & 0xff) | 
		        ((saveBuffer[saveOffset++] & 0xff) << 8) |
				((saveBuffer[saveOffset++] & 0xff) << 16) |
				((saveBuffer[saveOffset++] & 0xff) << 24);
	}

	/**
	 * Find the first available slot
	 */
	public static int findFreeSlot(int world)
	{
		// Returns the first level whose latest score is zero, e.g. scores 5, 7, 0 give 2; when all
		// 100 are nonzero the loop ends at 100 and the result is clamped to 99.
		int result = 0;
		if (GameState.gameMode == 2){
			switch (world){
				case 2:
					for (result = 0; result < 100; result++)
						if (scoresB[result] == 0) break;
					if (result == 100) result = 100 - 1;
					break;
				case 3:
					for (result = 0; result < 100; result++)
						if (scoresC[result] == 0) break;
					if (result == 100) result = 100 - 1;
					break;
				default :
					for (result = 0; result < 100; result++)
						if (scoresA[result] == 0) break;
					if (result == 100) result = 100 - 1;
					break;
			}			
		} else {
			switch (world){
				case 2:
					for (result = 0; result < 100; result++)
						if (scoresE[result] == 0) break;
					if (result == 100) result = 100 - 1;
					break;
				case 3:
					for (result = 0; result < 100; result++)
						if (scoresF[result] == 0) break;
					if (result == 100) result = 100 - 1;
					break;
				default :
					for (result = 0; result < 100; result++)
						if (scoresD[result] == 0) break;
					if (result == 100) result = 100 - 1;
					break;
			}
		}
		return result;
	}
	
	public static void saveGame(){
		// Rebuilds the whole buffer from current fields and rewrites the full file; when either
		// condition fails the call does nothing and the file stays as it was.
		if (GameState.saveEnabled && /*enable save*/ 
			(screenState == 1001))/*limit accessible point*/ 
		{ 
			saveState();
			
			// writing to stream
			SaveFile file = new SaveFile();			
			if (file.openOutput((Activity) Engine.context, "JewelsStar.ini")){
				// writing the composed buffer to stream
				file.writeBytes(saveBuffer);				
				file.closeOutput();
			}
		}
	}
	
	// check if the target slot is available
	public static boolean isSlotAvailable(int world, int level)
	{
		// getMaxSlots gives 100, so any level above 98 fails at once.
		boolean result = true;
		
		// the last slot is excluded
		if (level > getMaxSlots(world) - 2)
			return false;
			
		// count levels up to the target that have no score
		int check = 0;
		// Example: scores only at levels 0 and 1 with target level 5 gives check 4 from levels 2
		// to 5, so the slot is unavailable; a negative level skips the loop and returns true.
		for (int l = 0; l <= level; l++)
			if (getScore(world, l) == 0) check++;
		
		// no more than three of them may be without a score
		if (check > 3) 
			return false;
		
		return result;
	}
	
	public static int sumCount(int world)
	{
		// Adds best counts across all 100 levels of the chosen set, so levels never recorded add
		// zero.
		int sum = 0;
		
		if (GameState.gameMode == 2){
			switch (world){
				case 2:
					// Uses the shared static loopIndex as its counter, so after any call it holds
					// 100.
					for (loopIndex = 0; loopIndex < 100; loopIndex++)
						sum += bestCountsB[loopIndex];
					break;
				case 3:
					for (loopIndex = 0; loopIndex < 100; loopIndex++)
						sum += bestCountsC[loopIndex];
					break;
				default:					
					for (loopIndex = 0; loopIndex < 100; loopIndex++)
						sum += bestCountsA[loopIndex];
					break;
			}			
		} else {
			switch (world){
				case 2:
					for (loopIndex = 0; loopIndex < 100; loopIndex++)
						sum += bestCountsE[loopIndex];
					break;
				case 3:
					for (loopIndex = 0; loopIndex < 100; loopIndex++)
						sum += bestCountsF[loopIndex];
					break;
				default:					
					for (loopIndex = 0; loopIndex < 100; loopIndex++)
						sum += bestCountsD[loopIndex];
					break;
			}			
		}		
		
		return sum;
	}
	
	public static int getCurrentScore(int level)
	{
		// Like getScore, but the set comes from GameState.worldIndex.
		int result = 0;
		if (GameState.gameMode == 2){
			switch (GameState.worldIndex){
				case 2:
					result = scoresB[level];
					break;
				case 3:
					result = scoresC[level];
					break;
				default:					
					result = scoresA[level];
					break;		
			}			
		} else {
			switch (GameState.worldIndex){
				case 2:
					result = scoresE[level];
					break;
				case 3:
					result = scoresF[level];
					break;
				default:					
					result = scoresD[level];
					break;		
			}			
		}
		return result;
	}
	
	/**
	 * Restores every setting and record to its start value, then ends with saveState so saveBuffer
	 * mirrors those defaults.
	 */
	private static void resetState(){
		screenState = 1001; 
		soundOn = true;
		musicOn = true;
		hintOn = true;
		
		ratingChoice = 0;
		unlockedFlags = 0;
		
		for(loopIndex = 0; loopIndex < 100; loopIndex++) 
		{
			scoresA[loopIndex] = 0;
			bestScoresA[loopIndex] = 0;
			bestCountsA[loopIndex] = 0;
		}
		countA = 0;

		for(loopIndex = 0; loopIndex < 100; loopIndex++) 
		{
		scoresB[loopIndex] = 0;
		bestScoresB[loopIndex] = 0;
		bestCountsB[loopIndex] = 0;		
		}
		countB = 0;		
	
		for(loopIndex = 0; loopIndex < 100; loopIndex++) 
		{
		scoresC[loopIndex] = 0;
		bestScoresC[loopIndex] = 0;
		bestCountsC[loopIndex] = 0;		
		}
		countC = 0;
		
		for(loopIndex = 0; loopIndex < 100; loopIndex++) 
		{
		scoresD[loopIndex] = 0;
		bestScoresD[loopIndex] = 0;
		bestCountsD[loopIndex] = 0;		
		}
		countD = 0;

		for(loopIndex = 0; loopIndex < 100; loopIndex++) 
		{
		scoresE[loopIndex] = 0;
		bestScoresE[loopIndex] = 0;
		bestCountsE[loopIndex] = 0;		
		}
		countE = 0;
	
		for(loopIndex = 0; loopIndex < 100; loopIndex++) 
		{
		scoresF[loopIndex] = 0;
		bestScoresF[loopIndex] = 0;
		bestCountsF[loopIndex] = 0;		
		}
		countF = 0;		

		saveState();
	}
	
	public static int getBestScore(int level)
	{
		// Reads the best score for level from the set picked by gameMode and GameState.worldIndex;
		// level must be 0 to 99.
		int result = 0;
		if (GameState.gameMode == 2){
			switch (GameState.worldIndex){
				case 2:
					result = bestScoresB[level];
					break;
				case 3:
					result = bestScoresC[level];
					break;
				default:					
					result = bestScoresA[level];
					break;		
			}			
		} else {
			switch (GameState.worldIndex){
				case 2:
					result = bestScoresE[level];
					break;
				case 3:
					result = bestScoresF[level];
					break;
				default:					
					result = bestScoresD[level];
					break;		
			}			
		}
		return result;
	}
	
	/*
	 * Move from game variables to save buffer
	 */
	private static void saveState(){
		// The field order here must match restoreState byte for byte, and an added field needs
		// MAX_FILE_SIZE raised, since writes past the buffer end throw.
		saveOffset = 0;
		
		// common data
		writeInt(screenState);
		writeBool(soundOn);
		writeBool(musicOn);
		writeBool(hintOn);
		writeInt(ratingChoice);
		writeInt(unlockedFlags);
	
		for (loopIndex = 0; loopIndex < 100; loopIndex++)
		{
			writeInt(scoresA[loopIndex]);
			writeInt(bestScoresA[loopIndex]);
			writeInt(bestCountsA[loopIndex]);
		}
		writeInt(countA);
		
		for (loopIndex = 0; loopIndex < 100; loopIndex++)
		{
		writeInt(scoresB[loopIndex]);
		writeInt(bestScoresB[loopIndex]);
		writeInt(bestCountsB[loopIndex]);
		}
		writeInt(countB);	
	
		for (loopIndex = 0; loopIndex < 100; loopIndex++)
		{
		writeInt(scoresC[loopIndex]);
		writeInt(bestScoresC[loopIndex]);
		writeInt(bestCountsC[loopIndex]);
		}
		writeInt(countC);						

		for (loopIndex = 0; loopIndex < 100; loopIndex++)
		{
		writeInt(scoresD[loopIndex]);
		writeInt(bestScoresD[loopIndex]);
		writeInt(bestCountsD[loopIndex]);
		}
		writeInt(countD);
		
		for (loopIndex = 0; loopIndex < 100; loopIndex++)
		{
		writeInt(scoresE[loopIndex]);
		writeInt(bestScoresE[loopIndex]);
		writeInt(bestCountsE[loopIndex]);
		}
		writeInt(countE);	
	
		for (loopIndex = 0; loopIndex < 100; loopIndex++)
		{
		writeInt(scoresF[loopIndex]);
		writeInt(bestScoresF[loopIndex]);
		writeInt(bestCountsF[loopIndex]);
		}
		writeInt(countF);		
	} // end : saveState()

	public static int getBestCount(int level)
	{
		// Reads the best count for level from the set picked by gameMode and GameState.worldIndex;
		// level must be 0 to 99.
		int result = 0;
		if (GameState.gameMode == 2){
			switch (GameState.worldIndex){
				case 2:
					result = bestCountsB[level];
					break;
				case 3:
					result = bestCountsC[level];
					break;
				default:					
					result = bestCountsA[level];
					break;		
			}			
		} else {
			switch (GameState.worldIndex){
				case 2:
					result = bestCountsE[level];
					break;
				case 3:
					result = bestCountsF[level];
					break;
				default:					
					result = bestCountsD[level];
					break;		
			}			
		}
		return result;
	}	
	
	/*
	 * Move from save buffer to game variables
	 */
	private static void restoreState(){
		// Every file written by this class holds 1001 for screenState, since each path into
		// saveState runs with that value, so after a restore screenState is again 1001.
		saveOffset = 0;
		
		// variables
		screenState = readInt();
		soundOn = readBool();
		musicOn = readBool();
		hintOn = readBool();
		ratingChoice = readInt();
		unlockedFlags = readInt();
		
		for (loopIndex = 0; loopIndex < 100; loopIndex++)
		{
			scoresA[loopIndex] = readInt();
			bestScoresA[loopIndex] = readInt();
			bestCountsA[loopIndex] = readInt();
		}
		countA = readInt();
		
		for (loopIndex = 0; loopIndex < 100; loopIndex++)
		{
		scoresB[loopIndex] = readInt();
		bestScoresB[loopIndex] = readInt();
		bestCountsB[loopIndex] = readInt();
		}
		countB = readInt();

		for (loopIndex = 0; loopIndex < 100; loopIndex++)
		{
		scoresC[loopIndex] = readInt();
		bestScoresC[loopIndex] = readInt();
		bestCountsC[loopIndex] = readInt();
		}
		countC = readInt();		
		
		for (loopIndex = 0; loopIndex < 100; loopIndex++)
		{
		scoresD[loopIndex] = readInt();
		bestScoresD[loopIndex] = readInt();
		bestCountsD[loopIndex] = readInt();
		}
		countD = readInt();		
	
		for (loopIndex = 0; loopIndex < 100; loopIndex++)
		{
		scoresE[loopIndex] = readInt();
		bestScoresE[loopIndex] = readInt();
		bestCountsE[loopIndex] = readInt();
		}
		countE = readInt();
		
		for (loopIndex = 0; loopIndex < 100; loopIndex++)
		{
		scoresF[loopIndex] = readInt();
		bestScoresF[loopIndex] = readInt();
		bestCountsF[loopIndex] = readInt();
		}
		countF = readInt();	
	} // end : restoreState()
	
	private static void checkAchievements(){			
		// The banner flag starts true and drops to false only when ProgressReporter is
		// unavailable, in which case no progress is reported.
		FlashBanner.enabled = true;
		
		Activity activity = (Activity) Engine.context;
		if (!ProgressReporter.isAvailable(activity)){
			FlashBanner.enabled = false;
		} else {
			// Only sets A, B and D are checked; a count of 98 means a level at index 97 or later
			// was recorded, and each set maps to its own flag bit, 2, 4 and 16.
			if (countA >= 98){
				reportProgress(2, "http://www.stats-host.example/w/BasCount/cust1?pd=");
		    }
			
			if (countB >= 98){
				reportProgress(4, "http://www.stats-host.example/w/BasCount/cust2?pd=");
		    }	
			
			if (countD >= 98){
				reportProgress(16, "http://www.stats-host.example/w/BasCount/cust3?pd=");
		    }
		}
	}
}
