/*
 * Draws a tank's body centred on a given point: a filled rectangle with an outline, plus two small
 * bumps above its top edge. The routine is chosen by the owning tank's type code, 0, 1 or 2, and
 * any other code draws nothing. Colors come from setColor. One anti-aliased paint serves both the
 * fills and the outlines.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 坦克车身。画车身分三种代码值。0轻型车身。1中型车身。2重型车身
 *
 */
public class TankBody extends TankUnit{
	
	//车身颜色
	private int color;
	//框颜色
	private int frameColor;
	
	//笔
	private Paint pt;
	
	//框宽度
	private float strokeWidth;
	
	//对应坦克，需要坦克属性进行绘制
	private Tank tank;
	
	/**
	 * 构造
	 * @param tank 对应坦克
	 * @param width 车身宽度
	 * @param length 车身高度
	 */
	TankBody(Tank tank,float width,float length){
		setSize(width, length);
		this.tank = tank;
		pt = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Nothing else in this class changes the stroke width, so every outline uses these 3
		// pixels.
		strokeWidth = 3.0f;
		pt.setStrokeWidth(strokeWidth);
	}
	
	
	//重型车身
	private void drawHeavyBody(Canvas canvas,float x,float y,int alpha){
				
		// The body is centred on (x, y). Width 40 and height 60 at (100, 100) span 80 to 120
		// across and 70 to 130 down.
		float left = x - this.width/2.0f;
		float top = y - this.height/2.0f;
		float right = left + width;
		float bottom = top + height;
		
		pt.setStyle(Paint.Style.FILL);
		pt.setColor(color);
		// setColor replaces the paint's alpha with the color's own, so alpha is reapplied after
		// every color change, for fills and outlines alike.
		pt.setAlpha(alpha);
		canvas.drawRect(left, top, right, bottom, pt);
		
		pt.setColor(frameColor);
		pt.setAlpha(alpha);
		pt.setStyle(Paint.Style.STROKE);
		canvas.drawRect(left,top,right,bottom,pt);
		
		//画车头两侧凸起
		float auxcFrontWidth = width/5.0f;
		float auxcFrontHeight = auxcFrontWidth * 0.3f;
		float offX = auxcFrontWidth/3;
		
		pt.setStyle(Paint.Style.FILL);
		pt.setColor(color);
		pt.setAlpha(alpha);
		canvas.drawRect(left+offX, top - auxcFrontHeight, left+offX+auxcFrontWidth, top, pt);
		canvas.drawRect(right-auxcFrontWidth-offX, top- auxcFrontHeight, right-offX, top, pt);
		
		pt.setColor(frameColor);
		pt.setAlpha(alpha);
		pt.setStyle(Paint.Style.STROKE);
		canvas.drawRect(left+offX, top - auxcFrontHeight, left+offX+auxcFrontWidth, top, pt);
		canvas.drawRect(right-auxcFrontWidth-offX, top- auxcFrontHeight, right-offX, top, pt);
	}
	
	//轻型车身
	private void drawLightBody(Canvas canvas,float x,float y,int alpha){
				
		// Uses the same centred rectangle and top bumps as the heavy body, with the fill drawn
		// before the outline.
		float left = x - this.width/2.0f;
		float top = y - this.height/2.0f;
		float right = left + width;
		float bottom = top + height;
		
		pt.setStyle(Paint.Style.FILL);
		pt.setColor(color);
		pt.setAlpha(alpha);
		canvas.drawRect(left, top, right, bottom, pt);
		
		pt.setColor(frameColor);
		pt.setAlpha(alpha);
		pt.setStyle(Paint.Style.STROKE);
		canvas.drawRect(left,top,right,bottom,pt);
		
		float auxcFrontWidth = width/5.0f;
		float auxcFrontHeight = auxcFrontWidth * 0.3f;
		float offX = auxcFrontWidth/3;
		
		pt.setStyle(Paint.Style.FILL);
		pt.setColor(color);
		pt.setAlpha(alpha);
		canvas.drawRect(left+offX, top - auxcFrontHeight, left+offX+auxcFrontWidth, top, pt);
		canvas.drawRect(right-auxcFrontWidth-offX, top- auxcFrontHeight, right-offX, top, pt);
		
		pt.setColor(frameColor);
		pt.setAlpha(alpha);
		pt.setStyle(Paint.Style.STROKE);
		canvas.drawRect(left+offX, top - auxcFrontHeight, left+offX+auxcFrontWidth, top, pt);
		canvas.drawRect(right-auxcFrontWidth-offX, top- auxcFrontHeight, right-offX, top, pt);
	}
	//中型车身
	private void drawMediumBody(Canvas canvas,float x,float y,int alpha){
				
		// Uses the same centred rectangle and top bumps as the heavy body, with the fill drawn
		// before the outline.
		float left = x - this.width/2.0f;
		float top = y - this.height/2.0f;
		float right = left + width;
		float bottom = top + height;
		
		pt.setStyle(Paint.Style.FILL);
		pt.setColor(color);
		pt.setAlpha(alpha);
		canvas.drawRect(left, top, right, bottom, pt);
		
		pt.setColor(frameColor);
		pt.setAlpha(alpha);
		pt.setStyle(Paint.Style.STROKE);
		canvas.drawRect(left,top,right,bottom,pt);
		
		float auxcFrontWidth = width/5.0f;
		float auxcFrontHeight = auxcFrontWidth * 0.3f;
		float offX = auxcFrontWidth/3;
		
		pt.setStyle(Paint.Style.FILL);
		pt.setColor(color);
		pt.setAlpha(alpha);
		canvas.drawRect(left+offX, top - auxcFrontHeight, left+offX+auxcFrontWidth, top, pt);
		canvas.drawRect(right-auxcFrontWidth-offX, top- auxcFrontHeight, right-offX, top, pt);
		
		pt.setColor(frameColor);
		pt.setAlpha(alpha);
		pt.setStyle(Paint.Style.STROKE);
		canvas.drawRect(left+offX, top - auxcFrontHeight, left+offX+auxcFrontWidth, top, pt);
		canvas.drawRect(right-auxcFrontWidth-offX, top- auxcFrontHeight, right-offX, top, pt);
	}
	
	/**
	 * 绘制
	 * @param canvas
	 * @param x 绝对x坐标
	 * @param y 绝对y坐标
	 */
	void draw(Canvas canvas,float x,float y,int alpha){
		//画车身分三种代码值。0轻型车身。1中型车身。2重型车身
		int type = tank.getTankType();
		// The type is read from the owning tank on every draw, so a type change takes effect on
		// the next frame.
		if (type == 0){
			this.drawLightBody(canvas, x, y, alpha);
		}else if (type == 1){
			this.drawMediumBody(canvas, x, y, alpha);
		} else if (type == 2){
			this.drawHeavyBody(canvas, x, y, alpha);
		}
	}
	
	/**
	 * 获取车身主题色
	 * @return
	 */
	public int getColor(){
		return color;
	}
	
	void reset() {
	}
	
	/**
	 * 设置车身颜色和框线颜色
	 * @param color
	 * @param frameColor
	 */
	public void setColor(int color,int frameColor){
		this.color = color;
		this.frameColor = frameColor;
	}
}
