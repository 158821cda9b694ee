/*
 * Holds a level's grid size, layers, images, NPCs and animation names, and loads or saves the
 * whole object as JSON with Gson. reset() restores every layer's cached tiles.
 */
package com.sylevia.zlgc.course;

import com.google.gson.Gson;
import com.sylevia.util.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Lesson {
	public int row;
	public int col;
	
	public int id;
	public int mode;

	public List<Layer> layerList = new ArrayList<Layer>();
	public List<String> imageList = new ArrayList<String>();
	public List<Integer> imageRefList = new ArrayList<Integer>();
	public List<Npc> npcList = new ArrayList<Npc>();

	public Map<Integer,List<String>> nasList = new HashMap<Integer, List<String>>();

	public Map<Integer,List<String>> dasList;
	public Map<Integer,String> dasImgNameList;
	public int category[];
	
	public List<String> imageFixList;
	public Map<Integer,Map<Integer,int[]>> tileOffList;
	public List<BlockWrapper> precastBlockList;

	public List<Block> blockList;

	public Lesson(){
	}
	
	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	public int getMode() {
		return mode;
	}

	public int getId() {
		return id;
	}

	public List<Layer> getLayers() {
		return layerList;
	}
	
	public List<String> getImage() {
		return imageList;
	}
	
	public List<Npc> getNpc() {
		return npcList;
	}
	
	// 人物npc(id为1或2)的行、列和方向
	public int[] getSteveParam(){
		for (int i = 0; i < npcList.size(); i++) {
			Npc npc = npcList.get(i);
			if(npc.id == 1||npc.id==2){
				return new int[]{npc.r,npc.c,npc.dir};
			}
		}
		return new int[]{0,0,0};
	}
	
	/**
	 * Looks up the name list stored under id; a missing id yields false.
	 */
	public boolean existAnimationName(int id,String name){
		List<String> nas = nasList.get(id);
		if(nas!=null){
			for (int i = 0; i < nas.size(); i++) {
				if(nas.get(i).equals(name)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Does no work and always returns true.
	 */
	public boolean exportMap(String path,String fileName){
		return true;
	}

	public void reset(){
		for (int i = 0; i < layerList.size(); i++) {
			layerList.get(i).restore();
		}
	}
	/**
	 * 读取地图文件，不做解析，始终返回false
	 * @param fileName
	 * @return
	 */
	public boolean importMap(String fileName){
		// The file content is read but not parsed, and the result is false whatever the file
		// holds.
		boolean result = false;
		String content = FileUtils.readFileToString(fileName);
		if(content != null){
			content.length();
		}
		return result;
	}

	public void generateLuaFile(String fileName){
	}
	public String printString() {
		StringBuilder strb = new StringBuilder();
		strb.append("row="+row);
		strb.append(",col="+col);
		strb.append(",mode="+mode);
		strb.append(",id="+id);
		for (int i = 0; i < layerList.size(); i++) {
			strb.append("\n");
			strb.append(layerList.get(i).printString());
		}
		for (int i = 0; i < npcList.size(); i++) {
			strb.append("\n");
			strb.append(npcList.get(i).printString());
		}
		strb.append("\n");
		for (int i = 0; i < imageList.size(); i++) {
			strb.append("\""+imageList.get(i)+"\"  ");
		}
		return strb.toString();
	}

	/**
	 * Returns null when the file gives null or an empty string; otherwise Gson fills every field
	 * from the JSON.
	 */
	public static Lesson jsonFileToObject(String filePath) {
		String json = FileUtils.readFileToString(filePath);
		if(json != null && json.length()>0){
			Gson gson = new Gson();
			return gson.fromJson(json, Lesson.class);
		}
		return null;
	}

	public static void objectToJsonFile(Lesson le, String filePath) {
		Gson gson = new Gson();
		String json = gson.toJson(le);
		FileUtils.writeStringToFile(json, filePath);
	}
}
