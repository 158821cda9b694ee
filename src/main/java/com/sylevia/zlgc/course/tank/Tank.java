/*
 * Models one tank in a 2D battle. It builds a body, two tracks, a turret and a radar, sized from
 * per-type tables. Each frame, afterDraw turns the two track speeds into a turn angle and a pivot
 * offset (calcRotateParam), then applies them to heading and x/y. It then asks the bound
 * GridTankMap whether the new bounding square collides or leaves the map; if so, it restores the
 * saved pose and undoes the track steps. draw renders the tank, its energy and cooling bars and
 * optional debug overlays. bindMap must be called before draw or afterDraw, since both dereference
 * tankMap. A turn-to-heading request from tankRotateToHeading is settled inside afterDraw and
 * reported through the TankEvent sender.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sylevia.zlgc.application.XDApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The gesture callbacks further down all return false or do nothing, so this listener consumes no
 * touch gestures.
 */
public class Tank implements GestureDetector.OnGestureListener,ICodeTank,IBattleMonitor,IDestroyAnimation,IAI,IAttacker {

	/**
	 * Tank types 0 to 2 index the rows of tank_game_param_table and sizeParam. The columns read in
	 * this class are 0 for max energy, 2, 5 and 8 for bullet parameters, 3 for the turret's max
	 * palstance, 6 for defense and 9 for the energy-regeneration frame threshold. A type outside 0
	 * to 2 throws an array index exception at the first table lookup in the constructor.
	 */
	public static final int tank_type_light = 0;
	public static final int tank_type_medium = 1;
	public static final int tank_type_heavy = 2;
	public static final int tank_type_no_required = 1000;
	
	/**
	 * Codes accepted by playSound(Sound,int); any other value plays nothing.
	 */
	public static final int sound_dead = 1;
	public static final int sound_hit = 2;
	
	/*****
	 * 每种坦克类型一行游戏参数
	 *****/
	public static final float tank_game_param_table[][] = 
		{
		{1000,		8,		17,	1.5f,	20,		200,	50,	800,	0,		10,	 		800,	0.1f,		400f,	30,		500},
		{2000,		6,		20,	1,		30,		400,	100,1000,	0,		15,	 		1000,	0.1f,		500f,	40,		600},
		{3000,		4,		23,	0.5f,	40,		600,	150,1200,	0,		20,	 		1200,	0.15f,		600f,	50,		700},		
		};
	/**
	 * Each row is a pair of ARGB colour ints: index 0 colours the body and both tracks, index 1
	 * colours the turret. Rows line up by index with skinName, which setSkin relies on. The
	 * constructor uses rows 0 to 2 by tank type.
	 */
	public static final int skin[][] = {
		{0xFF397900,0xFF599900},
		{0xFF892323,0xFFAA3333},
		{0xFF54696A,0xFF627A7B},
		{0xFFED9E27,0xFFFFBB33},
		{0xFFAA66CC,0xFFCA86EC},
		{0xFF99CC00,0xFF99CC00},
		{0xFFFF4444,0xFFFF4444},
		{0xFF33B5E5,0xFF53D5F5},
		{0xFF3E3A39,0xFF717171}
		};
	public static final String skinName[] = {"chaffee","t34","tiger","desert","purple","green","red","blue","black"};
	public static final float speed_transform_factor = 10.0f;
	
	
	/**
	 * Pixels and meters are treated as the same unit here, so both conversions return their
	 * argument unchanged.
	 */
	public static final float distance_pixel_to_meter(float pixel){
		return pixel;
	}
	
	public static final float distance_meter_to_pixel(float meter){
		return meter;
	}
	
	public static final String energy_bar = "energy";
	public static final String cooling_bar = "cooling";
	
	/**
	 * Set by bindMap. draw, afterDraw, getViewX/Y, cannonFire and getViewMode all dereference it.
	 */
	public GridTankMap tankMap;
	/**
	 * When true, draw writes standPoint as text just above and left of the tank.
	 */
	public boolean drawStandpoint;
	private TankBody body;
	private TankCaterpillar caterLeft;
	private TankCaterpillar caterRight;
	private CannonTurret cannon;
	private Radar radar;
	/**
	 * Multiplies the sizeParam body widths. With 1.2, a light tank's body is 35*1.2 = 42 wide and
	 * 42*1.5 = 63 long.
	 */
	private float tankScaleFactor;
	/**
	 * 坦克尺寸
	 * 车体宽,车体长宽比,车体宽与履带宽之比,履带长与车体长之比
	 */
	private float sizeParam[][] = {
			{35, 1.5f, 2.5f, 1.2f},//轻型坦克
			{42, 1.5f, 2.5f, 1.2f},//中型坦克
			{49, 1.5f, 2.5f, 1.2f}//重型坦克
	};
	
	/****
	 *the fields used by codetank
	 ****/
	private float heading;
	/**
	 * Turret heading captured on each successful cannonFire; drawLog2 displays it.
	 */
	public float fireheading;
	/**
	 * Raised by increasePoint and zeroed by increaseLevel.
	 */
	private int points;
	private int standPoint;
	private boolean showLog;
	private int maxEnergy;
	/**
	 * Kept within 0..maxEnergy by decreaseEnergy and increaseEnergy.
	 */
	private int remainEnergy;
	/**
	 * Counts frames spent stopped with the cannon not cooling; afterDraw turns every full count
	 * into one energy point.
	 */
	private int energyFrameCount;
	private int defense;
	/**
	 * While true, afterDraw steers toward notifyHeading and clears this flag through notifyHeading
	 * once it reports an outcome.
	 */
	private boolean notifyHeadingEnable;
	private float notifyHeading;
	
	private String aiRoutineUid;
	/**
	 * Element 1 mirrors the uid as a string (setId) and element 0 is set back to "0" by reset.
	 * getAIFunctionParam hands out this same array, so callers share it.
	 */
	private String[] aiRoutineParam={"0","0"};
	
	/**
	 * One Paint shared by every drawing helper; each helper sets the style, colour and alpha it
	 * needs rather than relying on what the previous one left.
	 */
	private Paint pt;
	private int tankType;
	/**
	 * x and y are map coordinates. getViewX/getViewY add the map's view offset to get screen
	 * positions.
	 */
	private float x;
	private float y;//坦克位置
	private float originx;
	private float originy;//坦克初始位置
	/**
	 * Larger of half the total width and half the track length; contain and the collision square
	 * use it. For a light tank, the constructor passes a 42x63 body and 16.8x75.6 tracks.
	 */
	private float boundRadius;//车体的包围圆半径
	/**
	 * Half-diagonal of the width-by-length box, so it encloses the corners that boundRadius can
	 * miss.
	 */
	private float bigBoundRadius;//可能使用到的最大的外接圆半径
	private int uid;
	/**
	 * draw rotates the sprite by heading minus originHeading, so the sprite is drawn relative to
	 * the heading the tank started with.
	 */
	private float originHeading;
	/**
	 * Anchor that each later turn's pivot displacement is added to once change is true.
	 */
	private float lastX;
	private float lastY;
	/**
	 * Lateral offset of the turn pivot from the tank centre, as returned by calcRotateParam; it is
	 * 0 while driving straight.
	 */
	private float rotateRadius;
	/**
	 * Selects, in afterDraw, whether a turn's displacement is added directly (first move) or
	 * rotated into the current heading and added to lastX/lastY.
	 */
	private boolean change;//首次移动后变成true
	private boolean destroy;
	/**
	 * Alpha for the current frame; the energy and cooling bars also read it.
	 */
	private int alpha;
	/**
	 * Starts at 255 in startDestroyAnimation and drops by 30 per drawn frame.
	 */
	private int destroyAlpha;
	private IDestroyAnimation.IDestroyAnimationCallback callback;
	private int level;
	private TankEvent.ITankEvent sender;
	private boolean showEnergyBar;
	private boolean showCoolingBar;
	
