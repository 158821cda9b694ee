/*
 * Plain holder for one cover image: its image index and its x, y position.
 */
package com.sylevia.zlgc.course;

/**
 * 图层上的覆盖图：图片索引和位置
 */
public class Cover {
	public int imgid, x, y;
}
