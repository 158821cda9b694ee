/*
 * Draws the battle statistics strip onto a game canvas. bindMap must be called first to supply the
 * map and its player tank; until then every drawing method skips drawing because playerTank is
 * null. draw renders only drawBattleInfo, which shows level, points and the destroyed counts for
 * bunker types 1-3 and tank types 0-2. All drawing shares one Paint, so each step sets the colour,
 * style and stroke width it needs. The other helpers centre text using the stored view size.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;

public class BattleInfo {
	private Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Tank playerTank;
	private GridTankMap tankMap;
	private int screenWidth;
	private int screenHeight;

	public BattleInfo(int viewWidth, int viewHeight) {
		// Stroke width 5 is the value drawTankCount restores after its outline pass.
		pt.setTextSize(30);
		pt.setFakeBoldText(true);
		pt.setTypeface(Typeface.MONOSPACE);
		pt.setStrokeWidth(5);

		this.screenWidth = viewWidth;
		this.screenHeight = viewHeight;
	}

	// 绘制等级、积分和击毁统计
	private void drawBattleInfo(Canvas canvas) {
		if (playerTank != null) {
			int level = playerTank.getLevel();
			int startX = 10;
			String levelStr = "Lv." + level;
			float levelWidth = 80;

			int points = playerTank.getPoints();
			// Positions use fixed widths instead of measuring text: level at x=10, points at
			// 10+80+20=110, and the first bunker count at 110+100+20=230.
			float pointsX = levelWidth + startX + 20;
			String pointsStr = "" + points;
			float pointsWidth = 100;

			// 每个统计项（色块加数字）的固定宽度
			float countWidth = 90;

			int b1 = tankMap.getDestroyBunkerCount(1);
			float b1X = pointsWidth + pointsX + 20;
			String b1Str = "" + b1;

			int b2 = tankMap.getDestroyBunkerCount(2);
			// Each later item sits 90+20=110 pixels right of the previous one, giving 340, 450,
			// 560, 670 and 780.
			float b2X = countWidth + b1X + 20;
			String b2Str = "" + b2;

			int b3 = tankMap.getDestroyBunkerCount(3);
			float b3X = countWidth + b2X + 20;
			String b3Str = "" + b3;

			int t0 = tankMap.getDestroyTankCount(0);
			float t0X = countWidth + b3X + 20;
			String t0Str = "" + t0;

			int t1 = tankMap.getDestroyTankCount(1);
			float t1X = countWidth + t0X + 20;
			String t1Str = "" + t1;

			int t2 = tankMap.getDestroyTankCount(2);
			float t2X = countWidth + t1X + 20;
			String t2Str = "" + t2;

			int border = 10;
			int top = 40;

			pt.setColor(Color.DKGRAY);
			pt.setAlpha(200);
			// The background runs from x=0 to 780+90+10=880 and, with top 40, from y=5 to y=50.
			canvas.drawRect(startX - border, top - 25 - border, countWidth
					+ t2X + border, top + border, pt);

			pt.setColor(Color.YELLOW);
			canvas.drawText(levelStr, startX, top, pt);

			pt.setColor(Color.CYAN);
			canvas.drawText(pointsStr, pointsX, top, pt);

			pt.setColor(0xffaa66cc);
			pt.setStyle(Style.FILL);
			// Each bunker icon is a 25x25 filled square whose bottom edge is on the text baseline,
			// with its count 10 pixels to the right.
			canvas.drawRect(b1X, top - 25, b1X + 25, top - 25 + 25, pt);
			canvas.drawText(b1Str, b1X + 25 + 10, top, pt);

			pt.setColor(0xff99cc00);
			pt.setStyle(Style.FILL);
			canvas.drawRect(b2X, top - 25, b2X + 25, top - 25 + 25, pt);
			canvas.drawText(b2Str, b2X + 25 + 10, top, pt);

			pt.setColor(0xffffbb33);
			pt.setStyle(Style.FILL);
			canvas.drawRect(b3X, top - 25, b3X + 25, top - 25 + 25, pt);
			canvas.drawText(b3Str, b3X + 25 + 10, top, pt);

			drawTankCount(canvas, 0, t0Str, t0X, top - 25, 25, 25, 10);
			drawTankCount(canvas, 1, t1Str, t1X, top - 25, 25, 25, 10);
			drawTankCount(canvas, 2, t2Str, t2X, top - 25, 25, 25, 10);
		}
	}

	private void drawTankCount(Canvas canvas, int tankType, String countStr,
			float x, float y, float w, float h, int textSpace) {
		// The default green is used for tank type 0; types 1 and 2 get their own colours.
		int color = 0xFF599900;
		if (tankType == 1)
			color = 0xFFAA3333;
		else if (tankType == 2)
			color = 0xFF627A7B;

		pt.setColor(color);
		pt.setStyle(Style.FILL);
		canvas.drawRect(x, y, x + w, y + w, pt);
		// The barrel is 5 pixels wide and spans from the square's middle to w/3 above its top;
		// with w=25 that is from y+12.5 to about y-8.3.
		canvas.drawRect(w / 2 + x - 2.5f, y + w / 2, w / 2 + x + 2.5f,
				y - w / 3, pt);

		pt.setColor(Color.WHITE);
		// The outline pass uses stroke width 1, then the width goes back to 5 and the style to
		// FILL for the count text.
		pt.setStyle(Style.STROKE);
		pt.setStrokeWidth(1);
		canvas.drawRect(x, y, x + w, y + w, pt);
		canvas.drawRect(w / 2 + x - 2.5f, y + w / 2, w / 2 + x + 2.5f,
				y - w / 3, pt);

		pt.setColor(color);
		pt.setStyle(Style.FILL);
		pt.setStrokeWidth(5);
		// The text baseline is y+h, the bottom of the icon square.
		canvas.drawText(countStr, x + w + textSpace, y + h, pt);
	}

	// 在底部居中绘制等级
	private void drawLevel(Canvas canvas) {
		if (playerTank != null) {
			int level = playerTank.getLevel();
			String s = "Lv " + level;
			// Centres the text by measuring it: x=(screenWidth-w)/2.
			float w = pt.measureText(s);
			pt.setColor(Color.YELLOW);
			canvas.drawText(s, (screenWidth - w) / 2, screenHeight - 30, pt);
		}
	}

	// 绘制等级和积分
	private void drawLevelAndPoints(Canvas canvas) {
		if (playerTank != null) {
			int level = playerTank.getLevel();
			int startX = 10;
			String levelStr = "Lv." + level;
			float levelWidth = pt.measureText(levelStr);

			int points = playerTank.getPoints();
			int levelPoints = playerTank.getLevelPoints();
			// The "levelPoints/points" text starts 30 pixels after the measured level text.
			float pointsX = startX + levelWidth + (10 * 3);
			String pointsStr = levelPoints + "/" + points;
			float pointsWidth = pt.measureText(pointsStr);

			int border = 10;
			int top = 40;

			pt.setColor(Color.DKGRAY);
			canvas.drawRect(startX - border, top - 25 - border, pointsX
					+ pointsWidth + border, top + border, pt);

			pt.setColor(Color.YELLOW);
			canvas.drawText(levelStr, startX, top, pt);

			pt.setColor(Color.CYAN);
			canvas.drawText(pointsStr, pointsX, top, pt);
		}
	}

	// 在顶部居中绘制积分
	private void drawPoints(Canvas canvas) {
		if (playerTank != null) {
			int points = playerTank.getPoints();
			String s = "" + points;

			float w = pt.measureText(s);
			pt.setColor(Color.YELLOW);
			canvas.drawText(s, (screenWidth - w) / 2, 30, pt);
		}
	}

	/**
	 * The player tank is cached when this runs, so a later change to the map's player tank is not
	 * seen until bindMap is called again.
	 */
	public void bindMap(GridTankMap tankMap) {
		this.tankMap = tankMap;
		this.playerTank = tankMap.getPlayerTank();
	}

	public void draw(Canvas canvas) {
		 drawBattleInfo(canvas);

	}
}