	/**
	 * Every size and stat comes from the row chosen by tankType. callback may be null, since
	 * nextDestroyAlpha checks it before use.
	 */
	public Tank(int tankType,IDestroyAnimation.IDestroyAnimationCallback callback,float x,float y,float heading){
		this.tankType = tankType;
		this.callback = callback;
		this.originHeading = heading;
		this.heading = heading;
		this.x = x;
		this.lastX = x;
		this.originx = x;
		this.y = y;
		this.lastY = y;
		this.originy = y;
		rotateRadius = 0;
		this.tankScaleFactor = 1.2f;
		this.maxEnergy = (int)tank_game_param_table[tankType][0];
		this.remainEnergy = this.maxEnergy;
		this.defense = (int)tank_game_param_table[tankType][6];
		this.destroy = false;
		this.alpha = 255;
		this.level = 1;
		this.pt = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The body is built first because the track sizes are derived from its width and length.
		float tankWidth = sizeParam[tankType][0]*tankScaleFactor;
		float tankLength = sizeParam[tankType][1]*tankWidth;
		this.body = new TankBody(this,tankWidth,tankLength);
		// The Color.BLACK default only survives for types other than 0 to 2, and those have
		// already failed at the table lookup above.
		int vehicleColor = Color.BLACK;
		if (tankType == tank_type_light) {
			vehicleColor = skin[0][0];
		}else if (tankType == tank_type_medium) {
			vehicleColor = skin[1][0];
		}else if (tankType == tank_type_heavy) {
			vehicleColor = skin[2][0];
		}
		this.body.setColor(vehicleColor, Color.WHITE);
		
		// Tracks are the body width divided by 2.5 and the body length times 1.2, for example
		// 42/2.5 = 16.8 and 63*1.2 = 75.6 for a light tank.
		tankWidth = tankWidth / sizeParam[tankType][2];
		tankLength = tankLength * sizeParam[tankType][3];
		this.caterLeft = new TankCaterpillar(this,tankWidth,tankLength);
		this.caterRight = new TankCaterpillar(this,tankWidth,tankLength);
		vehicleColor = Color.BLACK;
		if (tankType == tank_type_light) {
			vehicleColor = skin[0][0];
		}else if (tankType == tank_type_medium) {
			vehicleColor = skin[1][0];
		}else if (tankType == tank_type_heavy) {
			vehicleColor = skin[2][0];
		}
		this.caterLeft.setColor(vehicleColor, Color.WHITE);
		this.caterRight.setColor(vehicleColor, Color.WHITE);
		
		// Body width and length are recomputed because the two lines above overwrote tankWidth and
		// tankLength with the track sizes.
		tankWidth = sizeParam[tankType][0]*tankScaleFactor;
		tankLength = sizeParam[tankType][1]*tankWidth;
		this.cannon = new CannonTurret(this,tankWidth,tankLength);
		int weaponColor = Color.BLACK;
		if (tankType == tank_type_light) {
			weaponColor = skin[0][1];
		}else if (tankType == tank_type_medium) {
			weaponColor = skin[1][1];
		}else if (tankType == tank_type_heavy) {
			weaponColor = skin[2][1];
		}
		this.cannon.setColor(weaponColor, Color.WHITE);
		// Column 3 caps how fast the turret can rotate; it is 1.5, 1 and 0.5 for light, medium and
		// heavy.
		this.cannon.setMaxPalstance(tank_game_param_table[tankType][3]);
		this.radar = new Radar(this);
		
		// Half extents across (total width including tracks) and along (track length) give the two
		// bounding radii.
		float boundH = this.getTankTotalWidth() / 2;
		float boundL = this.getTankWalkLength() / 2;
		this.boundRadius = boundH > boundL ? boundH : boundL;
		float bigBoundH = boundH * boundH;
		float bigBoundL = boundL * boundL;
		this.bigBoundRadius = (float)Math.sqrt(bigBoundH + bigBoundL);
	}
		
	/**
	 * Shared result buffer returned by calcRotateParam, so each call overwrites the previous
	 * values.
	 */
	private double[] calcResult = new double[2];
	/*
	 * @return R[0]:转向角度;R[1]:转轴偏离履带中心值
	 */
	private double[] calcRotateParam(){
		// Derives one frame's turn from the two track speeds, with W as the distance between track
		// centres. The angle is twice atan(half speed difference / W), which is positive when the
		// left track is slower (a left turn). The pivot offset is the distance from the tank
		// centre to the turn centre. Example: left 2, right 4, W 50 gives halves 1 and 2,
		// atan(1/50) = 1.146°, so an angle of 2.29°, and an offset of -(1*50/1 + 25) = -75.
		float vLeft = caterLeft.getFrameSpeed();
		float vRight = caterRight.getFrameSpeed();
		vLeft /= 2;
		vRight /= 2;
		float frameWS = this.getTankWalkWidth();
		// Both speeds are compared at their original scale; equal speeds mean straight driving
		// with no rotation.
		if (!isEqual(vLeft * 2,vRight * 2)) {
			// A zero speed paired with a positive one takes this branch, so the stopped track
			// becomes the pivot side.
			if (vLeft >= 0 && vRight >= 0) {
				double frameA = Math.atan(Math.abs(vRight - vLeft)/frameWS);
				frameA = Math.toDegrees(frameA);
				double frameR = 0;
				if (vLeft < vRight) {
					frameR = (vLeft * frameWS) / (vRight - vLeft);
				}else {
					frameR = (vRight * frameWS) / (vLeft - vRight);
				}
				// The slower track's distance to the turn centre is shifted by half of W to
				// measure from the tank centre instead.
				frameR += frameWS / 2;
				double offset = vLeft < vRight ? -frameR : frameR;
				// The angle is doubled because it was computed from halved speeds. The sign
				// follows which track is slower.
				frameA = 2*(vLeft < vRight ? frameA : -frameA);
				calcResult[0] = frameA;
				calcResult[1] = offset;
				return calcResult;
			}//end 前进
			else if (vLeft <= 0 && vRight <= 0) {
				double frameA = Math.atan(Math.abs(vRight - vLeft)/frameWS);
				frameA = Math.toDegrees(frameA);
				double frameR = 0;
				if (vLeft < vRight) {
					frameR = (vLeft * frameWS) / (vRight - vLeft);
				}else {
					frameR = (vRight * frameWS) / (vLeft - vRight);
				}
				frameR += frameWS / 2;
				double offset = vLeft < vRight ? -frameR : frameR;
				frameA = 2*(vLeft < vRight ? frameA : -frameA);
				calcResult[0] = frameA;
				calcResult[1] = offset;
				return calcResult;
			}// end 后退
			else {
				// Tracks run in opposite directions, so the pivot lies between them. Example: left
				// 2, right -2 gives offset 25 - 1*50/2 = 0 (a spin in place) and an angle of
				// -2*atan(2/50) = -4.58°.
				double frameA = Math.atan(Math.abs(vRight - vLeft)/frameWS);
				frameA = Math.toDegrees(frameA);
				double offset = (double)(frameWS/2) - Math.abs(vRight)*frameWS/(Math.abs(vLeft)+Math.abs(vRight));
				frameA = 2*(vLeft < vRight ? frameA : -frameA);
				calcResult[0] = frameA;
				calcResult[1] = offset;
				return calcResult;
			}//end 原地调头
		}else {// 直线
			// Straight motion: no turn and no pivot offset.
			calcResult[0] = 0;
			calcResult[1] = 0;
			return calcResult;
		}//end 直线
	}
	
