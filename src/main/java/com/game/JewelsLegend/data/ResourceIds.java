/*
 * Holds fixed integer ids in private constants and exposes them only through public arrays: one
 * tunnel row ending in a flame entry, eight ten-entry color arrays and a table of six rows. Each
 * color array lists its ids in ascending order, so index i holds the constant numbered i + 1.
 */
package com.game.JewelsLegend.data;

public class ResourceIds 
{
	// IDS (RESOURCE) 	
	private static final int IDS_TUNNEL_1 = 12;
	/**
	 * Tunnel ids run 12 through 27 with no gaps, sixteen values in all.
	 */
	private static final int IDS_TUNNEL_2 = 13;
	private static final int IDS_TUNNEL_3 = 14;
	private static final int IDS_TUNNEL_4 = 15;
	private static final int IDS_TUNNEL_5 = 16;
	private static final int IDS_TUNNEL_6 = 17;
	private static final int IDS_TUNNEL_7 = 18;
	private static final int IDS_TUNNEL_8 = 19;
	private static final int IDS_TUNNEL_9 = 20;
	private static final int IDS_TUNNEL_10 = 21;
	private static final int IDS_TUNNEL_11 = 22;
	private static final int IDS_TUNNEL_12 = 23;
	private static final int IDS_TUNNEL_13 = 24;
	private static final int IDS_TUNNEL_14 = 25;
	private static final int IDS_TUNNEL_15 = 26;
	private static final int IDS_TUNNEL_16 = 27;	

	/**
	 * The flame id is 29, so it does not continue the tunnel run that ends at 27.
	 */
	private static final int IDS_FLAME = 29;
	
	/**
	 * Blue ids run 430 to 439, above every other color here.
	 */
	private static final int IDS_BLUE_1 = 430; 
	private static final int IDS_BLUE_2 = 431; 
	private static final int IDS_BLUE_3 = 432; 
	private static final int IDS_BLUE_4 = 433; 
	private static final int IDS_BLUE_5 = 434; 
	private static final int IDS_BLUE_6 = 435; 
	private static final int IDS_BLUE_7 = 436; 
	private static final int IDS_BLUE_8 = 437; 
	private static final int IDS_BLUE_9 = 438; 
	private static final int IDS_BLUE_10 = 439;
	
	/**
	 * Red ids run 217 to 226, the lowest of the color groups.
	 */
	private static final int IDS_RED_1 = 217; 
	private static final int IDS_RED_2 = 218; 
	private static final int IDS_RED_3 = 219; 
	private static final int IDS_RED_4 = 220; 
	private static final int IDS_RED_5 = 221; 
	private static final int IDS_RED_6 = 222; 
	private static final int IDS_RED_7 = 223; 
	private static final int IDS_RED_8 = 224; 
	private static final int IDS_RED_9 = 225; 
	private static final int IDS_RED_10 = 226;
	
	/**
	 * Green, yellow, purple, orange and white ids follow on from each other, 339 through 388, ten
	 * per color.
	 */
	private static final int IDS_GREEN_1 = 339; 
	private static final int IDS_GREEN_2 = 340; 
	private static final int IDS_GREEN_3 = 341; 
	private static final int IDS_GREEN_4 = 342; 
	private static final int IDS_GREEN_5 = 343; 
	private static final int IDS_GREEN_6 = 344; 
	private static final int IDS_GREEN_7 = 345; 
	private static final int IDS_GREEN_8 = 346; 
	private static final int IDS_GREEN_9 = 347; 
	private static final int IDS_GREEN_10 = 348;

	/**
	 * Yellow starts at 349, right after green's 348.
	 */
	private static final int IDS_YELLOW_1 = 349; 
	private static final int IDS_YELLOW_2 = 350; 
	private static final int IDS_YELLOW_3 = 351; 
	private static final int IDS_YELLOW_4 = 352; 
	private static final int IDS_YELLOW_5 = 353; 
	private static final int IDS_YELLOW_6 = 354; 
	private static final int IDS_YELLOW_7 = 355; 
	private static final int IDS_YELLOW_8 = 356; 
	private static final int IDS_YELLOW_9 = 357; 
	private static final int IDS_YELLOW_10 = 358;

	private static final int IDS_PURPLE_1 = 359; 
	private static final int IDS_PURPLE_2 = 360; 
	private static final int IDS_PURPLE_3 = 361; 
	private static final int IDS_PURPLE_4 = 362; 
	private static final int IDS_PURPLE_5 = 363; 
	private static final int IDS_PURPLE_6 = 364; 
	private static final int IDS_PURPLE_7 = 365; 
	private static final int IDS_PURPLE_8 = 366; 
	private static final int IDS_PURPLE_9 = 367; 
	private static final int IDS_PURPLE_10 = 368;
	
	private static final int IDS_ORANGE_1 = 369; 
	private static final int IDS_ORANGE_2 = 370; 
	private static final int IDS_ORANGE_3 = 371; 
	private static final int IDS_ORANGE_4 = 372; 
	private static final int IDS_ORANGE_5 = 373; 
	private static final int IDS_ORANGE_6 = 374; 
	private static final int IDS_ORANGE_7 = 375; 
	private static final int IDS_ORANGE_8 = 376; 
	private static final int IDS_ORANGE_9 = 377; 
	private static final int IDS_ORANGE_10 = 378;
	
