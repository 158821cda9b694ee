package com.sylevia.zlgc.course;

/**
 * 地砖数据
 */
public class DecorateTile {
	/**
	 * id
	 */
	public int id;
	
	/**
	 * 图像id
	 */
	public int imgId;
	
	/**
	 * 起始坐标
	 */
	public int x, y;
}
