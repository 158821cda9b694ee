/*
 * Stores a tile as a flat integer list. Index 0 is the image id; a single-frame tile keeps its
 * frame id at index 1, while a multi-frame tile keeps the frame interval at index 1 and frame ids
 * from index 2. nextFrameId steps through the frames using private counters, which copy duplicates
 * and reset zeroes.
 */
package com.sylevia.zlgc.course;

import java.util.ArrayList;
import java.util.List;

public class Tile
{
	public List<Integer> t = new ArrayList<Integer>();
	private int delayCount;
	private int frameIndex;

	public Tile()
	{

	}

	public Tile(int tile, int mode)
	{
		t.add(tile);
		t.add(mode);
	}

	public void add(int id)
	{
		if (t.size() > 0)
		{
			t.add(id);
		}
	}

	/**
	 * Builds the list in order. An empty list becomes [id, offset], a two-entry list gets interval
	 * inserted at index 1, so [4, 7] becomes [4, interval, 7, offset], and a longer list just
	 * appends offset.
	 */
	public void add(int id, int interval, int offset)
	{
		if (t.size() == 0)
		{
			t.add(id);
			t.add(offset);
		} else if (t.size() == 2)
		{
			t.add(1, interval);
			t.add(offset);
		} else
		{
			t.add(offset);
		}
	}

	public void clear()
	{
		t.clear();
	}

	public Tile copy()
	{
		Tile tile = new Tile();
		for (int i = 0; i < t.size(); i++)
		{
			tile.t.add(t.get(i));
		}
		tile.frameIndex = frameIndex;
		tile.delayCount = delayCount;
		return tile;
	}

	public void delete(int d)
	{
		if (t.size() == 2)
		{
			if (t.get(1) == d)
			{
				t.remove(1);
			}
		} else if (t.size() > 2)
		{
			for (int i = 2; i < t.size(); i++)
			{
				if (t.get(i) == d)
				{
					t.remove(i);
					break;
				}
			}
		}
	}

	public int firstId()
	{
		return isNull() ? 0 : t.size() == 2 ? t.get(1) : t.get(2);
	}

	public int frameCount()
	{
		return t.size() == 2 ? 1 : t.size() - 2;
	}

	public int frameMode()
	{
		return t.size() > 2 ? t.get(1) > 0 ? 1 : 2 : 0;
	}

	public int getIdCount()
	{
		return t.size() == 0 ? 0 : t.size() == 2 ? 1 : t.size() - 2;
	}

	public List<Integer> getT()
	{
		return t;
	}

	public int imageId()
	{
		return t.get(0);
	}

	public boolean isNull()
	{
		return t.size() == 0;
	}

	// Returns the current frame id; the value at index 1 is the delay between frames.
	public int nextFrameId()
	{
		// For [5, 2, 10, 11] the delay is 2, so successive calls return 10, 10, 11, 11, 10, while
		// a delay of 0 advances on every call. A two-entry tile uses index 1 as both the frame and
		// the delay.
		int c = frameCount();
		if (frameIndex >= c)
		{
			frameIndex = 0;
		}
		int index = t.size() == 2 ? 1 : 2;
		int id = t.get(index + frameIndex);
		int delay = t.get(1);
		if (delay == 0)
		{
			frameIndex++;
		} else
		{
			delayCount++;
			if (delayCount == delay)
			{
				frameIndex++;
				delayCount = 0;
			}
		}
		return id;
	}

	public String printString()
	{
		StringBuilder sb = null;
		sb = new StringBuilder();
		sb.append("[");
		for (int i = 0; i < t.size(); i++)
		{
			sb.append(t.get(i));
			if (i < t.size() - 1)
			{
				sb.append(",");
			}
		}
		sb.append("]");
		return sb.toString();
	}

	public Tile reset()
	{
		frameIndex = 0;
		delayCount = 0;
		return this;
	}
}
