/*
 * Common base for on-map units, holding energy values, a width/height size and an eight-float
 * collision quad of four x,y corners that getCollisionRect hands out by reference. setSize keeps
 * width, height and the size array in step.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class TankUnit implements ICanCollision {
	
	// 单位最大能量
	protected int maxEnergy;
	
	// 当前能量
	protected int energy;

	// 能量警戒值
	protected int warnEnergy;
	
	// 宽度
	protected float width;

	// 高度
	protected float height;
	
	// 完整尺寸
	protected float[] size;
	
	// 碰撞矩形，由四个点的坐标组成
	protected float[] collision = new float[8];
	
	public TankUnit() {
		size = new float[2];
	}
	
	// 将矩形移动到以cx,cy为中心的位置
	public static final void rectMoveTo(Rect rect, float cx, float cy) {
		// Keeps the rectangle's size and recentres it: a 40x20 rect at 100,50 gets left 80, top
		// 40.
		int w = rect.width();
		int h = rect.height();
		rect.left = (int) (cx - w/2);
		rect.right = rect.left + w;
		rect.top = (int) (cy - h/2);
		rect.bottom = rect.top + h;
	}
	
	// 绘制碰撞矩形，默认不绘制
	protected void drawCollision(Canvas canvas, float x, float y, Paint pt) {
	}
	
	@Override
	public float[] getCollisionRect() {
		return collision;
	}
	
	protected float[] getSize() {
		return size;
	}
	
	protected void setSize(float w, float h) {
		width = w;
		height = h;
		size[0] = width;
		size[1] = height;
	}
}
