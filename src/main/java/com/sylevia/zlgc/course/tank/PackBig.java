/*
 * A Pack covering several grid cells: its energy and value are multiplied by the number of whole
 * cells in its area. It can also draw its id as cyan text at its position.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Color;

/*******************************
 * 占有多个格子的能量块或积分块
 * 
 ******************************/
public class PackBig extends Pack {

	private int cellWidth, cellHeight;
	public boolean drawId;
	
	public PackBig(TankMap tankMap, IDestroyAnimation.IDestroyAnimationCallback callback, int width, int height, int type, int id, int cellWidth,
			int cellHeight) {
		super(tankMap, callback, width, height, type);
		this.id = id;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		// For example, 200 x 100 with 50 x 50 cells gives 4 * 2 = 8, so energy and value are
		// multiplied by 8. Integer division drops partial cells.
		int count = (width / cellWidth) * (height / cellHeight);
		maxEnergy *= count;	// 要吃多个
		remainEnergy = maxEnergy;
		value *= count;
	}
	
	@Override
	protected void draw(Canvas canvas, int alpha) {
		super.draw(canvas, alpha);
		// drawId is public and false by default, so the label appears only when a caller sets it.
		if (drawId) {
			float vx = tankMap.changeToView(x, 1);
			float vy = tankMap.changeToView(y, 2);
			pt.setTextSize(30);
			pt.setColor(Color.CYAN);
			pt.setAlpha(alpha);
			pt.setStrokeWidth(2);
			// The text is drawn 20 pixels left of the converted point, with that point on the
			// baseline.
			canvas.drawText(id + "", vx - 20, vy, pt);
		}
	}

	public int getCellHeight() {
		return cellHeight;
	}

	public int getCellWidth() {
		return cellWidth;
	}

	/**
	 * 取得能量块的数量
	 */
	@Override
	public int getCount() {
		// Same whole-cell count as the constructor uses; a cellWidth or cellHeight of 0 throws
		// ArithmeticException.
		return (width / cellWidth) * (height / cellHeight);
	}
}
