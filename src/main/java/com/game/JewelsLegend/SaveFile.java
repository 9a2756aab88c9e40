/*
 * Wraps private app files in buffered data streams for whole-buffer writes and reads; callers
 * open, move bytes, then close. I/O errors are printed and become a false open result or are
 * dropped, so the write and read methods report nothing. The input stream is static and shared by
 * every instance, while each instance has its own output stream.
 */
package com.game.JewelsLegend;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SaveFile
{
	public static DataInputStream infile = null;
	File file = null;
	public int bytesAvailable = 0;
	public DataOutputStream outfile = null;
	public int output_finish = 0;
	
	public boolean openOutput(Context context, String saveFileName)
	{
		try
		{
			// MODE_PRIVATE creates the file or replaces its contents, so each save rewrites it
			// whole.
			outfile = new DataOutputStream(new BufferedOutputStream(
				context.openFileOutput(saveFileName, Context.MODE_PRIVATE)));
			} catch (FileNotFoundException e)
			{
				e.printStackTrace();
				return false;
			}
		
		return true;
	}
	
	public void writeBytes(byte[] values)
	{
		try
		{
			outfile.write(values);
		} catch (IOException e)
		{	
			e.printStackTrace();
		}
	}
	
	public void closeOutput()
	{
		output_finish = 0;
		
		try
		{
			// Needs a prior successful openOutput; outfile stays null when that failed.
			outfile.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * bytesAvailable holds the bytes available right after opening; an IOException at that point
	 * still returns true.
	 */
	public boolean openInput(Context context, String saveFileName)
	{
		boolean result = true;
		
		try
		{
			infile = new DataInputStream(new BufferedInputStream(context.openFileInput(saveFileName)));
			this.bytesAvailable = infile.available();
		}	catch (FileNotFoundException e)
		{
			e.printStackTrace();
			
			result = false;
		} catch (IOException e)
		{
			e.printStackTrace();
		}
			
		return result;
	}

	public void readBytes(byte[] values)
	{
		try
		{
			// The returned byte count is not kept, so buffer bytes past what this read delivers
			// keep their earlier values.
			infile.read(values);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public void closeInput()
	{
		bytesAvailable = 0;
		
		try
		{
			infile.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
