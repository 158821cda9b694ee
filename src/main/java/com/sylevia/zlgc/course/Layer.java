/*
 * Holds one map layer as rows of tiles plus an optional cover. Before tiles are changed,
 * insertCacheTileList records the original Tile per row index. restore() later swaps those
 * originals back into tileList.
 */
package com.sylevia.zlgc.course;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Layer {


	public int width;

	public int height;
	
	public int rows;
	
	public int cols;	
	
	public int offx = 0;
	
	public int offy = 0;
	
	public List<Tile> tileList = new ArrayList<Tile>();
	
	public List<Cover> coverList = new ArrayList<Cover>();
	
	public int id;
	
	private Map<Integer,Tile> cacheTileList;
	
	public Layer(int id){
		this.id = id;
	}
	
	public int getRow() {
		return rows;
	}
	
	/**
	 * Each cached index is removed and the saved tile is reinserted at the same position, so list
	 * size and order are unchanged.
	 */
	public void restore(){
		if(cacheTileList != null){
			for (Map.Entry<Integer, Tile> entry : cacheTileList.entrySet()) {
				Integer ind = entry.getKey();
				Tile t = entry.getValue();
				tileList.remove(ind.intValue());
				tileList.add(ind.intValue(),t);
			}
		}
	}
	
	public int getCol() {
		return cols;
	}
	
	public int getOffx() {
		return offx;
	}
	
	public int getOffy() {
		return offy;
	}
	
	public List<Tile> getTileList() {
		return tileList;
	}
	
	public void addTile(int row,int col,int relationId,int imageId){
		tileList.get(row).add(col,relationId,imageId);
	}
	
	/**
	 * Keeps only the first tile stored for an index, so repeated edits still restore to the state
	 * before the first edit.
	 */
	public void insertCacheTileList(int index,Tile tile){
		if(cacheTileList == null){ //标记一下当前块的数据
			cacheTileList = new HashMap<Integer, Tile>();
		}
		if(!cacheTileList.containsKey(index)){
			cacheTileList.put(index, tile);
		}
	}
	
	/**
	 * A cover is added only when none is present, so the list holds at most one until clearCover()
	 * is called.
	 */
	public void addCover(Cover o){
		if(coverList.size() == 0)
		coverList.add(o);
	}
	
	public void clearCover(){
		coverList.clear();
	}
	
	public void clearTile(int row){
		tileList.get(row).t.clear();
	}
	
	public String printString(){
		StringBuilder strb = new StringBuilder();
		strb.append("layer: {rows="+rows);
		strb.append(",cols="+cols);
		strb.append(",offx="+offx);
		strb.append(",offy="+offy+"  ");
		for (int i = 0; i < tileList.size(); i++) {
			Tile t = tileList.get(i);
			strb.append(t.printString());
			if(i < tileList.size()-1)
			strb.append(",");
		}
		strb.append("}");
		return strb.toString();
	}
}
