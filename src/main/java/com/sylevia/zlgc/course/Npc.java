/*
 * Plain record of one character placed on a layer at row r, column c, with image, type id and
 * facing.
 */
package com.sylevia.zlgc.course;

public class Npc {

	public String name;
	
	public int id;

	public int layerId;
	
	public int r; //行号
	
	public int c; //列号
	
	public int imgid;
	
	public int dir;

	public Npc(int layerId,int r,int c,int imgid,int id,int dir,String name){
		this.layerId = layerId;
		this.r = r;
		this.c = c;
		this.imgid = imgid;
		this.id = id;
		this.dir = dir;
		this.name = name;
	}
	
	public int getDir() {
		return dir;
	}

	public int getLayerId() {
		return layerId;
	}

	public String getName() {
		return name;
	}

	/**
	 * Tx is the column and Ty the row, so x/y order is the reverse of the (r, c) order used by the
	 * constructor.
	 */
	public int getTx() {
		return c;
	}
	
	public int getTy() {
		return r;
	}
	
	public String printString(){
		StringBuilder strb = new StringBuilder();
		strb.append("npc: {name="+name+",");
		strb.append("type="+id+",");
		strb.append("layerId="+layerId+",");
		strb.append("c="+c+",");
		strb.append("r="+r+"}");
		return strb.toString();
	}
}
