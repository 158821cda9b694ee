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
	
	/**
	 * The bunker gets a null map, and the bean's x and y are not applied here.
	 */
	public static BunkerBig createBunkerBig(BunkerBigBean bean, IDestroyAnimation.IDestroyAnimationCallback callback){
		BunkerBig bunkerBig = new BunkerBig(null,callback,
				bean.width, bean.height, bean.bunkerType, bean.id, bean.cellWidth, bean.cellHeight);
		bunkerBig.setColor(bean.color);
		bunkerBig.setFrameColor(bean.frameColor);
		bunkerBig.setHomeType(bean.homeType);
		return bunkerBig;
	}
	
	/**
	 * Remaining energy is not copied, so turning the bean back into a bunker gives a bunker at
	 * full durability.
	 */
	public static BunkerBigBean createBunkerBigBean(BunkerBig barbet){
		BunkerBigBean bb = new BunkerBigBean();
		bb.id = barbet.getId();
		bb.bunkerType = barbet.getType();
		bb.x = barbet.getX();
		bb.y = barbet.getY();
		bb.width = barbet.getWidth();
		bb.height = barbet.getHeight();
		bb.cellWidth = barbet.getCellWidth();
		bb.cellHeight = barbet.getCellHeight();
		bb.color = barbet.getColor();
		bb.frameColor = barbet.getFrameColor();
		bb.homeType = barbet.getHomeType();
		return bb;
	}
}
