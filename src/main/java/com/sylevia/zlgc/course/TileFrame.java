/*
 * Describes one sprite-sheet frame: its rectangle in the sheet, the trimmed sprite's placement and
 * its source size, with getters for the frame rectangle.
 */
package com.sylevia.zlgc.course;

public class TileFrame
{

	public class Frame
	{
		public int h;

		public int w;

		public int x;

		public int y;
	}

	public class SourceSize
	{
		public int h;

		public int w;
	}

	public class SpriteSourceSize
	{
		public int h;

		public int w;

		public int x;

		public int y;
	}

	public int id;
	public String name;
	public boolean rotated;
	public boolean trimmmed;
	public Frame frame = new Frame();
	public SpriteSourceSize spriteSourceSize = new SpriteSourceSize();
	public SourceSize sourceSize = new SourceSize();

	public TileFrame()
	{
	}

	public int getH()
	{
		return frame.h;
	}

	public int getW()
	{
		return frame.w;
	}

	public int getX()
	{
		return frame.x;
	}

	public int getY()
	{
		return frame.y;
	}

	/**
	 * The bounds are strict, so edge points are outside: with x 0 and w 10, only x from 1 to 9
	 * counts.
	 */
	public boolean isIn(int x, int y)
	{
		return x > frame.x && y > frame.y && x < frame.x + frame.w
				&& y < frame.y + frame.h;
	}
}
