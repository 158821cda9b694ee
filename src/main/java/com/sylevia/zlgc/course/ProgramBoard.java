/*
 * Keeps the slot contents of three instruction boards, main, F1 and F2, as char arrays in which
 * '\0' marks an empty slot. plugIn and pullOut write or clear single slots by board type and
 * index. getMain, getF1 and getF2 return packed copies together with a count. getInstruction hands
 * this board to a new Instruction, and the on* callbacks only write to the log.
 */
package com.sylevia.zlgc.course;

import android.util.Log;

import com.sylevia.zlgc.host.LessonController;

public class ProgramBoard
{
	/**
	 * Fixed layout positions for the F1 slots; the matching light table uses the same first values
	 * with 1.5 added to the second, as main_light_cood does for main_cood.
	 */
	public static final int[][] f1_cood = { { 4, 12 }, { 6, 12 }, { 8, 12 }, { 10, 12 }, { 12, 12 } };

	public static final float[][] f1_light_cood = { { 4, 13.5f }, { 6, 13.5f }, { 8, 13.5f }, { 10, 13.5f }, { 12, 13.5f } };

	public static final int[][] main_cood = { { 4, 2 }, { 6, 2 }, { 8, 2 }, { 10, 2 }, { 11, 5 }, { 9, 5 }, { 7, 5 }, { 5, 5 }, { 4, 8 }, { 6, 8 }, { 8, 8 }, { 10, 8 } };

	// light in main board
	public static final float[][] main_light_cood = { { 4f, 3.5f }, { 6f, 3.5f }, { 8f, 3.5f }, { 10f, 3.5f }, { 11f, 6.5f }, { 9f, 6.5f }, { 7f, 6.5f }, { 5f, 6.5f }, { 4f, 9.5f }, { 6f, 9.5f }, { 8f, 9.5f },
		{ 10f, 9.5f } };

	public static final int[] run_cood = { 13, 8 };

	public char f1[] = new char[Const.F1_LEN];

	public char f2[] = new char[Const.F2_LEN];

	public char main[] = new char[Const.MAIN_LEN];

	private LessonController gameAdapter;

	private short f1_count[] = new short[1];

	private short f2_count[] = new short[1];

	private short main_count[] = new short[1];

	public ProgramBoard(LessonController ga)
	{
		gameAdapter = ga;
		init();
	}

	private short count(char b[])
	{
		short c = 0;
		for (int i = 0; i < b.length; i++)
		{
			if (b[i] != '\0')
			{
				c++;
			}
		}
		return c;
	}

	/**
	 * Packs the non-empty slots to the front of a new array of the same length and writes their
	 * number into count[0]; for example {'a','\0','b'} gives {'a','b','\0'} with count 2, and b is
	 * left as it was.
	 */
	private char[] getBoard(char b[], short count[])
	{
		char[] c = new char[b.length];
		int j = 0;
		for (int i = 0; i < b.length; i++)
		{
			if (b[i] != '\0')
			{
				c[j++] = b[i];
			}
		}

		count[0] = count(b);
		return c;
	}

	public void clear()
	{
		init();

	}

	public char[] getF1(short count[])
	{
		return getBoard(f1, count);
	}

	public char[] getF2(short count[])
	{
		return getBoard(f2, count);
	}

	public Instruction getInstruction()
	{
		return new Instruction(this);
	}

	public char[] getMain(short count[])
	{
		return getBoard(main, count);
	}

	/**
	 * Writes '\0' to every slot of all three boards; being final, the call from the constructor
	 * cannot run a subclass override.
	 */
	public final void init()
	{
		f1_count[0] = f2_count[0] = main_count[0] = 0;

		// main 12
		for (int i = 0; i < Const.MAIN_LEN; i++)
		{
			main[i] = '\0';
		}

		// F1
		for (int i = 0; i < Const.F1_LEN; i++)
		{
			f1[i] = '\0';
		}

		for (int i = 0; i < Const.F2_LEN; i++)
		{
			f2[i] = '\0';
		}

	}

	public void onError(char errCode)
	{

	}

	public void onError(char errId, char blockType, char op, short slot)
	{
		Log.i("robot", "onError");
	}

	public void onFinish()
	{
		Log.i("robot", "onFinish");
	}

	public void onInterrupt()
	{
		Log.i("robot", "onInterrupt");
	}

	public void onRunningBegin(char blockType, char op, short slot)
	{
		Log.i("robot", "onRunning：" + Const.getOp(op));
	}

	public void onRunningEnd(char blockType, char op, short slot)
	{
		Log.i("robot", "onRunningEnd：" + Const.getOp(op));
	}

	public void onStart()
	{
		Log.i("robot", "onStart");
	}

	/**
	 * Stores op in the given slot of the main or F1 board; any other board type, or a slot at or
	 * past the board's length, returns false and changes nothing.
	 */
	public boolean plugIn(char bloackType, short slot, char op)
	{
		if (bloackType == Const.BOARD_MAIN)
		{
			if (slot < main.length)
			{
				main[slot] = op;
			}
			else
			{
				return false;
			}
		}
		else if (bloackType == Const.BOARD_F1)
		{
			if (slot < f1.length)
			{
				f1[slot] = op;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
		return true;
	}

	/**
	 * Works like plugIn but empties the slot by writing '\0', with the same board and range
	 * checks.
	 */
	public boolean pullOut(char bloackType, short slot)
	{
		if (bloackType == Const.BOARD_MAIN)
		{
			if (slot < main.length)
			{
				main[slot] = '\0';
			}
			else
			{
				return false;
			}
		}
		else if (bloackType == Const.BOARD_F1)
		{
			if (slot < f1.length)
			{
				f1[slot] = '\0';
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
		return true;
	}

}
