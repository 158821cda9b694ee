/*
 * Models a large bunker made of several cells, with one overlaid symbol marking its home type. The
 * constructor scales the base energy by the cell count, so the whole bunker holds as much energy
 * as all of its cells together. draw lets Bunker render the body first, then optionally prints the
 * id, then picks one of three symbols from homeType. Every symbol is drawn with the shared paint
 * pt at x and y converted to screen coordinates by tankMap, and two of them reuse one Path field.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class BunkerBig extends Bunker{
	
	public boolean drawId;
	
	private int homeType;
	
	protected int cellWidth;
	protected int cellHeight;
	
	protected Path path;//绘制家符号用的
	
	public BunkerBig(TankMap tankMap,IDestroyAnimation.IDestroyAnimationCallback callback,
			int width, int height,int type,int id,int cellWidth,int cellHeight){
		super(tankMap,callback,width,height,type);
		this.id = id;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		// Integer division floors each axis. For example, width 100 with cellWidth 30 and height
		// 60 with cellHeight 30 gives 3*2 = 6 cells. A cellWidth or cellHeight of 0 throws
		// ArithmeticException.
		int count = width/cellWidth * (height/cellHeight);//计算一共有多少个小砖块，然后计算累计耐久度
		// Multiplies whatever per-cell maxEnergy the superclass constructor set, then fills
		// remainEnergy to that total.
		this.maxEnergy *= count;
		remainEnergy = maxEnergy;
	}
	
	/**绘制十字符号*/
	private void drawDe(Canvas canvas, int alpha) {
		float w_2 = 8;
		int w1 = 25;
		float screenX = tankMap.changeToView(x, 1);
		float screenY = tankMap.changeToView(y, 2);
		pt.setStyle(Paint.Style.FILL);
		pt.setColor(Color.WHITE);
		pt.setAlpha(alpha);
		float leftx = screenX - w_2;
		float rightx = screenX + w_2;
		float horizonY = screenY - w_2;
		canvas.drawRect(leftx, screenY - w1, rightx, screenY + w1, pt);//竖着的脖子
		canvas.drawRect(screenX - w1, horizonY, screenX + w1, screenY + w_2, pt);
		
		// The inner bars are 0.4 of the outer half-thickness (8 becomes 3.2). They are drawn black
		// over the white bars, leaving a white border 4.8 px wide along each long side.
		w_2 *= 0.4f;
		leftx = screenX - w_2;
		rightx = screenX + w_2;
		horizonY = screenY - w_2;
		pt.setColor(Color.BLACK);
		pt.setAlpha(alpha);
		canvas.drawRect(leftx, screenY - w1, rightx, screenY + w1, pt);//竖着的脖子
		canvas.drawRect(screenX - w1, horizonY, screenX + w1, screenY + w_2, pt);
	}

	/**绘制梦符号*/
	private void drawMeng(Canvas canvas, int alpha) {
		float screenX = tankMap.changeToView(x, 1);
		float screenY = tankMap.changeToView(y, 2);
		pt.setStyle(Paint.Style.STROKE);
		pt.setColor(Color.WHITE);
		pt.setStrokeWidth(2);
		pt.setAlpha(alpha);
		if(path==null){
			path = new Path();
		}
		path.rewind();
		// With width 80, c is -20 and d is 20. The path runs from (-20,20) up to (-20,-20), down
		// to the centre, up to (20,-20) and down to (20,20) around the screen position, giving an
		// M shape.
		int c = -width/4;
		int d = width/4;
		path.moveTo(screenX+c, screenY+d);//#1
		path.lineTo(screenX+c, screenY+d-width/2);//#2
		path.lineTo(screenX, screenY);//#3
		c = -c;
		path.lineTo(screenX+c, screenY+d-width/2);//#4
		path.lineTo(screenX+c, screenY+d);//#5
		canvas.drawPath(path, pt);
	}
	
	/**绘制正n角星*/
	private void drawStar(Canvas canvas, float radius){
		float screenX = tankMap.changeToView(x, 1);
		float screenY = tankMap.changeToView(y, 2);
		// The translate is undone by restore, so later drawing on the canvas keeps its own origin.
		canvas.save();//先保存，再移动平移
		canvas.translate(screenX, screenY);
		drawTriangle(canvas, radius);
		canvas.restore();
	}

	/**绘制苏符号*/
	private void drawSu(Canvas canvas, int alpha) {
		pt.setStyle(Paint.Style.STROKE);
		pt.setColor(Color.WHITE);
		pt.setStrokeWidth(2);
		pt.setAlpha(alpha);
		drawStar(canvas, 30);
	}

	/**绘制等腰三角形*/
	private void drawTriangle(Canvas canvas, float radius){
		float tan36 = (float) Math.tan(Math.toRadians(36));
		float tan18 = (float) Math.tan(Math.toRadians(18));
		// len1 is the half-base of each spike. With tan36≈0.7265 and tan18≈0.3249 the divisor is
		// about 3.236, so len1≈0.2245*radius. For radius 30 this gives len1≈6.74 and len2≈9.27.
		float len1 = radius*tan36/(1+tan36/tan18);

		float len2 = len1/tan36;
		// Both values are negated so the spike tip points up the screen, where y grows downward.
		radius = -radius;
		len2 = -len2;
		if(path==null){
			path = new Path();
		}
		for(int i = 0; i<5; ++i){
			// Rewinding each pass keeps exactly one spike in the path.
			path.rewind();
			canvas.save();//先保存，再移动平移
			// Five rotations of 72 degrees about the translated origin place the five spikes
			// around the centre.
			canvas.rotate(72*i);
			path.moveTo(-len1, len2);
			path.lineTo(0, radius);
			path.lineTo(len1, len2);
			canvas.drawPath(path, pt);
			canvas.restore();
		}
	}
	
	@Override
	protected void draw(Canvas canvas, int alpha) {
		super.draw(canvas, alpha);
		if(drawId){
			float screenX = tankMap.changeToView(x, 1);
			float screenY = tankMap.changeToView(y, 2);
			pt.setTextSize(25);
			pt.setColor(Color.CYAN);
			pt.setAlpha(alpha);
			pt.setStrokeWidth(1);
			canvas.drawText(""+id, screenX-40, screenY-20, pt);
		}
		//绘制家符号
		if(homeType == 1){
			drawMeng(canvas, alpha);
		}else if(homeType == 2){
			drawSu(canvas, alpha);
		}else if(homeType == 3){
			drawDe(canvas, alpha);
		}
	}
	
	//--------------------------------------------------
	//getter & setter
	//--------------------------------------------------
	
	public int getCellHeight() {
		return cellHeight;
	}

	public int getCellWidth() {
		return cellWidth;
	}
	
	@Override
	public int getCount(){
		// Uses the same floored cell count as the constructor, so it matches the factor applied to
		// maxEnergy.
		return width/cellWidth * (height/cellHeight);
	}

	public int getHomeType() {
		return homeType;
	}

	public void setHomeType(int homeType) {
		this.homeType = homeType;
	}
	
}
