/*
 * Flat data copy of a BunkerBig, with public fields and two static converters for going between
 * the object and the bean. createBunkerBigBean reads every field through getters. createBunkerBig
 * rebuilds a bunker from the size, type, id, cell size, colours and home type.
 */
package com.sylevia.zlgc.course.tank;

/**大地图上的装饰物*/
public class BunkerBigBean {
	public int id;
	public int bunkerType;
	public float x;
	public float y;
	public int width;
	public int height;
	public int cellWidth;
	public int cellHeight;
	public int color;
	public int frameColor;
	public int homeType;
	
	public static BunkerBig createBunkerBig(BunkerBigBean bean, IDestroyAnimation.IDestroyAnimationCallback callback){
		// The bean's cellWidth and cellHeight must be non-zero, because the constructor divides by
		// them to count cells.
		BunkerBig bunkerBig = new BunkerBig(null,callback,
				bean.width, bean.height, bean.bunkerType, bean.id, bean.cellWidth, bean.cellHeight);
		bunkerBig.setColor(bean.color);
		bunkerBig.setFrameColor(bean.frameColor);
		bunkerBig.setHomeType(bean.homeType);
		return bunkerBig;
	}
	
	public static BunkerBigBean createBunkerBigBean(BunkerBig bunkerBig){
		BunkerBigBean bb = new BunkerBigBean();
		bb.id = bunkerBig.getId();
		bb.bunkerType = bunkerBig.getType();
		bb.x = bunkerBig.getX();
		bb.y = bunkerBig.getY();
		bb.width = bunkerBig.getWidth();
		bb.height = bunkerBig.getHeight();
		bb.cellWidth = bunkerBig.getCellWidth();
		bb.cellHeight = bunkerBig.getCellHeight();
		bb.color = bunkerBig.getColor();
		bb.frameColor = bunkerBig.getFrameColor();
		bb.homeType = bunkerBig.getHomeType();
		return bb;
	}
}
