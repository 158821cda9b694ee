/*
 * Keeps routines in one flat list keyed by course id and function head, with courseIdList holding
 * the id of the routine at the same index. Each add and remove changes both lists together, so the
 * indices stay aligned. Lookups return the first entry whose course id matches and whose head
 * FunctionHeadDef.isSame reports as equal.
 */
package com.sylevia.zlgc.course;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** flatten table of routine */
public class RoutineTable
{

	private List<Routine> routineList;

	private List<Integer> courseIdList;

	public RoutineTable()
	{
		routineList = new ArrayList<Routine>();
		courseIdList = new ArrayList<Integer>();
	}

	/**
	 * add routine to list, replace if already exists with same head
	 */
	public void add(Routine r, int courseid)
	{
		// Only the first entry with the same course and head is dropped; the new routine is then
		// appended, so a replaced routine moves to the end.
		int i;
		for (i = 0; i < routineList.size(); i++)
		{
			if (courseIdList.get(i) == courseid && Routine.isSameHead(routineList.get(i), r))
			{
				break;
			}
		}
		if (i < routineList.size())
		{
			routineList.remove(i);
			courseIdList.remove(i);
		}
		routineList.add(r);
		courseIdList.add(courseid);

	}

	public Routine find(FunctionHeadDef head, int courseid)
	{
		for (int i = 0; i < routineList.size(); i++)
		{
			if (courseIdList.get(i) == courseid)
			{
				Routine r = routineList.get(i);
				if (FunctionHeadDef.isSame(head, r.headDef))
				{
					return r;
				}
			}
		}
		return null;
	}

	public void printLog(String tag)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < routineList.size(); i++)
		{
			Routine r = routineList.get(i);
			sb.append(r.getHeadDef() + "\n");
		}
		Log.i(tag, "-----------------------");
		Log.i(tag, sb.toString());
		Log.i(tag, "-----------------------");
	}

	public Routine remove(FunctionHeadDef head, int courseid)
	{
		for (int i = 0; i < routineList.size(); i++)
		{
			if (courseIdList.get(i) == courseid)
			{
				Routine r = routineList.get(i);
				if (FunctionHeadDef.isSame(r.headDef, head))
				{
					routineList.remove(i);
					courseIdList.remove(i);
					return r;
				}
			}
		}
		return null;
	}

	/** 判断函数是否都已保存 */
	public boolean routineNotSave()
	{
		// True as soon as any routine has its edit flag set; an empty table gives false.
		for (int i = 0; i < routineList.size(); i++)
		{
			Routine r = routineList.get(i);
			if (r.edit)
				return true;
		}
		return false;
	}

	public void update(FunctionHeadDef def, int courseid)
	{
		// Only the head of the first matching routine is swapped in; if none matches, nothing
		// changes.
		Routine r = find(def, courseid);
		if (r != null)
		{
			r.headDef = def;
		}
	}
}
