/*
 * Draws a translucent light-gray radar disc in the top-right corner while the tank's radar is open
 * and a map exists. The tank is drawn at the disc's centre. The map is then given a square around
 * the tank, whose half-side is the radar range in pixels, with the disc's bounding square as the
 * target.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class RadarView {
	private Tank tank;
	private Radar radar;
	private GridTankMap tankMap;
	private float screenWidth;
	private float screenHeight;

	private Paint pt;
	private Rect clip;
	private Rect drawTo;
	
	public RadarView(Tank tank, GridTankMap tankMap,int screenWidth,int screenHeight){
		pt = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		this.tank = tank;
		this.tankMap = tankMap;
		this.radar = tank.getRadar();
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;

		clip = new Rect();
		drawTo = new Rect();
	}
	
	public void draw(Canvas canvas){
		if (radar == null || !radar.isOpen() || tankMap == null )
			return;
		
		// The disc radius is a quarter of the screen height minus a 50-pixel margin. For a
		// 1920x1080 screen the radius is 220 and the centre is (1650, 270), so the disc sits 50
		// pixels from the top and right edges.
		float radius = (screenHeight / 4) -(50);
		float cx = screenWidth - (radius+50);
		float cy = 50 +radius;
		
		drawTo.left = (int) (cx - radius);
		drawTo.top = (int) (cy - radius);
		drawTo.right = (int) (cx + radius );
		drawTo.bottom= (int) (cy + radius);
		
		pt.setColor(Color.LTGRAY);
		pt.setAlpha(100);
		pt.setStyle(Paint.Style.FILL);
		canvas.drawCircle(cx, cy, radius, pt);
		
		tank.drawTankInRadarView(canvas, cx, cy, 1.0f, 1.0f,true);
		
		float range = radar.getRadius();
		range = radius = Tank.distance_meter_to_pixel(range);
		float x = tank.getX();
		float y = tank.getY();
		clip.left = (int) (x - radius);
		clip.top = (int) (y - radius);
		clip.right= (int) (x + radius );
		clip.bottom = (int) (y + radius);
		pt.setStrokeWidth(1.0f);
		tankMap.drawMapInRadarView(canvas,pt,clip,drawTo,true,true);
	}

}
