/*
 * Keeps an ordered list of Cell objects built by the two add methods, with a separate count that
 * each add raises by one.
 */
package com.game.JewelsLegend;

import java.util.LinkedList;

public class CellList {
	private LinkedList items = new LinkedList();
	private int count;
	
	public CellList(){
		clear();
	}
	
	public int getCount(){
		return count;
	}
	
	public Cell getItem(int index){
		// An index at or past count gives null; a negative index reaches LinkedList.get and
		// throws.
		if (index < count) return (Cell) items.get(index);
		return null;
	}
	
	public void addItem(int col, int row, int kind)
	{
		Cell c = new Cell();
		c.setCell(col, row, kind);
		items.add(c);
		count ++;
	}

	public void addItemFull(int col, int row, int kind, int stamp, int hits, int score)
	{
		Cell c = new Cell();
		c.setCellFull(col, row, kind, stamp, hits, score);
		items.add(c);
		count ++;
	}	
	
	public void clear(){
		if (items != null){
			// Removes count elements from the tail, which empties the list as long as every
			// addition went through the add methods.
			for (int i = 0; i < count; i++){
				items.removeLast();
			}
		}
		count = 0;
	}
}
