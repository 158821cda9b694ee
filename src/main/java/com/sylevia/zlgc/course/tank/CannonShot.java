/*
 * A reusable projectile with position, heading, speed, range and damage, all set through reset.
 * Each updateLocation step adds a fixed per-frame vector derived from the heading and adds
 * framePixels to the distance travelled. outOfRange converts that distance through Tank and
 * compares it with fireRange. draw renders a filled, outlined rectangle rotated to the heading.
 * Hits are tested with a bounding circle of half the width.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;

public class CannonShot implements ICanCollision {
	/**
	 * Set and cleared by CannonShotPool; only shots marked busy are moved, drawn and
	 * collision-tested.
	 */
	boolean busy;
	protected float[] collision = new float[8];
	private IAttacker attacker;//攻击者
	private float x;
	private float y;
	/**
	 * 直径和高度
	 */
	private float width;
	private float height;
	/**
	 * 朝向角
	 */
	private float heading;
	private float boundRadius; 
	private float dx;
	private float dy;
	private float framePixels;//每帧前进多少个像素
	private float fireRange;//炮弹射程
	private float mileage;//炮弹已经前进的路程
	private int demage;//炮弹伤害力
	private int color;//内部颜色
	private int frameColor;//框框颜色
	private Paint pt;
	
	CannonShot(IAttacker attacker,float diameter,float x, float y, float heading,float framePixels,float fireRange,int demage) {
		reset(attacker, diameter,x,y,heading,framePixels,fireRange,demage);
		this.pt = new Paint();
		pt.setStrokeWidth(2);
	}
	
	//--------------------------------------------------------------------
	//private method
	//--------------------------------------------------------------------
	private void drawShot(Canvas canvas){
		float left = -width/2;
		float top = -height/2;
		float right = -left;
		float bottom = -top;
		pt.setColor(color);
		pt.setStyle(Style.FILL);
		canvas.drawRect(left, top, right, bottom, pt);
		
		pt.setColor(frameColor);
		pt.setStyle(Style.STROKE);
		canvas.drawRect(left, top, right, bottom, pt);
	}
	
	/**
	 * 是否与给定的圆形范围发生碰撞
	 */
	public boolean boundingCircleCollision(float posX,float posY,float radius){
		return Tank.intersectCircle(posX, posY, radius, x, y, boundRadius);
		
	}
	
	void draw(Canvas canvas,TankMap tankMap){
		float screenX = tankMap.changeToView(x,1);
		float screenY = tankMap.changeToView(y,2);
		canvas.save();
		canvas.translate(screenX, screenY);
		// 下面这个角度是为了配合canvas的旋转平移，而这个角度又是逆时针叠加的
		float angNagetive = -(heading - 90);
		canvas.rotate(angNagetive, 0, 0);
		drawShot(canvas);
		canvas.restore();
	}
	
	//--------------------------------------------------------------------
	//package scope method
	//--------------------------------------------------------------------

	void updateLocation(){
		x += dx;
		// Subtracting dy means a heading of 90 (sin = 1) moves the shot toward smaller y.
		y -= dy;
		// mileage grows by framePixels on every step, whatever the direction.
		mileage += framePixels;
	}
	
	//--------------------------------------------------------------------
	//public method
	//--------------------------------------------------------------------
	
	public IAttacker getAttacker(){
		return this.attacker;
	}

	public float getBoundRadius(){
		return boundRadius;
	}
	
	@Override
	public float[] getCollisionRect() {
		return this.collision;
	}

	public int getColor(){
		return color;
	}
	
	/**获取攻击力*/
	public int getDemage() {
		return this.demage;
	}
	
	public float getX(){
		return x;
	}
	
	public float getY(){
		return y;
	}
	
	public float getdx(){
		return dx;
	}
	
	public float getdy(){
		return dy;
	}
	
	public boolean outOfRange(){
		// fireRange is compared in the units returned by Tank.distance_pixel_to_meter, not in
		// pixels.
		float meter = Tank.distance_pixel_to_meter(mileage);
		if(meter>fireRange){//前进多远米，这个米不是真实世界里的米
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 重新配置炮弹属性，射程和威力
	 */
	public void reset(IAttacker attacker, float width, float x, float y,
			float heading, float framePixels, float fireRange, int demage) {
		this.attacker = attacker;
		this.x = x;
		this.y = y;
		this.width = width;
		// For width 10, height is 16.18 and boundRadius is 5.
		this.height = this.width*1.618f;//黄金比例
		this.boundRadius = this.width/2;
		this.heading = heading;
		this.framePixels = framePixels;
		this.fireRange = fireRange;
		this.mileage = 0;
		this.demage = demage;
		double angle = Math.toRadians(heading);
		// At heading 0, dx equals framePixels and dy is 0; at heading 90, dx is about 0 and dy
		// equals framePixels.
		dx = (float) Math.cos(angle) * framePixels;//在现实世界横轴上增加一个单位
		dy = (float) Math.sin(angle) * framePixels;//在现实世界纵轴上增加一个单位
		// The colours go back to the defaults on every reset, so setColor has to be called after
		// each reset or createCannonShot.
		this.color = 0xFF599900;
		this.frameColor = 0xFFFFFFFF;
	}
	
	/**
	 * Returns this so the call can be chained after creation.
	 */
	public CannonShot setColor(int color,int frameColor){
		this.color = color;
		this.frameColor = frameColor;
		return this;
	}
}