	/**
	 * Treats values within 1e-7 as equal. Any NaN or infinite argument compares unequal, even two
	 * equal infinities.
	 */
	public static final boolean isEqual(double fVal1, double fVal2) {  
		        if (Double.isNaN(fVal1) || Double.isNaN(fVal2)) {  
		            return false;  
		        }  
		        if (Double.isInfinite(fVal1) || Double.isInfinite(fVal2)) {  
		            return false;  
		        }  
		  
		        return Math.abs(fVal1 - fVal2) < 0.0000001;  
	}//end
	
	/**
	 * Clears the pending turn request and stops both tracks before reporting, so the tank halts
	 * whatever the outcome. The event carries the uid and the status as strings.
	 */
	private void notifyHeading(int status/* status = 0(ok); 1(碰撞); 2(出界); 3:坦克已停止; 4:直线行驶,不转向*/){
		this.notifyHeadingEnable = false;
		this.caterLeft.setState(0);
		this.caterRight.setState(0);
		if (sender != null) {
			sender.sendEvent(new TankEvent(TankEvent.event_battle_rotate_to_heading,new String[]{""+this.uid,""+status}));
		}		
	}
	
	/**
	 * Two test rectangles, each stored as four corners in x,y order. twoAngle holds their
	 * rotations in degrees, and checkCollision turns twoRectColor red when they overlap.
	 */
	private float[][]twoRect;
	private float[]twoAngle = {0f,-10f};
	private int twoRectColor = Color.WHITE;
	
	/**
	 * Segment test for p1p2 against p3p4. Bounding boxes that don't overlap reject at once;
	 * otherwise the cross products check whether each segment straddles the other. Touching or
	 * collinear contact yields zero products and so counts as intersecting.
	 */
	public static final boolean intersect(Point p1, Point p2, Point p3,Point p4) {
		if (Math.max(p1.x, p2.x) >= Math.min(p3.x, p4.x)
				&& Math.max(p1.y, p2.y) >= Math.min(p3.y, p4.y)
				&& Math.max(p3.x, p4.x) >= Math.min(p1.x, p2.x)
				&& Math.max(p3.y, p4.y) >= Math.min(p1.y, p2.y)) {
			if (mult(p3, p2, p1) * mult(p2, p4, p1) < 0 || mult(p1, p4, p3) * mult(p4, p2, p3) < 0) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * Cross product of (p1 - p0) and (p2 - p0); its sign tells which side of p0->p1 the point p2
	 * lies on. Point fields are ints, so the products are computed in int arithmetic before
	 * widening to double.
	 */
	public static final double mult(Point p1, Point p2, Point p0) {
		return (p1.x - p0.x) * (p2.y - p0.y) - (p2.x - p0.x) * (p1.y - p0.y);
	}//end
	
	/**
	 * Both rectangles start with their first corner at (200,200): one is 100x50, the other
	 * 200x150. Each corner is then rotated about that first corner by the matching twoAngle entry,
	 * 0° and -10°.
	 */
	private void createTwoCollisionRect(){
		int length[] = {100,200};
		int width[] = {50,150};
		int x[] = {200,200};
		int y[] = {200,200};
		float twoRect[][] = {{x[0],y[0],x[0]+length[0],y[0],x[0]+length[0],y[0]+width[0],x[0],y[0]+width[0]},
							 {x[1],y[1],x[1]+length[1],y[1],x[1]+length[1],y[1]+width[1],x[1],y[1]+width[1]},};
		this.twoRect = twoRect;
		double[] radius = {Math.toRadians(twoAngle[0]),Math.toRadians(twoAngle[1])};
		for (int i = 0; i < radius.length; i++) {
			// j advances by two per pass (loop step plus the j++ at the end), so each pass handles
			// one x,y corner.
			for (int j = 0; j < twoRect[i].length; j ++) {
				double xx = twoRect[i][j] - x[i];
				double yy = twoRect[i][j+1] - y[i];
				twoRect[i][j] = (float)x[i] + (float)(Math.cos(radius[i])*xx+Math.sin(radius[i])*yy);
				twoRect[i][j+1] = (float)y[i] + (float)(yy*Math.cos(radius[i])-xx*Math.sin(radius[i]));
				j ++;
			}
		}//end
	}//end
	/**
	 * Copies both 8-value rectangles into the caller's 2x8 array; r is left untouched when twoRect
	 * is null.
	 */
	private void cloneTwoCollistionRect(float[][]r){
		if (this.twoRect != null) {
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 8; j++) {
				r[i][j] = this.twoRect[i][j];
			}
		}
		}
	}
	/**
	 * Moves both rectangles so the first one's first corner sits at the origin, then rotates them
	 * by minus its angle so the first rectangle is axis-aligned. Each corner of the second
	 * rectangle is then tested with pointInRect. Only the second rectangle's corners are tested,
	 * so an overlap with none of those corners inside stays white.
	 */
	private void checkCollision(){
		this.twoRectColor = Color.WHITE;
		if (this.twoRect != null) {
			float tt[][] = new float[2][8];
			this.cloneTwoCollistionRect(tt);
			float offsetX = tt[0][0];
			float offsetY = tt[0][1];
			this.moveCollisionRect(tt[0], -offsetX, -offsetY);
			this.moveCollisionRect(tt[1], -offsetX, -offsetY);
			double rad = -twoAngle[0];
			// Rotation is skipped when the first rectangle's angle is zero.
			if (!isEqual(0.0,rad)) {
				rad = Math.toRadians(rad);
				for (int i = 0; i < 2; i++) {
					for (int j = 0; j < 8; j ++) {
						float xx = (float)(tt[i][j]*Math.cos(rad)+tt[i][j+1]*Math.sin(rad));
						float yy = (float)(tt[i][j+1]*Math.cos(rad)-tt[i][j]*Math.sin(rad));
						tt[i][j] = xx;
						tt[i][j+1] = yy;
						j++;
					}
				}
			}//end 旋转
			int flag = getCollistionFlag(tt[0]);
			for (int i = 0; i < 8; i=i+2) {
				float testx = tt[1][i];
				float testy = tt[1][i+1];
				if (pointInRect(tt[0], flag, testx, testy)) {
					this.twoRectColor = Color.RED;
					break;
				}
			}//end
		}
	}
	
	/**
	 * Distance between the two track centrelines: body width plus half of each track. With the
	 * light tank's sizes this is 42 + 8.4 + 8.4 = 58.8.
	 */
	private float getTankWalkWidth(){
		float f = 0;
		f = this.body.getSize()[0] + this.caterLeft.getSize()[0]/2 + this.caterRight.getSize()[0]/2;
		return f;
	}
	
	/**
	 * Full width across both tracks; the bars are drawn this long.
	 */
	private float getTankTotalWidth(){
		float f = 0;
		f = this.body.getSize()[0] + this.caterLeft.getSize()[0] + this.caterRight.getSize()[0];
		return f;
	}
	
	private float getTankWalkLength(){
		return this.caterLeft.getSize()[1];
	}
	
	private void drawOriginCursor(Canvas canvas){
	}
	
	public float getBoundRadius(){
		return this.boundRadius;
	}
	
	public float getBigBoundRadius(){
		return this.bigBoundRadius;
	}
	
