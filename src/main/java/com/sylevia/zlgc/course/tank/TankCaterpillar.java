/*
 * Draws one tank track as an outlined strip with scrolling tread stripes, and tracks the track's
 * speed and distance travelled. forward and back add the per-frame pixel speed to a mileage
 * counter and shift a stripe offset that wraps within one stripe height. Both save the previous
 * values first, so undo can roll back one step. Speed is stored unsigned and capped by the tank
 * type's entry in Tank's parameter table; state only decides the sign returned by getFrameSpeed.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 *  坦克履带
 *
 */
public class TankCaterpillar extends TankUnit {
	private float strokeWidth;
	
	/*0:停止<br/>
	 *1:正前进<br/>
	 *-1:负前进（后退)<br/>
	 */
	private int state;
	
	//条帧占宽
	private float pieceWidth;
	//条帧占高
	private float pieceHeight;
	//条帧占间距
	private float pieceSpace;
	//条帧总数
	private int pieceCount;
	
	//每帧移动像素
	private float framePixels;
	//里程，像素
	private double mileage,mileageBackup;
	//垂直偏移
	private float offy,offyBackup;
	
	//颜色
	private int color;
	//边框
	private int frameColor;
	
	private Tank tank;
	
	//画笔
	private Paint pt;
	
	/**
	 * 构造
	 * @param tank 拥有这部分的坦克
	 * @param width 宽度
	 * @param height 高度
	 */
	TankCaterpillar(Tank tank,float width,float height){
		
		setSize(width, height);
		this.tank = tank;
		
		strokeWidth = 3;
		
		// Stripe geometry comes from the size. For width 15 and height 100: pieceWidth is 9,
		// pieceHeight 18, pieceSpace 1.8, and pieceCount is round(94/18)+2 = 7. The two extra
		// stripes keep the strip covered while the offset scrolls.
		pieceWidth = width - strokeWidth - strokeWidth;
		
		pieceHeight = pieceWidth * 2;
		
		pieceSpace = pieceHeight / 10;
		
		pieceCount = Math.round((height - strokeWidth * 2)/pieceHeight)+2;
		
		framePixels = 0.0f;
		
		offy =  0.0f;
		
		state = 0;
		
		pt = new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	
	private void drawCater(Canvas canvas,float x,float y,int alpha){
		
		drawFrame(canvas,x,y,frameColor,alpha);
		
		drawPieces(canvas,x,y,color,alpha);
	}
	
	//画框
	private void drawFrame(Canvas canvas,float x,float y,int color,int alpha){
		float left = x - this.width/2.0f;
		float top = y - this.height/2.0f;
		float right = left + width;
		float bottom = top + height;
		
		pt.setStyle(Paint.Style.STROKE);
		pt.setStrokeWidth(strokeWidth);
		pt.setColor(color);
		pt.setAlpha(alpha);
		canvas.drawRect(left, top, right, bottom, pt);
	}
	
	//画条纹
	private void drawPiece(Canvas canvas,float x,float y,Paint pt){
		// Each stripe leaves a gap of pieceSpace above and twice that below. With a height of 18
		// and a space of 1.8, a stripe covers 1.8 to 14.4 of its slot.
		canvas.drawRect(x, y+pieceSpace, x+pieceWidth, y+pieceHeight-2*pieceSpace, pt);
	}
	
	//画条帧
	private void drawPieces(Canvas canvas,float x,float y,int color,int alpha){
		x = x - pieceWidth/2;
		y = y - height/2.0f;
		y += strokeWidth;
		int i;
		
		pt.setStyle(Paint.Style.FILL);
		// Clipping to the strip inside the frame cuts off stripes shifted up by offy or running
		// past the bottom. save and restore keep the clip from affecting later drawing.
		canvas.save();
		canvas.clipRect(x, y, x+pieceWidth, y+height-strokeWidth-strokeWidth);
		//画组
		pt.setColor(frameColor);
		pt.setAlpha(alpha);
		canvas.drawRect(x, y, x + pieceWidth, y+height-strokeWidth-strokeWidth, pt);
		//画纹理条
		pt.setColor(color);
		pt.setAlpha(alpha);
		
		for (i=0;i<pieceCount;i++){
			drawPiece(canvas,x,y-offy,pt);
			y+=pieceHeight;
		}
		canvas.restore();
	}
	/**
	 * 倒车操作
	 */
	void back(){
		mileageBackup = mileage;
		offyBackup = offy;
		// Reversing still adds to mileage, so mileage counts distance in either direction. offy
		// wraps into (0, pieceHeight]: an offset of 2 moved by 5 with height 18 becomes 15.
		if (!Tank.isEqual(0.0, framePixels) ){
			mileage += framePixels;
			offy -= framePixels;
			while(offy <=0){
				offy += pieceHeight;
			}
		}
	}
	/**
	 * 绘制履带以及相应纹理
	 * @param canvas
	 * @param x 横坐标/像素
	 * @param y 纵坐标/像素
	 */
	void draw(Canvas canvas,float x,float y,int alpha){
		drawCater(canvas,x,y,alpha);
	}
	/**
	 * 前进操作
	 */
	void forward(){
		mileageBackup = mileage;
		offyBackup = offy;
		if (!Tank.isEqual(0.0, framePixels) ){
			mileage += framePixels;
			offy += framePixels;
			// offy wraps into [0, pieceHeight): an offset of 16 moved by 5 with height 18 becomes
			// 3.
			while(offy  >= pieceHeight){
				offy -= pieceHeight;
			}
		}
	}
	
	/**
	 * 获取当前速度
	 * @return
	 */
	float getAbsFrameSpeed(){
		return framePixels;
	}
	/**
	 * 获取当前速度
	 * @return
	 */
	float getFrameSpeed(){
		if (state == 1){
			return framePixels;
		}else if (state == -1){
			return -framePixels;
		}
		return 0;
	}
	
	/**
	 * 获取最大速度
	 * @param unit 1:km/h  2:米/秒 3:像素/秒
	 * @return
	 */
	float getMaxSpeed(int unit){
		float speed = 0.0f;
		int typeIndex = tank.getTankType();
		int index = 1;
		// The table entry is truncated to whole pixels per frame. It is multiplied by 10 to give
		// meters per second, then by 3.6 for km/h, so an entry of 3 gives 30 m/s or 108 km/h.
		speed = (int)Tank.tank_game_param_table[typeIndex][index];
		speed *= 10.0f;
		if (unit == 1){
			speed *= 3.6f;
		} else if (unit == 3){
			speed = (int)Tank.tank_game_param_table[typeIndex][index];
		}
		return speed;
	}
	
	/**
	 * 获取当前速度
	 * @param unit 1:km/h  2:米/秒 3:像素/秒
	 * @return
	 */
	float getSpeed(int unit){
		float speed = framePixels*10f;
		if (unit == 1){
			speed *= 3.6f;
		} else if (unit == 3){
			speed = framePixels;
		}
		return speed;
	}
	
	/*0:停止<br/>
	 *1:正前进<br/>
	 *-1:负前进（后退)<br/>
	 */
	int getState(){
		return state;
	}
	
	void reset() {
		framePixels = 0.0f;
		offy = 0.0f;
		state = 0;
		mileage = 0f;
	}
	/**
	 * 设置颜色
	 * @param color 轮胎颜色
	 * @param frameColor 轮胎边框颜色
	 */
	public void setColor(int color,int frameColor){
		this.color = color;
		this.frameColor = frameColor;
	}
	/**
	 * 设置速度
	 * @param frameSpeed 每帧移动像素
	 */
	void setFrameSpeed(float frameSpeed){
		float speed = 0.0f;
		int typeIndex = tank.getTankType();
		int index = 1;
		speed = (int)Tank.tank_game_param_table[typeIndex][index];
		// Stores the magnitude capped at the truncated table entry: with a cap of 3, a request of
		// -5 stores 3. The direction lives only in state.
		this.framePixels = Math.min(speed, Math.abs(frameSpeed));
	}
	
	/**
	 * 设置速度
	 * @param unit 1:km/h  2:米/秒 3:像素/秒
	 * @param speed
	 */
	void setSpeed(int unit,float speed){
		// Converts to pixels per frame before capping: 36 km/h becomes 1 and 10 m/s becomes 1.
		// Unit 3, or any other code, passes through unchanged.
		speed = Math.abs(speed);
		if (unit == 1){
			speed /= 3.6f;
			speed /= 10;
		} else if (unit == 2){
			speed /= 10;
		}
		setFrameSpeed(speed);
	}
	/**
	 * 设置当前状态
	 * @param state 0:停止<br/>1:正前进<br/>-1:负前进（后退)<br/>
	 */
	void setState(int state){
		this.state = state;
	}
	
	//回退
	void undo(){
		// Restores the values saved by the last forward or back. Repeating undo with no movement
		// in between changes nothing.
		mileage = mileageBackup;
		offy = offyBackup;
	}
}