	private static final int IDS_WHITE_1 = 379; 
	private static final int IDS_WHITE_2 = 380; 
	private static final int IDS_WHITE_3 = 381; 
	private static final int IDS_WHITE_4 = 382; 
	private static final int IDS_WHITE_5 = 383; 
	private static final int IDS_WHITE_6 = 384; 
	private static final int IDS_WHITE_7 = 385; 
	private static final int IDS_WHITE_8 = 386; 
	private static final int IDS_WHITE_9 = 387; 
	private static final int IDS_WHITE_10= 388;	
	
	/**
	 * Gray ids run 419 to 428, a separate run just below blue.
	 */
	private static final int IDS_GRAY_1 = 419; 
	private static final int IDS_GRAY_2 = 420; 
	private static final int IDS_GRAY_3 = 421; 
	private static final int IDS_GRAY_4 = 422; 
	private static final int IDS_GRAY_5 = 423; 
	private static final int IDS_GRAY_6 = 424; 
	private static final int IDS_GRAY_7 = 425; 
	private static final int IDS_GRAY_8 = 426; 
	private static final int IDS_GRAY_9 = 427; 
	private static final int IDS_GRAY_10 = 428;	

	/**
	 * Seventeen entries: indexes 0 to 15 hold the tunnel ids in order and index 16 holds the flame
	 * id.
	 */
	public static final int[] idsRow1 = new int[] 
		{
			IDS_TUNNEL_1, IDS_TUNNEL_2, IDS_TUNNEL_3,
			IDS_TUNNEL_4, IDS_TUNNEL_5, IDS_TUNNEL_6,
			IDS_TUNNEL_7, IDS_TUNNEL_8, IDS_TUNNEL_9,
			IDS_TUNNEL_10, IDS_TUNNEL_11, IDS_TUNNEL_12,
			IDS_TUNNEL_13, IDS_TUNNEL_14, IDS_TUNNEL_15,
			IDS_TUNNEL_16, IDS_FLAME
		};

	/**
	 * Index i holds IDS_BLUE_(i+1), so idsBlue[0] is 430 and idsBlue[9] is 439; the other color
	 * arrays share this layout.
	 */
	public static final int[] idsBlue = new int[] 
	{
			IDS_BLUE_1, IDS_BLUE_2, IDS_BLUE_3, IDS_BLUE_4,
			IDS_BLUE_5, IDS_BLUE_6, IDS_BLUE_7, IDS_BLUE_8,
			IDS_BLUE_9, IDS_BLUE_10			
	}; 
	
	/**
	 * idsRed[0] is 217 and idsRed[9] is 226.
	 */
	public static final int[] idsRed = new int[] 
	{
		IDS_RED_1, IDS_RED_2, IDS_RED_3, IDS_RED_4,
		IDS_RED_5, IDS_RED_6, IDS_RED_7, IDS_RED_8,
		IDS_RED_9, IDS_RED_10			
	}; 
	
	public static final int[] idsGreen = new int[] 
	{
		IDS_GREEN_1, IDS_GREEN_2, IDS_GREEN_3, IDS_GREEN_4,
		IDS_GREEN_5, IDS_GREEN_6, IDS_GREEN_7, IDS_GREEN_8,
		IDS_GREEN_9, IDS_GREEN_10			
	}; 
	
	public static final int[] idsYellow = new int[] 
	{
		IDS_YELLOW_1, IDS_YELLOW_2, IDS_YELLOW_3, IDS_YELLOW_4,
		IDS_YELLOW_5, IDS_YELLOW_6, IDS_YELLOW_7, IDS_YELLOW_8,
		IDS_YELLOW_9, IDS_YELLOW_10			
	}; 
	
	public static final int[] idsPurple = new int[] 
	{
		IDS_PURPLE_1, IDS_PURPLE_2, IDS_PURPLE_3, IDS_PURPLE_4,
		IDS_PURPLE_5, IDS_PURPLE_6, IDS_PURPLE_7, IDS_PURPLE_8,
		IDS_PURPLE_9, IDS_PURPLE_10			
	}; 
	
	public static final int[] idsOrange = new int[] 
	{
		IDS_ORANGE_1, IDS_ORANGE_2, IDS_ORANGE_3, IDS_ORANGE_4,
		IDS_ORANGE_5, IDS_ORANGE_6, IDS_ORANGE_7, IDS_ORANGE_8,
		IDS_ORANGE_9, IDS_ORANGE_10			
	}; 
	
	public static final int[] idsWhite = new int[] 
	{
		IDS_WHITE_1, IDS_WHITE_2, IDS_WHITE_3, IDS_WHITE_4,
		IDS_WHITE_5, IDS_WHITE_6, IDS_WHITE_7, IDS_WHITE_8,
		IDS_WHITE_9, IDS_WHITE_10			
	}; 

	/**
	 * Gray comes last among the color arrays although its values sit between white and blue.
	 */
	public static final int[] idsGray = new int[] 
	{
		IDS_GRAY_1, IDS_GRAY_2, IDS_GRAY_3, IDS_GRAY_4,
		IDS_GRAY_5, IDS_GRAY_6, IDS_GRAY_7, IDS_GRAY_8,
		IDS_GRAY_9, IDS_GRAY_10			
	}; 
	
	/**
	 * Sixty ints, all zero at creation, as Java fills a new int array.
	 */
	private static final int[] emptyBuffer = new int[60]; //30*2; 	
	
	/**
	 * All six rows refer to the one emptyBuffer array, so idTable.length is 6, each row has length
	 * 60, and a write through any row shows in every row.
	 */
	public static final int[][] idTable = new int[][] 
	{
		emptyBuffer, emptyBuffer,
		emptyBuffer, emptyBuffer,
		emptyBuffer, emptyBuffer		
	};
}
