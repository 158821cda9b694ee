/*
 * Base class for square map obstacles: it holds a centre and size in pixels, colors, and an energy
 * value. Once setGroup is called, energy is read from a shared SquareBlockGroup pool instead of
 * the block's own. Drawing converts the centre to view coordinates through the bound TankMap and
 * paints an optional frame under a filled square. After startDestroyAnimation, each draw call
 * fades alpha by 30 and tells the callback when the fade reaches zero. Subclasses supply the type
 * and reward codes.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 方块类。地图障碍物的基类。
 *
 */
public abstract class SquareBlock implements ICanCollision,IDestroyAnimation{
	
	//中心坐标,单位像素
	protected float x;
	protected float y;
	
	//宽高，单位像素
	protected int width;
	protected int height;
	
	//皮肤颜色
	public static final int skin[][] = {
		{-1, -5609780},	{-1, -6697984},	{-1, -17613},	{-1, -48060},
		{-1, -13388315},	{-13553359, -5608417}
	};
	
	protected int id;
	
	protected int color;
	protected int frameColor;
	protected float strokeWidth;
	protected float[] collision = new float[8];
	
	protected boolean drawEnergyBar;
	//用于快速判断地图元素区域中是否包含在一个矩形中
	protected float boundRadius;
	//最大能量
	protected int maxEnergy;
	//剩余能量
	protected int remainEnergy;
	protected TankMap tankMap;
	protected Paint pt;
	protected int groupId;
	protected SquareBlockGroup group;
	protected boolean destroy;
	protected int destroyAlpha;
	protected int alpha;
	protected IDestroyAnimationCallback callback;
	
	/**
	 * 构造
	 * @param tankMap 所在地图
	 * @param callback 销毁动画回调，销毁动画结束时被调用
	 * @param width 宽度
	 * @param height 高度度
	 * @param color 颜色
	 * @param frameColor 边框颜色
	 */
	public SquareBlock(TankMap tankMap,IDestroyAnimationCallback callback,int width,int height,int color,int frameColor){
		this.tankMap = tankMap;
		this.callback = callback;
		this.width = width;
		this.height = height;
		this.color = color;
		this.frameColor = frameColor;
		this.strokeWidth = 1.0f;
		this.drawEnergyBar = false;
		// This is half of the larger side, using integer division, so a 30x51 block gets 25.
		this.boundRadius = Math.max(width/2, height/2);
		this.maxEnergy = 1;
		this.remainEnergy = 1;
		
		this.destroy = false;
		this.pt = new Paint();
		pt.setStyle(Paint.Style.FILL);
	}
	
	/**
	 * Starting from 255 this returns 225, 195 and so on down to 15. On the ninth call the value
	 * drops to -15, the method returns 0 and the callback is notified.
	 */
	private int nextDestroyAlpha(){
		destroyAlpha-=30;
		if (destroyAlpha<=0){
			if (callback != null)
				callback.destroyAnimationEnd(this);
			return 0;
		}
		return destroyAlpha;
	}
	
	/**
	 * 绑定地图
	 * @param tankMap
	 */
	public void bindMap(TankMap tankMap){
		this.tankMap = tankMap;
	}
	
	/**
	 * 判断点是不是在方块中
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean contain(int x,int y){
		// The bounds are strict and the halves are integers, so edge points count as outside. A
		// block of width 5 centred at 10 accepts x of 9, 10 and 11 only.
		return (x>this.x-width/2 && x<this.x+width/2 && y>this.y-height/2 && y<this.y+height/2);
	}
	
	/**
	 * 减去能量
	 * @param value
	 */
	public void decreaseEnergy(int value){
		// A grouped block also drains the shared pool. While a group is set, getEnergy reads the
		// pool rather than remainEnergy.
		if (groupId != 0)
			group.decreaseEnergy(groupId, value);
			
		// The sign of the hit is ignored and the result floors at zero. With 3 remaining, a hit of
		// 5 or -5 leaves 0 and a hit of 2 leaves 1.
		remainEnergy = remainEnergy>Math.abs(value) ? remainEnergy-Math.abs(value) : 0;
	}
	
	/**
	 * 画方块
	 * @param canvas
	 */
	public void draw(Canvas canvas){
		alpha = 255;
		if (destroy)
			alpha = nextDestroyAlpha();
		draw(canvas,alpha);
	}
	
