/*
 * Holds one grid position with a kind value; setCell sets only position and kind, so stamp, hits
 * and score keep their zero start unless setCellFull is used.
 */
package com.game.JewelsLegend;

public class Cell {
	private int col = 0;
	private int row = 0;
	private int kind;

	/**
	 * setCellFull takes stamp as an int, which widens into this long.
	 */
	private long stamp = 0;
	private int hits = 0;
	private int score = 0;	
	
	public int getCol(){
		return col;
	}
	
	public void setCell(int col, int row, int kind){
		this.col = col;
		this.row = row;
		this.kind = kind;		
	}
	
	public void setCellFull(int col, int row, int kind, int stamp, int hits, int score)
	{
		this.col = col;
		this.row = row;
		this.kind = kind;

		this.stamp = stamp;
		this.hits = hits;
		this.score = score;		
	}
	
	public int getRow(){
		return row;
	}
	
	public int getKind(){
		return kind;
	}

	public long getStamp()
	{
		return stamp;
	}
	
	public int getHits()
	{
		return hits;
	}
	
	public int getScore()
	{
		return score;
	}	
}
