/*
 * Plain data form of a PackBig, with static helpers that build a bean from a block and a block
 * from a bean.
 */
package com.sylevia.zlgc.course.tank;

/**************************
 * 序列化大礼包
 * 
 *************************/
public class PackBigBean {

	public int id;
	public float x, y;
	public int width, height;
	public int packType; // 1 是能量包，2 是积分包
	public int value; 
	public int cellWidth, cellHeight; // 单元的宽和高
	
	public static PackBig createPackBig(PackBigBean bean, IDestroyAnimation.IDestroyAnimationCallback callback) {
		// The block is built with a null map, and the bean's x, y and value are not applied here;
		// PackBig works out its value again from type and cell count.
		return new PackBig(null, callback, bean.width, bean.height, bean.packType, bean.id, bean.cellWidth, bean.cellHeight);
	}
	
	public static PackBigBean createPackBigBean(PackBig block) {
		// value is left unset; only id, type, position, size and cell size are copied.
		PackBigBean bean = new PackBigBean();
		bean.id = block.getId();
		bean.packType = block.getType();
		bean.x = block.getX();
		bean.y = block.getY();
		bean.width = block.getWidth();
		bean.height = block.getHeight();
		bean.cellWidth = block.getCellWidth();
		bean.cellHeight = block.getCellHeight();
		return bean;
	}
}