	public int getTankType(){
		return this.tankType;
	}
	
	private void drawBoundingCircle(Canvas canvas,float x,float y){
		pt.setStyle(Paint.Style.STROKE);
		pt.setColor(Color.CYAN);
		pt.setStrokeWidth(2f);
		canvas.drawCircle(x, y, this.boundRadius, pt);
	}

	private void drawTankCenter(Canvas canvas,float x,float y){
		fillCircle(canvas,Color.MAGENTA, 7, x, y);
	}
	
	/**
	 * Draws an arrow 1.8 body lengths along the tank's forward (up) axis. The heading is negated
	 * because Canvas.rotate turns clockwise on screen, so a positive heading shows as
	 * counterclockwise.
	 */
	private void drawHeadingLine(Canvas canvas,float x,float y,float heading){
		pt.setStyle(Paint.Style.STROKE);
		pt.setColor(Color.CYAN);
		pt.setStrokeWidth(2f);
		pt.setAlpha(200);
		float lineLength = 1.8f* this.body.getSize()[1];
		canvas.save();
		canvas.translate(x, y);
		canvas.rotate(-heading, 0, 0);
		canvas.drawLine(0, 0, 0, 0-lineLength, pt);
		canvas.drawLine(0, 0-lineLength, 0-10, 0-lineLength+20, pt);
		canvas.drawLine(0, 0-lineLength, 0+10, 0-lineLength+20, pt);
		canvas.restore();
		pt.setAlpha(255);
	}
	
	/**
	 * Draws a line from the centre to the turn pivot along the lateral axis, and only while a turn
	 * radius is set.
	 */
	private void drawRotateLine(Canvas canvas,float x,float y,float heading){
		if (!isEqual(0.0, this.rotateRadius)) {
			pt.setStyle(Paint.Style.STROKE);
			pt.setColor(Color.CYAN);
			pt.setStrokeWidth(2f);
			pt.setAlpha(200);
			canvas.save();
			canvas.translate(x, y);
			canvas.rotate(-heading, 0, 0);
			canvas.drawLine(0, 0, 0+this.rotateRadius, 0, pt);
			canvas.restore();
			pt.setAlpha(255);
		}
	}
	
	private void drawRotatePoint(Canvas canvas,float x,float y,float heading){
		canvas.save();
		canvas.translate(x, y);
		canvas.rotate(-heading, 0, 0);
		this.fillCircle(canvas, Color.CYAN, 10, 0+this.rotateRadius, 0);
		canvas.restore();
	}
	
	/**
	 * Draws in a frame centred on the tank and rotated to its heading. Each track sits half a body
	 * width plus half a track width to the side.
	 */
	private void drawTank(Canvas canvas,float x,float y,float heading,int alpha){
		canvas.save();
		canvas.translate(x, y);
		canvas.rotate(-heading);
		float[] bodySize = body.getSize();
		float[] caterSize = caterLeft.getSize();
		
		body.draw(canvas, 0, 0,alpha);
		caterLeft.draw(canvas, 0-bodySize[0]/2-caterSize[0]/2, 0,alpha);
		caterRight.draw(canvas, 0+bodySize[0]/2+caterSize[0]/2, 0,alpha);
		cannon.draw(canvas, 0, 0, 1.0f,1.0f,alpha);
		
		canvas.restore();
	}
	
