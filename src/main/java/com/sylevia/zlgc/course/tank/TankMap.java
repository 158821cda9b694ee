/*
 * Models one battlefield: its size in map units, the viewport that looks onto it, and the tanks,
 * barbettes and AI objects on it. setViewPort is where the view offsets, the sound radius and the
 * clip rectangle are derived, and moveBy, moveViewPortBy and moveViewPortTo all route through it.
 * beforeDraw and afterDraw pass each frame's hooks to every tank and barbette, while destroyTank
 * and destroyBarbette hand removed units to the DestroyAnimationManager and keep a per-type tally
 * of destroyed player tanks.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class TankMap {
   	public static final int map_draw_map = 0x01; // 绘制整个地图
	
	public static final int map_draw_whole = 0x02; // 绘制整张图

	// 地图的视图模式
	public static final String map_view_lock_string = "lock"; // 锁定地图
	public static final String map_view_north_string = "map"; // 绑定地图到正北
	public static final String map_view_tank_north_string = "tank";// 绑定地图到tank当前方向
	
	public static final int map_view_no_required = 0;// 无要求
	public static final int map_view_lock = 1;// 锁定地图，不允许移动
	public static final int map_view_north = 2;// 绑定地图到正北
	public static final int map_view_tank_north = 3;// 绑定地图到tank当前方向
	
	// 战斗条件
	protected BattleCondition battleCondition;

	// 地图编号
	protected int id;

	// 地图宽度
	protected int width;

	// 地图高度
	protected int height;
	
	// 地图试图模式
	protected int viewMode;

	// 地图区域，绘制地图背景图片
	protected Rect mapRect;
	
	// 剪切矩形，取地图显示区域矩阵，可以对绘制对象进行过滤
	protected Rect clipRect;
	
	// 视图中心点，基于0,0的地图坐标系
	protected float viewCenterX;
	
	// 视图中心点，基于0,0的地图坐标系
	protected float viewCenterY;
	
	// 视图的宽度
	protected int viewWidth;
	
	// 视图的高度
	protected int viewHeight;
	
	// 地图左上角在视图的横坐标
	protected float leftInView;
	
	// 地图左上角在视图的纵坐标
	protected float topInView;
	
	// 画笔
	protected Paint pt;
	
	// 是否不超出可视区域
	protected boolean notOutOfViewport;
	
	// 声音半径
	protected int soundRadius;

	// 地图中的所有坦克，包括玩家的坦克和电脑的坦克
	protected List<Tank> allTanks;

	// 地图中的所有炮塔，包括玩家的炮塔和电脑的炮塔
	protected List<Barbette> barbettes;

	// 基类AI对象,默认是系统坦克对象
	protected List<IAI> aiList = new ArrayList<IAI>();

	// 玩家的tank
	private Tank playerTank;
	
	// 地图声音
	protected Sound sound;

	// 毁坏动画效果类
	protected DestroyAnimationManager dam;
	
	// 毁坏坦克统计，按坦克类型0、1、2分别计数
	private int[] destroyTankCount = new int[3];
	
	// 要求开始地图，是什么级别的坦克
	protected int requiredPlayerTankType;
	
	// 绘制内容，1：绘制地图在视图，2：绘制整张图。
	protected int drawWhat;

	/**
	 * Viewport width and height stay 0 until setViewPort runs, so conversions and clipping only
	 * mean something after that call; the centre uses integer division, e.g. width 1001 gives 500.
	 */
	public TankMap(int id, int width, int height) {
		this.id = id;
		this.width = width;
		this.height = height;
		mapRect = new Rect(0, 0, width, height);
		clipRect = new Rect();
		pt = new Paint();
		this.viewMode = map_view_no_required;
		this.drawWhat = map_draw_map;
		this.requiredPlayerTankType = 1000;
		this.viewCenterX = width / 2;
		this.viewCenterY = height / 2;
		allTanks = new ArrayList<Tank>();
		barbettes = new ArrayList<Barbette>();
		dam = new DestroyAnimationManager();
	}
	
	public void afterDraw() {
		for (int i=0; i  < allTanks.size(); i++) {
			allTanks.get(i).afterDraw();
		}
		for (int i=0; i  < barbettes.size(); i++) {
			barbettes.get(i).afterDraw();
		}
	}
	
	public void beforeDraw() {
		for (int i=0; i  < allTanks.size(); i++) {
			allTanks.get(i).beforeDraw();
		}
		for (int i=0; i  < barbettes.size(); i++) {
			barbettes.get(i).beforeDraw();
		}
	}
	
	// xOrY为1时换算x坐标，否则换算y坐标
	public float changeToMap(float v, int xOrY) {
		// Turns a view coordinate into a map coordinate: with viewCenterX 500 and viewWidth 800,
		// view x 100 maps to 500 + 100 - 400 = 200.
		return xOrY == 1 ? viewCenterX + v - viewWidth/2 : viewCenterY + v -viewHeight/2;
	}
	
	// xOrY为1时换算x坐标，否则换算y坐标
	public float changeToView(float v, int xOrY) {
		// Inverse of changeToMap once setViewPort has run: with leftInView -100, map x 200 becomes
		// view x 100.
		return xOrY == 1 ? leftInView + v : topInView + v;
	}

	public void addBarbette(Barbette barbette) {
		if (!barbettes.contains(barbette)) {
			barbettes.add(barbette);
		}
	}

	public void addTank(Tank tank) {
		// A tank joins both allTanks and aiList, and contains() stops a second add of an equal
		// tank; barbettes never enter aiList.
		if (!allTanks.contains(tank)) {
			allTanks.add(tank);
			aiList.add(tank);
		}
	}

	public void clearTanks() {
		allTanks.clear();
	}

	public void destroyBarbette(Barbette barbette) {
		if (barbettes.remove(barbette)) {
			dam.add(barbette);
		}
	}

	public void destroyTank(Tank tank) {
		// remove() returns false for a tank not in the list, so a repeated destroy adds no second
		// animation and no second count.
		if (allTanks.remove(tank)) {
			aiList.remove(tank);
			dam.add(tank);
			// 只判断毁坏掉的是不是玩家坦克
			if (isPlayerTank(tank)) {
				// 按毁坏掉的坦克类型计数
				int tankType = tank.getTankType();
				// Types other than 0, 1 and 2 are not counted, which keeps the index inside the
				// 3-slot array.
				if (tankType == 0) {
					destroyTankCount[tankType]++;
				} else if (tankType == 1) {
					destroyTankCount[tankType]++;
				} else if (tankType == 2) {
					destroyTankCount[tankType]++;
				}
			}
		}
	}

	public void draw(Canvas canvas) {

	}

	public List<IAI> getAIObject() {
		return aiList;
	}

	public List<Tank> getAllTanks() {
		return allTanks;
	}
	
	public List<Barbette> getBarbettes() {
		return barbettes;
	}

	public float getCenterXInView() {
		// Map centre in view coordinates; width/2 is integer division before the float offset is
		// added.
		return leftInView + width/2;
	}
	
	public float getCenterYInView() {
		return topInView + height/2;
	}
	
	public IDestroyAnimation.IDestroyAnimationCallback getDestroyAnimationCallback() {
		return dam;
	}
	
	// 返回毁坏坦克的统计数量
	public int getDestroyTankCount(int type) {
		int c = 0;
		// Any type outside 0 to 2 yields 0 instead of indexing past the array.
		if (type == 0) {
			c = destroyTankCount[type];
		} else if (type == 1) {
			c = destroyTankCount[type];
		} else if (type == 2) {
			c = destroyTankCount[type];
		}
		return c;
	}
	
	public int getDrawWhat() {
		return drawWhat;
	}
	
	public int getHeight() {
		return height;
	}

	public int getId() {
		return id;
	}
	
	public float getLeftInView() {
		return leftInView;
	}
	
	// 获取玩家坦克
	public Tank getPlayerTank() {
		return playerTank;
	}
	
	// 获取地图要求的玩家坦克类型
	public int getRequiredPlayerTankType() {
		return requiredPlayerTankType;
	}
	
	public Sound getSound() {
		return sound;
	}

	public float getTopInView() {
		return topInView;
	}
	
	public float getViewCenterX() {
		return viewCenterX;
	}
	
	public float getViewCenterY() {
		return viewCenterY;
	}
	
	public int getViewHeight() {
		return viewHeight;
	}
	
	public int getViewMode() {
		return viewMode;
	}
	
	public int getViewWidth() {
		return viewWidth;
	}
	
	public int getWidth() {
		return width;
	}

	public boolean isPlayerTank(Tank tank) {
		return playerTank == tank;
	}

	// 判断坦克是不是还存在
	public boolean isPlayerTankLive() {
		// False when no player tank has been set as well as when its energy has dropped to 0 or
		// below.
		return playerTank !=null && playerTank.getEnergy() > 0;
	}
	
	// 按相反方向移动视图中心点
	public void moveBy(float moveX, float moveY) {
		// Subtracts the offset, so dragging content right by 10 moves the view centre 10 left;
		// moveViewPortBy below adds instead.
		viewCenterX -= moveX;
		viewCenterY -= moveY;
		setViewPort(viewCenterX, viewCenterY, viewWidth, viewHeight);
	}
	
	public void moveViewPortBy(float moveX, float moveY) {
		setViewPort(viewCenterX + moveX, viewCenterY + moveY, viewWidth,
				viewHeight);
	}

	public void moveViewPortTo(float x, float y) {
		setViewPort(x, y, viewWidth, viewHeight);
	}

	// 判断地图坐标是不是出边界
	public boolean outOfBoundary(int x, int y) {
		boolean out = false;
		// In lock mode with a viewport-bounded clip, a point is out once it leaves the visible
		// rectangle; otherwise the whole map is the limit, edges included, so x == width still
		// counts as inside.
		if (viewMode == TankMap.map_view_lock && notOutOfViewport) {
			if (x < viewCenterX-viewWidth/2 || x > viewCenterX + viewWidth/2 || y < viewCenterY - viewHeight/2 || y > viewCenterY + viewHeight/2) {
				out = true;
			}
		} else if (x < 0 || x > width || y < 0 || y > height) {
			out = true;
		}
		return out;
	}
	

	// 判断地图坐标是否在声音范围
	public boolean outOfSoundRange(float x, float y) {
		boolean isOut = false;
		// Tests a square, not a circle, of half-side soundRadius around the view centre; an
		// 800x480 view gives radius 500.
		if (x < viewCenterX - soundRadius || x > viewCenterX + soundRadius || y < viewCenterY - soundRadius || y > viewCenterY + soundRadius) {
			isOut = true;
		}
		return isOut;
	}
	
	public void setDrawWhat(int drawMap) {
		this.drawWhat = drawMap;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setRequiredPlayerTankType(int requiredPlayerTankType) {
		this.requiredPlayerTankType = requiredPlayerTankType;
	}
	
	public void setSound(Sound sound) {
		this.sound = sound;
	}

	// 设置玩家坦克
	public void setToPlayerTank(Tank playerTank) {
		this.playerTank = playerTank;
	}

	public void setViewMode(int mode) {
		viewMode = mode;
	}
	
	// 设置地图在视图的位置,x和y为地图的中心点，在0,0坐标，因此负数也是可以的
	public void setViewPort(float x, float y, int w, int h) {
		// viewMode must already hold its final value here, because it decides the clip rectangle
		// and notOutOfViewport.
		viewCenterX = x;
		viewCenterY = y;
		viewWidth = w;
		viewHeight = h;
		// 地图左上角到视图左上角的绝对坐标
		float l = w/2;
		float t = h/2;
		// Offset of the map origin in view coordinates: w 800 and x 500 give leftInView 400 - 500
		// = -100.
		leftInView = l - x;
		topInView = t - y;
		// 地图声音半径
		soundRadius = Math.max(w/2, h/2) + 100;
		// 设置剪切矩形
		if (viewMode != map_view_tank_north) {
			// 不是以坦克为中心
			clipRect.left = (int)(x - l);
			// Clip rectangle equals the viewport in map coordinates, e.g. centre 500,300 in an
			// 800x480 view gives 100,60 to 900,540.
			clipRect.top = (int)(y - t);
			clipRect.right = clipRect.left + w;
			clipRect.bottom = clipRect.top + h;
			notOutOfViewport = true;
		} else {
			// 以坦克方向为准，地图会随坦克旋转，剪切矩形按对角线长度扩大
			float max = Math.max(w, h);
			float min = Math.min(w, h);
			//对角线长度
			float diagonal = (float)Math.sqrt(max*max/4+min*min);
			clipRect.left = (int)(x - diagonal);
			clipRect.top = (int)(y - diagonal);
			clipRect.right = (int)(x + diagonal);
			clipRect.bottom = (int)(y + diagonal);
			// False here turns off the viewport test in outOfBoundary, so lock-mode bounds fall
			// back to the whole map.
			notOutOfViewport = false;
		}
	}

	// 显示地图
	public void showMapView() {
	}

	// 显示整体地图
	public void showWholeView(Rect rect) {
	}

}
