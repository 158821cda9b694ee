/*
 * Holds one function as a head definition plus a body definition, and saves or loads it as JSON
 * through Gson. A null head marks the main function, so isMain and getUid both depend on it. load
 * replaces this object's version, head, body and name list with those read from file. The
 * three-argument load and clone then rebind the body's variable names against the given lists.
 */
package com.sylevia.zlgc.course;

import com.google.gson.Gson;
import com.sylevia.util.FileUtils;

import java.io.File;
import java.util.List;

/** define a function */
public class Routine
{
	public static final String folder = "routine";

	public static final String folder_backup = "backup";

	public FunctionHeadDef headDef;

	public FunctionBodyDef bodyDef;

	public int version = 2;

	public boolean edit;

	private List<String[]> variableNameList;

	public Routine()
	{
		bodyDef = new FunctionBodyDef();
	}

	/**
	 * Copies references, not contents, so this object then shares head and body with r; the edit
	 * flag is not taken over.
	 */
	private void assign(Routine r)
	{
		version = r.version;
		bodyDef = r.bodyDef;
		headDef = r.headDef;
		variableNameList = r.variableNameList;
	}

	public final static boolean delete(String path)
	{
		return FileUtils.deleteFileIfExists(new File(path));
	}

	/** 判断两个函数头是否一样 */
	public static boolean isSameHead(Routine r1, Routine r2)
	{
		if (r1 == null || r2 == null)
		{
			return false;
		}

		return FunctionHeadDef.isSame(r1.headDef, r2.headDef);
	}

	/**
	 * Returns null when the text read is null or empty, and load turns that into false.
	 */
	private static Routine jsonFileToObject(String path)
	{
		String json = FileUtils.readFileToString(path);
		Routine routine = null;
		if (json != null && json.length() > 0)
		{
			Gson gson = new Gson();
			routine = gson.fromJson(json, Routine.class);
		}
		return routine;
	}

	private static boolean objectToJsonFile(Routine routine, String path)
	{
		Gson gson = new Gson();
		String json = gson.toJson(routine);
		return FileUtils.writeStringToFile(json, path);
	}

	/**
	 * Builds a new routine from clones of head and body, and mergeAndRebind runs only on the
	 * copied body.
	 */
	public Routine clone(String blockId, String uid, List<String[]> nameList, List<String[]> srcNameList)
	{
		Routine r = new Routine();
		r.version = version;
		r.headDef = headDef.clone(blockId, uid);
		r.bodyDef = bodyDef.clone(blockId);
		r.bodyDef.mergeAndRebind(nameList, srcNameList);
		return r;
	}

	public void create(BlockView view)
	{
		bodyDef.create(view);
	}

	public void create(List<Object> holder)
	{
		bodyDef.create(holder);
	}

	public void createDemo()
	{

	}

	public List<BlockWrapper> getBlockWrapperList()
	{
		return bodyDef.blockWrapperList;
	}

	public String getBodyDef()
	{
		return bodyDef.getDef();
	}

	public String getHeadDef()
	{
		return headDef.getDef();
	}

	/** 获取uid返 回 null，表明是main函数 */
	public String getUid()
	{
		return headDef != null ? headDef.getUid() : null;
	}

	public List<String[]> getVariableNameList()
	{
		return variableNameList;
	}

	/** 判断是否为主函数 */
	public boolean isMain()
	{
		return headDef == null ? true : false;
	}

	public boolean load(String path)
	{
		Routine routine = jsonFileToObject(path);
		if (routine != null)
		{
			assign(routine);
			return true;
		}
		else
		{
			return false;
		}
	}

	/** load from file, then rebind the variable names of the body */
	public boolean load(String path, List<String[]> nameList, List<String[]> srcNameList)
	{
		Routine routine = jsonFileToObject(path);
		if (routine != null)
		{
			assign(routine);
			bodyDef.mergeAndRebind(nameList, srcNameList);
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * willSave is called on the body before this whole object is serialised, so whatever it
	 * changes ends up in the file.
	 */
	public boolean save(String path)
	{
		bodyDef.willSave();
		return objectToJsonFile(this, path);
	}

	public void setVariableNameList(List<String[]> nameList)
	{
		variableNameList = nameList;
	}

}