	/**
	 * Outlines both rectangles, then marks each first corner in magenta and each second corner in
	 * yellow.
	 */
	private void drawTwoCollisionRect(Canvas canvas,float[][] rect,Paint paint){
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2f);
		paint.setColor(this.twoRectColor);
		for (int i = 0; i < 2; i++) {
			Path path = new Path();
			path.moveTo(rect[i][0], rect[i][1]);
			path.lineTo(rect[i][2], rect[i][3]);
			path.lineTo(rect[i][4], rect[i][5]);
			path.lineTo(rect[i][6], rect[i][7]);
			path.close();
			canvas.drawPath(path, paint);
		}
		fillCircle(canvas, Color.MAGENTA, 5, rect[0][0], rect[0][1]);
		fillCircle(canvas, Color.MAGENTA, 5, rect[1][0], rect[1][1]);
		fillCircle(canvas, Color.YELLOW, 5, rect[0][2], rect[0][3]);
		fillCircle(canvas, Color.YELLOW, 5, rect[1][2], rect[1][3]);
	}
	
	public void setStandpoint(int standPoint){
		this.standPoint = standPoint;
	}
	
	public int getStandpoint(){
		return this.standPoint;
	}
	
	
	public void bindMap(GridTankMap map){
		this.tankMap = map;
	}
	
	public void beforeDraw(){
		cannon.beforeDraw();
	}
	
	/**
	 * Energy and cooling bars are skipped only for the player's own tank in north-view mode. Debug
	 * overlays draw only when showLog is set.
	 */
	public void draw(Canvas canvas){		
		float heading2 = this.heading - this.originHeading;
		float viewX = this.getViewX();
		float viewY = this.getViewY();
		
		
		
		// alpha is reset each frame. While a destroy animation runs, it fades through
		// nextDestroyAlpha, which also fires the end callback.
		alpha = 255;
		if (this.destroy) {
			alpha = this.nextDestroyAlpha();
		}
		if (!this.tankMap.isPlayerTank(this)||TankMap.map_view_tank_north!=this.tankMap.getViewMode()) {
			this.drawTankEnergy(canvas);
			this.drawTankCooling(canvas);
		}
		
		this.drawTank(canvas,viewX,viewY,heading2,alpha);		
		if (showLog) {			
			this.drawHeadingLine(canvas,viewX,viewY,heading2);
			this.drawRotatePoint(canvas,viewX,viewY,heading2);
			this.drawRotateLine(canvas,viewX,viewY,heading2);
			this.drawTankCenter(canvas,viewX,viewY);
			this.drawOriginCursor(canvas);
			this.drawBoundingCircle(canvas,viewX,viewY);
		}
		if (drawStandpoint) {
			pt.setTextSize(25);
			pt.setColor(Color.CYAN);
			pt.setAlpha(alpha);
			pt.setStrokeWidth(1);
			canvas.drawText(standPoint+"", viewX-30, viewY-25, pt);
		}
	}
	
	@Override
	public void drawDestroy(Canvas canvas){
		this.draw(canvas);
	}
	
	/**
	 * Runs once per frame after drawing. It updates the radar and turret, regenerates energy,
	 * settles any pending heading request, then moves the tank and rolls the move back if it
	 * collides or leaves the map.
	 */
	public void afterDraw(){
		radar.afterDraw();
		cannon.afterDraw();
		// While stopped and not cooling, one energy point is added each time the counter passes
		// column 9. With 10 for a light tank, that is one point every 11 frames. Any movement or
		// cooling restarts the count.
		if (isStop()&&!cannon.isCooling()) {
			energyFrameCount ++;
			if (energyFrameCount > Tank.tank_game_param_table[this.tankType][9]) {
				energyFrameCount = 0;
				this.increaseEnergy(1);
			}
		}else{
			energyFrameCount = 0;
		}
		
		// A stopped tank cannot reach a requested heading, so the request is reported with status
		// 3 and nothing moves.
		if (isStop()) {
			if (this.notifyHeadingEnable) {
				notifyHeading(3);
			}
			return ;
		}
		// Headings are normalised to 0..360 first, so -90 and 270 match.
		if (this.notifyHeadingEnable&&isEqual(getAngle(this.heading), getAngle(this.notifyHeading))) {
			notifyHeading(0);
			return ;
		}
		
		// flag1 and flag2 record which tracks actually stepped, so a rollback undoes only those.
		int state = caterLeft.getState();
		boolean flag1 = false;
		if (state == 1) {
			flag1 = true;
			caterLeft.forward();
		}else if (state == -1) {
			flag1 = true;
			caterLeft.back();
		}
	
		state = caterRight.getState();
		boolean flag2 = false;
		if (state == 1) {
			flag2 = true;
			caterRight.forward();
		}else if (state == -1) {
			flag2 = true;
			caterRight.back();
		}
		
		//计算车体角度
		double angle = 0;
		// flag becomes true only when this frame's turn is clamped to land exactly on the
		// requested heading.
		boolean flag = false;
		double X[] = calcRotateParam();
		angle = X[0];
		// Snapshot of the pose taken before any change, restored whole if the move is rejected.
		float xHeading = this.heading;
		float xRotateRadius = this.rotateRadius;
		float xX = this.x;
		float xY = this.y;
		float xLastX = this.lastX;
		float xLastY = this.lastY;
		boolean xChange = this.change;
		if (!isEqual(0.0,angle)) {//转弯
			// Caps the turn so it never overshoots the target. Example: heading 359, target 0 and
			// angle +2.29 make the target 360, a gap of 1 <= 2.29, so the angle becomes 1. A turn
			// away from the target is never capped.
			if (this.notifyHeadingEnable) {
				float heading1 = getAngle(this.heading);
				float heading2 = getAngle(this.notifyHeading);
				if (isEqual(0.0, heading2)&&angle>0) {
					heading2 += 360.0f;
				}
				if (Math.abs(heading1 - heading2) <= Math.abs(angle)) {
					if (heading2 > heading1&&angle>0) {
						angle = heading2 -heading1;
						flag = true;
					}else if (heading2 < heading1&&angle<0) {
						angle = heading2 - heading1;
						flag = true;
					}
				}
			}
			// Keeps the heading inside -360..360 by at most one wrap per frame.
			this.heading = (float)(this.heading + angle);
			if (this.heading > 360) {
				this.heading -= 360;
			}else if (this.heading < -360) {
				this.heading += 360;
			}
			// A turn of angle a about a pivot at lateral offset R moves the centre by R(1-cos a)
			// sideways and R sin a forward. For R = -75 and a = 2.29°, that is about -0.06 and
			// -3.0.
			this.rotateRadius = (float)X[1];
			double tempA = Math.toRadians(angle);
			double tempX = this.rotateRadius * (1 - Math.cos(tempA));
			double tempY = this.rotateRadius * Math.sin(tempA);
			tempX = (float)tempX;
			tempY = (float)tempY;
			// On the first move the displacement is added straight to the position and becomes the
			// anchor. After that, it is rotated into the new heading relative to originHeading and
			// added to lastX/lastY.
			if (this.change) {
				this.x = (float)tempX;
				this.y = (float)tempY;
			}else {
				this.x += (float)tempX;
				this.y += (float)tempY;
				this.lastX = this.x;
				this.lastY = this.y;
			}
			if (this.change) {
				//旋转xy坐标系
				angle = (this.heading - this.originHeading);
				angle = Math.toRadians(angle);
				float pX = (float)(this.x*Math.cos(angle)+this.y*Math.sin(angle));
				float pY = (float)(this.y*Math.cos(angle)-this.x*Math.sin(angle));
				this.x = this.lastX + pX;
				this.y = this.lastY + pY;
				this.lastX = this.x;
				this.lastY = this.y;
			}
		}else {//直线
			// Straight motion settles a pending heading request with status 4, since the heading
			// will not change.
			if (this.notifyHeadingEnable) {
				notifyHeading(4);
			}
			this.rotateRadius = 0;
			// Only the left track's speed is used here, since straight motion means both match.
			// Heading 0 points along +x, and y is subtracted because screen y grows downward:
			// speed 3 at heading 90 lowers y by 3.
			float fs = caterLeft.getFrameSpeed();//像素/帧
			float angleR = (float)Math.toRadians(this.heading);
			float iX = (float)(fs*Math.cos(angleR));
			float iY = (float)(fs*Math.sin(angleR));
			this.x += iX;
			this.y -= iY;
			this.lastX = this.x;
			this.lastY = this.y;
		}
		//刷新车体surface rect
		this.change = true;
		// The map scrolls the player's tank by the opposite of its motion, keeping it fixed on
		// screen unless the view is locked.
		float v2X = xX - this.x;
		float v2Y = xY - this.y;

		if (this.tankMap.isPlayerTank(this)&&TankMap.map_view_lock!=this.tankMap.getViewMode()) {
			this.tankMap.moveBy(v2X, v2Y);
		}
		// The collision query uses a square reaching twice the bounding radius each way, truncated
		// to int. A radius of 37.8 gives a square of about 151 pixels.
		float surroundCircleRadius = this.getBoundRadius();
		surroundRect.left = (int)(this.x - surroundCircleRadius*2);
		surroundRect.top = (int)(this.y - surroundCircleRadius*2);
		surroundRect.right = (int)(this.x + surroundCircleRadius*2);
		surroundRect.bottom = (int)(this.y + surroundCircleRadius*2);
		// On collision, the tracks, the pose and the map scroll are all restored. Status 1 is sent
		// only if this frame's turn had been clamped to the target.
		if (tankMap.boundingCircleCollision(this, surroundRect)) {
			//回溯状态
			if(flag1){
				caterLeft.undo();
			}
			if(flag2){
				caterRight.undo();
			}
			this.heading = xHeading;
			this.rotateRadius = xRotateRadius;
			this.x = xX;
			this.y = xY;
			this.lastX = xLastX;
			this.lastY = xLastY;
			this.change = xChange;
			
			if (this.tankMap.isPlayerTank(this)&&TankMap.map_view_lock!=this.tankMap.getViewMode()) {
				this.tankMap.moveBy(-v2X, -v2Y);
			}
			if (flag&&this.notifyHeadingEnable) {
				notifyHeading(1);
			}
		}
		else if(tankMap.outOfBoundary((int)this.x, (int)this.y)){
			//回溯状态
			if(flag1){
				// Leaving the map boundary triggers the same full rollback, with status 2 in the
				// clamped-turn case.
				caterLeft.undo();
			}
			if(flag2){
				caterRight.undo();
			}
			this.heading = xHeading;
			this.rotateRadius = xRotateRadius;
			this.x = xX;
			this.y = xY;
			this.lastX = xLastX;
			this.lastY = xLastY;
			this.change = xChange;
			
			if (this.tankMap.isPlayerTank(this)&&TankMap.map_view_lock!=this.tankMap.getViewMode()) {
				this.tankMap.moveBy(-v2X, -v2Y);
			}
			if (flag&&this.notifyHeadingEnable) {
				notifyHeading(2);
			}
		}else {
			// The move stands. A pending request is reported as reached only when this frame's
			// clamped turn landed on it.
			if (flag&&this.notifyHeadingEnable) {
				notifyHeading(0);
			}
		}
	}
	
	/**
	 * Point-in-circle test around the map position using boundRadius; a point exactly on the
	 * circle is outside.
	 */
	public boolean contain(int x,int y){
		return Tank.pointInCircle(this.x,this.y,this.boundRadius,x,y);// point in circle
	}
	
	/**
	 * Classifies the direction of the rectangle's first edge: 0 along +x, 2 along -x, and
	 * otherwise 1 or 3 by whether y grows or shrinks.
	 */
	private int getCollistionFlag(float rect[]){
		float x1 = rect[0];
		float y1 = rect[1];
		float x2 = rect[2];
		float y2 = rect[3];
		if (isEqual(y1, y2)) {
			if (x1<x2) {
				return 0;
			}else {
				return 2;
			}
		}else {
			if (y1<y2) {
				return 1;
			}else {
				return 3;
			}
		}
	}
	
	/**
	 * Expects the rectangle already moved so its first corner is at the origin. For each
	 * orientation from getCollistionFlag, it compares against the matching corner components. The
	 * comparisons are strict, so points on an edge are outside.
	 */
	private boolean pointInRect(float rect[],int flag,float x,float y){
		if (flag == 0) {
		if (x>0&&x<rect[2]&&y>0&&y<rect[5]) {
			return true;
		}
		}
		else if(flag == 1){
			if (x<0&&x>rect[6]&&y>0&&y<rect[3]) {
				return true;
			}
		}
		else if(flag == 2){
			if (x<0&&x>rect[2]&&y<0&&y>rect[7]) {
				return true;
			}
		}
		else{
			if (x>0&&x<rect[6]&&y<0&&y>rect[7]) {
				return true;
			}
		}
		return false;
	}
		
	public float getX(){
		return this.x;
	}
	
	public float getViewX(){
		return this.x + this.tankMap.getLeftInView();
	}
	
	public float getViewY(){
		return this.y + this.tankMap.getTopInView();
	}
	
	public float getY(){
		return this.y;
	}
	
	public float getOriginHeading(){
		return this.originHeading;
	}
	
	/**
	 * The id is also copied into the AI parameter array as text.
	 */
	public void setId(int uid){
		this.uid = uid;
		aiRoutineParam[1] = ""+this.uid;
	}
	
	public int getId(){
		return this.uid;
	}
	
	public void setX(float x){
		this.x = x;
	}
	
	public void setXY(float x,float y){
		this.x = x;
		this.y = y;
	}
	
	public void setY(float y){
		this.y = y;
	}
	
	/**
	 * Threshold grows linearly with level: level 2 needs 20000.
	 */
	public int getLevelPoints(){
		return 10000 * this.level;
	}
	
	private void increaseLevel(){
		this.points = 0;
		level ++;
	}
	
	public int getLevel(){
		return this.level;
	}
	
	public void startDestroyAnimation(){
		this.destroy = true;
		this.destroyAlpha = 255;
	}
	
	public boolean isShowLog() {
		return showLog;
	}

	public void showLog(boolean showLog) {
		this.showLog = showLog;
	}
	
	/**
	 * Each call drops the alpha by 30: 225, 195 ... 15, then the ninth call goes to -15 and
	 * returns 0. Every call from then on invokes the callback again.
	 */
	private int nextDestroyAlpha(){
		this.destroyAlpha -= 30;
		if (this.destroyAlpha <= 0) {
			if (this.callback != null) {
				this.callback.destroyAnimationEnd(this);
			}
			return 0;
		}
		return this.destroyAlpha;
	}
	
	/**
	 * Prints four integer headings top to bottom: the tank, the turret's attacker, the turret and
	 * the last fire heading.
	 */
	public void drawLog2(Canvas canvas){
		pt.setColor(Color.WHITE);
		pt.setStrokeWidth(0);
		pt.setTextSize(40);
		pt.setTypeface(Typeface.SANS_SERIF);
		
		float x = 10;
		float y = 30;
		float yStep = 30;
		float heading = this.getHeading();
		float headingA = this.cannon.getAttacker().getHeading();
		float headingC = this.cannon.getHeading();
		canvas.drawText(""+(int)heading, x, y, pt);
		y += yStep;
		canvas.drawText(""+(int)headingA, x, y, pt);
		y += yStep;
		canvas.drawText(""+(int)headingC, x, y, pt);
		y += yStep;
		canvas.drawText(""+(int)this.fireheading, x, y, pt);
	}
	
	public void drawLog(Canvas canvas){
		if (this.showLog) {
			List<String> log = createLog();
			pt.setColor(Color.WHITE);
			pt.setStrokeWidth(0);
			pt.setTextSize(40);
			pt.setTypeface(Typeface.SANS_SERIF);
			
			int size = log.size();
			float x = 10;
			float y = 30;
			float yStep = 40;
			
			for (int i = 0;i < size;i ++) {
				canvas.drawText(log.get(i), x, y, pt);
				y += yStep;
			}
		}
	}
	
	/**
	 * Builds the text lines drawLog prints, 40 pixels apart.
	 */
	private List<String> createLog(){
		List<String> list = new ArrayList<String>();
		list.add(String.format("x=%#.1f\n",x));
		list.add(String.format("y=%#.1f\n",y));
		list.add(String.format("heading=%#.3f°\n",heading));
		list.add(String.format("radius=%#.1f\n",rotateRadius));
		list.add(String.format("L=%#.1f px/f\n", caterLeft.getFrameSpeed()));
		list.add(String.format("R=%#.1f px/f\n", caterRight.getFrameSpeed()));
		list.add(String.format("L=%#.1f km/h\n", caterLeft.getSpeed(1)));
		list.add(String.format("R=%#.1f km/h\n", caterRight.getSpeed(1)));
		return list;
	}
	
	/**
	 * -1 selects the left track and 1 the right; any other value changes nothing.
	 */
	public void caterMove(int leftOrRight/*-1,1*/,int forwardOrStop,float value){
		if (leftOrRight == -1) {
			caterLeft.setState(forwardOrStop);
			caterLeft.setFrameSpeed(value);
		}else if (leftOrRight == 1) {
			this.caterRight.setState(forwardOrStop);
			this.caterRight.setFrameSpeed(value);
		}
	}
	
	
	
	/**
	 * Stopped means both tracks are in state 0, whatever speeds they hold.
	 */
	public boolean isStop(){
		boolean flagL = false;
		boolean flagR = false;
		
		if (this.caterLeft.getState() == 0) {
			flagL = true;
		}
		if (this.caterRight.getState() == 0) {
			flagR = true;
		}
		
		if (flagL&&flagR) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Wraps an angle into 0..360 while keeping the fractional part. For example, -90.5 splits into
	 * -90 and -0.5, giving 269.5, while 720.25 becomes 0.25.
	 */
	public static float getAngle(float angle){
		int a = (int)angle;
		float tail = angle - a;
		a = a % 360;
		angle = a + tail;
		if (angle < 0) {
			angle += 360;
		}
		return angle;
	}
	
	/**
	 * With size 0 the bar is full/10 long and filled remain/10. Otherwise it is size long and
	 * filled size*remain/full: size 75, full 1000 and remain 400 fill 30. The bar is 10 pixels
	 * tall, centred on the offsets, with a 2-pixel white border.
	 */
	public static final void drawEnergyBar(Canvas canvas,Paint pt,int alpha,int size,float full,float remain,float offsetX,float offsetY){
		float width = 0;
		float length = 0;
		float bottom = 0;
		width = (float)-10/2;
		if (size == 0) {//fit
			length = -(full / 10f) / 2;
			bottom = remain / 10f;
		}else {
			length = -(float)size/2;
			bottom = size*remain/full;
		}
		
		// bkg
		pt.setColor(Color.WHITE);
		pt.setAlpha(alpha);
		pt.setStyle(Paint.Style.FILL);
		canvas.drawRect(length+offsetX-2, width+offsetY-2, 0-length+offsetX+2, 0-width+offsetY+2, pt);
		
		//red
		pt.setColor(0xFFFF4444);
		pt.setAlpha(alpha);
		canvas.drawRect(length+offsetX, width+offsetY, length+offsetX+bottom,0-width+offsetY, pt);
	}
	
	/**
	 * Draws the bar centred below the tank, 40 pixels past its bounding radius.
	 */
	public void drawTankEnergy(Canvas canvas){
		if (this.showEnergyBar) {
			float offsetX = this.getViewX();
			float offsetY = this.getViewY();
			int size = (int)this.getTankTotalWidth();
			offsetY += this.getBoundRadius();
			offsetY += 40f;
			Tank.drawEnergyBar(canvas, pt, this.alpha, size, this.getMaxEnergy(), this.getEnergy(), offsetX, offsetY);
		}
	}
	
	/**
	 * cooled uses int arithmetic, so it truncates: size 75, max 30 and remain 10 give 75*20/30 =
	 * 50. A max of 0 throws ArithmeticException.
	 */
	public void drawTankCooling(Canvas canvas){
		if (this.showCoolingBar) {
			int size = (int)this.getTankTotalWidth();
			int max = this.cannon.getMaxCoolingFrame();
			int remain = this.cannon.getRemainCoolingFrame();
			float cooled = size * (max - remain) / max;
			float length = -(float)size/2;
			float width = -(float)10/2;
			float offsetX = this.getViewX();
			float offsetY = this.getViewY();
			offsetY += this.getBoundRadius();
			offsetY += 60f;
			
			// bkg
			pt.setColor(Color.WHITE);
			pt.setAlpha(alpha);
			pt.setStyle(Paint.Style.FILL);
			canvas.drawRect(length+offsetX-2, width+offsetY-2, 0-length+offsetX+2, 0-width+offsetY+2, pt);
			
			//progress
			pt.setColor(0xFF99CC00);
			pt.setAlpha(alpha);
			canvas.drawRect(length+offsetX, width+offsetY, length+offsetX+cooled,0-width+offsetY, pt);
		}
	}

	/**
	 * Rotates the marker the same way draw rotates the sprite. With show, it draws a 16-pixel
	 * square with a barrel in the tank's colour, outlined in white; otherwise it draws the same
	 * shape in solid white.
	 */
	public void drawTankInRadarView(Canvas canvas,float offsetX,float offsetY,float mapStartX,float mapStartY,boolean show){
		canvas.save();
		canvas.translate(offsetX, offsetY);
		float rotateA = originHeading - heading;
		canvas.rotate(rotateA);
		if (show) {
			int color = this.getColor();
			pt.setColor(color);
			pt.setStyle(Paint.Style.FILL);
			float width = 16/2f;
			float height = 16/2f;
			canvas.drawRect(-width, -height, width, height, pt);
			pt.setStyle(Paint.Style.STROKE);
			pt.setStrokeWidth(1.5f);
			pt.setColor(0xFFFFFFFF);
			canvas.drawRect(-width, -height, width, height, pt);
			
			//fill cannon
			pt.setColor(color);
			pt.setStyle(Paint.Style.FILL);
			float cww = 3f;
			float chh = 16f;
			canvas.drawRect(-cww,-chh, cww, 0, pt);
			pt.setStyle(Paint.Style.STROKE);
			pt.setColor(0xFFFFFFFF);
			canvas.drawRect(-cww,-chh, cww, 0, pt);
		}else{
			pt.setColor(0xFFFFFFFF);
			pt.setStyle(Paint.Style.FILL);
			//fill body
			float width = 16/2f;
			float height = 16/2f;
			canvas.drawRect(-width, -height, width, height, pt);
			//fill cannon
			float cww = 3f;
			float chh = 16f;
			canvas.drawRect(-cww,-chh, cww, 0, pt);			
		}
		canvas.restore();
	}
	public static final boolean pointInCircle(float centerX,float centerY,float radius,float x,float y){
		return intersectCircle(centerX, centerY, radius, x, y, 0);
	}
	
	/**
	 * Compares squared distances with the squared sum of radii, so two circles count as
	 * overlapping only when the distance is strictly less.
	 */
	public static final boolean intersectCircle(float centerX,float centerY,float radiusX,float x,float y,float radiusY){
		double temp = (radiusX + radiusY)*(radiusX + radiusY);
		if (temp > (x - centerX)*(x-centerX) + (y-centerY)*(y-centerY)) {
			return true;
		}else {
			return false;
		}
	}
	
	private void moveCollisionRect(float[] rect,float x,float y){
		for (int i = 0; i < 8; i+=2) {
			rect[i] += x;
			rect[i+1] += y;
		}
	}
	

	private void fillCircle(Canvas canvas,int color,float radius,float x,float y){
		pt.setStyle(Paint.Style.FILL);
		pt.setColor(color);
		canvas.drawCircle(x, y, radius, pt);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public void fireGun() {
	}
	/**
	 * Absolute mean of both track speeds, so a spin with 2 and -2 reports 0.
	 */
	@Override
	public float getFrameSpeed() {
		float f1 = caterLeft.getFrameSpeed();
		float f2 = caterRight.getFrameSpeed();
		return Math.abs((f1 + f2)/2f);
	}
	@Override
	public float getHeading() {
		return this.heading;
	}
	@Override
	public float getCaterSpeed(int leftOrRight, int unit) {
		if (leftOrRight == -1) {
			return caterLeft.getSpeed(unit);
		}else if (leftOrRight == 1) {
			return this.caterRight.getSpeed(unit);
		}
		else return 0;
	}
	
	/**
	 * Queries the left track for either side and passes the side value on.
	 */
	@Override
	public float getCaterSpeedMax(int leftOrRight) {
		return caterLeft.getMaxSpeed(leftOrRight);
	}
	@Override
	public int getCaterState(int leftOrRight) {
		if (leftOrRight == -1) {
			return this.caterLeft.getState();
		}else if (leftOrRight == 1) {
			return this.caterRight.getState();
		}
		else return 0;
	}
	/**
	 * With corrected set, applies the same 0..360 wrapping as getAngle.
	 */
	@Override
	public float getTankHeading(boolean corrected) {
		float tankhh = this.heading;
		if (corrected) {
			int a = (int)tankhh;
			float tail = tankhh - a;
			a = a % 360;
			tankhh = a + tail;
			if (tankhh < 0) {
				tankhh += 360;
			}
		}
		return tankhh;
	}
	@Override
	public void rotateGun(int heading) {
	}
	@Override
	public void setCaterSpeed(int leftOrRight, float speed, int unit) {
		if (leftOrRight == -1) {
			caterLeft.setSpeed(unit, speed);
		}else if (leftOrRight == 1) {
			caterRight.setSpeed(unit, speed);
		}
	}
	@Override
	public void setCaterState(int leftOrRight, int state) {
		if (leftOrRight == -1) {
			caterLeft.setState(state);
		}else if (leftOrRight == 1) {
			caterRight.setState(state);
		}
	}
	/**
	 * Stores the value as given, with no wrapping.
	 */
	@Override
	public void setTankHeading(float value) {
		this.heading = value;
	}
	
	@Override
	public int getPoints(){
		return this.points;
	}
	
	/**
	 * The absolute value is added, so negative input also raises points.
	 */
	@Override
	public void increasePoint(int point){
		this.points += Math.abs(point);
	}
	
	@Override
	public int getEnergy(){
		return this.remainEnergy;
	}
	
	@Override
	public int getMaxEnergy() {
		return this.maxEnergy;
	}
	
	/**
	 * With useDefense, hits at or below defense are ignored and larger ones lose defense. A light
	 * tank (defense 50) takes 30 from a hit of 80 and nothing from 50. Energy never drops below 0.
	 */
	@Override
	public void decreaseEnergy(int energy,boolean useDefense){
		if (useDefense) {
			if (energy > this.defense) {
				energy -= this.defense;
			}else{
				return;
			}
		}
		this.remainEnergy = ((this.remainEnergy > Math.abs(energy)) ? (this.remainEnergy - Math.abs(energy)) : 0);
	}
	
	/**
	 * Capped at maxEnergy.
	 */
	public void increaseEnergy(int energy){
		this.remainEnergy += Math.abs(energy);
		this.remainEnergy = Math.min(this.maxEnergy, this.remainEnergy);
	}
	
	@Override
	public float getCannonAngle() {
		return this.cannon.getAngle();
	}
	@Override
	public int cannonRotate(float angle) {
		this.cannon.rotate(angle);
		return 0;
	}

	/**
	 * Bullet speed, length and width come from table columns 5, 8 and 2. Returns the sound path
	 * played, or null if the cannon didn't fire, the tank is outside sound range, or the type is
	 * not 0 to 2.
	 */
	@Override
	public String cannonFire() {
		float bulletV = tank_game_param_table[tankType][5];
		int bulletL = (int)(bulletV * tank_game_param_table[tankType][8]);
		float bulletW = tank_game_param_table[tankType][2];
		String path = null;
		if (this.cannon.fire(bulletV, bulletL, bulletW)) {
			fireheading = cannon.getHeading();
			if (!this.tankMap.outOfSoundRange(this.x, this.y)) {
				if (tankType == 0) {
					path = XDApplication.courseDirectory + File.separator +"cn.makecode.codetank/audio/fire1.mp3";
				}
				else if (tankType == 1) {
					path = XDApplication.courseDirectory + File.separator +"cn.makecode.codetank/audio/fire2.mp3";
				}
				else if (tankType == 2) {
					path = XDApplication.courseDirectory + File.separator +"cn.makecode.codetank/audio/fire3.mp3";
				}
				if (path != null) {
					this.playSound(path);
				}
			}//not out of sound range 
		}
		return path;
	}
	
	
	/**
	 * Does nothing when the map has no Sound.
	 */
	public void playSound(String path){
		Sound sound = tankMap.getSound();
		if (sound != null) {
			sound.play(path);
		}
	}
	
	public void playSound(Sound sound,int type){
		if (sound != null) {
			if (type == sound_dead) {
				sound.play(XDApplication.courseDirectory + File.separator +"cn.makecode.codetank/audio/boom.mp3");
			}else if (type == sound_hit) {
				sound.play(XDApplication.courseDirectory + File.separator +"cn.makecode.codetank/audio/hit1.mp3");
			}
		}
	}
	
	/**
	 * Only records the target. afterDraw does the turning using whatever track states and speeds
	 * are already set, and reports the outcome through the event sender.
	 */
	@Override
	public int tankRotateToHeading(float heading) {
		this.notifyHeading = heading;
		this.notifyHeadingEnable = true;
		return 0;
	}
	
	public Radar getRadar(){
		return this.radar;
	}
	
	/**
	 * For "sight", writes five fixed strings into positions 0..4, overwriting existing entries or
	 * appending missing ones, and returns 5. Any other param returns 0 and leaves data as it was.
	 */
	@Override
	public int fillData(String param,String name, List<String> data){
		int size = 0;
		Log.i("game", "获取"+name+"数据");
		if (param.equals("sight")) {
			float showField = tank_game_param_table[this.tankType][12];
			size = data.size();
			String value = "1";
			if (0 < size) {
				data.set(0, value);
			}else {
				data.add(value);
			}
			value = "50";
			if (1 < size) {
				data.set(1, value);
			}else {
				data.add(value);
			}
			value = "50";
			if (2 < size) {
				data.set(2, value);
			}else {
				data.add(value);
			}
			value = "200";
			if (3 < size) {
				data.set(3, value);
			}else {
				data.add(value);
			}
			value = "100";
			if (4 < size) {
				data.set(4, value);
			}else {
				data.add(value);
			}
			size = 5;
		}
		else if(param.equals("radar")){
			if (this.getRadar().isOpen()) {
				this.getRadar().getRadius();
			}												 
		}
		return size;
	}
	
	@Override
	public void openRadar(){
		this.radar.open();
	}
	@Override
	public void closeRadar(){
		this.radar.close();
	}
	
	/**
	 * Reused by afterDraw for every collision query.
	 */
	private Rect surroundRect = new Rect();
	

	@Override
	public void onBattleMonitor() {
		
		
	}

	public void showInfo(boolean energyBar, boolean coolingBar) {
		this.showCoolingBar = coolingBar;
		this.showEnergyBar = energyBar;
	}

	public void showEnergyBar(boolean show) {
		this.showEnergyBar = show;
	}

	public void showCoolingBar(boolean show) {
		this.showCoolingBar = show;
	}

	public void setDestroyAnimationCallback(
			IDestroyAnimation.IDestroyAnimationCallback callback) {
		this.callback = callback;
	}

	public void setTankEventSender(TankEvent.ITankEvent sender) {
		this.sender = sender;
	}

	public int getColor() {
		return this.body.getColor();
	}

	/**
	 * Restores the starting pose, energy, level and component state. points, standPoint and the
	 * map's scroll offset are left as they are.
	 */
	public void reset(){
		this.heading = this.originHeading;
		this.x = this.originx;
		this.y = this.originy;
		this.lastX = this.lastY = x;
		this.rotateRadius = 0;
		this.change = false;
		this.remainEnergy = this.maxEnergy;
		this.energyFrameCount = 0;
		this.destroy = false;
		this.alpha = 255;
		this.level = 1;
		this.notifyHeadingEnable = false;
		this.aiRoutineParam[0] = "0";
		
		body.reset();
		caterLeft.reset();
		caterRight.reset();
		cannon.reset();
		radar.reset();
	}

	@Override
	public int getViewMode() {
		int mode = 0;
		mode = this.tankMap.getViewMode();
		return mode;
	}

	/**
	 * One fifth of max energy, for example 200 for a light tank.
	 */
	public int getRewardPoints() {
		return this.maxEnergy/5;
	}

	@Override
	public boolean canGetReward() {
		return this.remainEnergy > 0;
	}

	@Override
	public void assignEnergy(int amount, int tankType) {
	}

	@Override
	public void setAIRoutineUid(String uid) {
		this.aiRoutineUid = uid;
		
	}

	@Override
	public String getAIRoutineUid() {
		return this.aiRoutineUid;
	}

	@Override
	public String[] getAIFunctionParam() {
		return this.aiRoutineParam;
	}

	@Override
	public int setCannonPalstance(String type, float value) {
		this.cannon.setPalstance(type, value);
		return 0;
	}

	/**
	 * Linear search by name. An unknown name leaves every colour unchanged, and the tracks take
	 * the body colour.
	 */
	public void setSkin(String skinName) {
		int size = Tank.skinName.length;
		for (int i = 0; i < size; i++) {
			String tempName = Tank.skinName[i];
			if (tempName.equals(skinName)) {
				int index = i;
				this.body.setColor(Tank.skin[index][0], Color.WHITE);
				this.caterLeft.setColor(Tank.skin[index][0], Color.WHITE);
				this.caterRight.setColor(Tank.skin[index][0], Color.WHITE);
				this.cannon.setColor(Tank.skin[index][1], Color.WHITE);
				break;
			}
		}
		
	}


}