	protected void draw(Canvas canvas,int alpha){
		if (tankMap == null)
			return;
		
		//计算边框
		float left = -width/2;
		float top = -height/2;
		float stroke = 0.0f;

		float cx = tankMap.changeToView(x,1);
		float cy = tankMap.changeToView(y,2);
		// With a frame color, the whole square is filled in that color and the body is drawn inset
		// by 5 pixels on each side, leaving a 5-pixel border. setColor also sets the paint's alpha
		// from the color, so alpha is overridden only during the fade.
		if (frameColor!=0){
			pt.setColor(frameColor);
			if (alpha<255)
				pt.setAlpha(alpha);
			canvas.drawRect(left+cx+stroke,top+cy+stroke, -left+cx-stroke, -top+cy-stroke, pt);
			stroke = 5.0f;
		}
		
		pt.setColor(color);
		if (alpha<255)
			pt.setAlpha(alpha);
		canvas.drawRect(left+cx+stroke, top+cy+stroke, -left+cx-stroke, -top+cy-stroke, pt);
	}
	
	protected void drawBoundingCircle(Canvas canvas,float x,float y){
		pt.setStrokeWidth(2.0f);
		pt.setStyle(Paint.Style.STROKE);
		pt.setColor(Color.CYAN);
		canvas.drawCircle(x, y, boundRadius, pt);
	}
	
	/**
	 * 画销毁动画
	 */
	@Override
	public void drawDestroy(Canvas canvas){
		draw(canvas);
	}
	
	public float getBoundRadius(){
		return this.boundRadius;
	}
	
	/**
	 * 获取碰撞检测多边形
	 * @return
	*/
	@Override
	public float[] getCollisionRect(){
		return collision;
	}
	
	/**
	 * 获取方块的颜色
	 * @return
	 */
	public int getColor(){
		return color;
	}
	
	/**
	 * 获取地图元素数量
	 * @return
	 */
	public int getCount(){
		return 1;
	}
	
	/**
	 * 获取当前能量值
	 * @return
	 */
	public int getEnergy(){
		// Grouped blocks report the pool's remaining energy rather than their own.
		return group!=null ? group.getEnergy(groupId) : remainEnergy;
	}
	
	/**
	 * 获取方块边框颜色
	 * @return
	 */
	public int getFrameColor(){
		return frameColor;
	}
	
	/**
	 * 获取组别id
	 * @return
	 */
	public int getGroupId(){
		return groupId;
	}
	
	/**
	 * 获取高
	 * @return
	 */
	public int getHeight(){
		return height;
	}
	
	/**
	 * 获取id
	 * @return
	 */
	public int getId(){
		return id;
	}
	
	/**
	 * 获取最大能量
	 * @return
	 */
	public int getMaxEnergy(){
		return group!=null ? group.getMaxEnergy(groupId) : maxEnergy;
	}
	
	/**
	 * 获取障碍物类型代码值
	 * @return
	 */
	public abstract int getType();
	
	protected abstract int getRewardValue();
	
	protected abstract int getRewardType();
	
	/**
	 * Writes the block's own max and remaining energy into energy[0] and energy[1], ignoring any
	 * group; enterGroup adds these to the pool.
	 */
	public void getPureEnergy(float energy[]){
		energy[0] = maxEnergy;
		energy[1] = remainEnergy;
	}
	
	/**
	 * 获取宽
	 * @return
	 */
	public int getWidth(){
		return width;
	}
	
	/**
	 * 获取中心点x坐标
	 * @return
	 */
	public float getX(){
		return x;
	}
	
	/**
	 * 获取中心点y坐标
	 * @return
	 */
	public float getY(){
		return y;
	}
	
	/**
	 * 播放音效，重写用
	 * @param sound
	 */
	protected void playSound(Sound sound){
		
	}
	
	/**
	 * 设置颜色
	 * @param color
	 */
	public void setColor(int color){
		this.color = color;
	}
	
	/**
	 * 设置边框颜色
	 * @param color
	 */
	public void setFrameColor(int color){
		this.frameColor = color;
	}
	
	public void setGroup(SquareBlockGroup group,int groupId){
		this.group = group;
		this.groupId = groupId;
	}
	
	/**
	 * 设置id
	 * @param id
	 */
	protected void setId(int id){
		this.id = id;
	}
	
	/**
	 * 设置中心点坐标
	 * @param x
	 * @param y
	 */
	public void setXY(float x,float y){
		this.x = x;
		this.y = y;
	}
	
	/**
	 * 开始销毁动画
	 */
	@Override
	public void startDestroyAnimation(){
		destroy = true;
		destroyAlpha = 255;
	}
}
