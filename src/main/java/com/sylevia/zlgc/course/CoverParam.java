/*
 * Holds one cover text item's content, type, position, size, alignment, marker id and click
 * parameter, and toString prints every field in declaration order.
 */
package com.sylevia.zlgc.course;

/**
 * 封面文本参数
 */
public class CoverParam {
	/**
	 *  显示文本
	 */
	public String text;
	/**
	 *  显示文本类型
	 */
	public int type;
	/**
	 *  起始坐标
	 */
	public int x, y;
	/**
	 *  宽度和高度
	 */
	public int w, h;
	/**
	 *  对齐方式
	 */
	public int layout;
	/**
	 * 标记id
	 */
	public int id;
	
	/**
	 *  点击参数
	 */
	public int click;
	
	@Override
	public String toString() {
		// A null text prints as "null" through %s.
		return String.format("{text=%s,type=%d,x=%d,y=%d,w=%d,h=%d,layout=%d,id=%d,click=%d}", 
				text, type, x, y, w, h, layout, id, click);
	}
}
