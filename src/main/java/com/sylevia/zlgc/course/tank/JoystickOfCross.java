/*
 * Draws a cross-shaped pad of four square arms around a centre square, and lights an arm when its
 * slot in the key array is 1. The constructor lays out five equal squares whose side is a third of
 * the control width. Every touch callback and reset clears the key array, so the arms draw in
 * their idle grey.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/**********************************
 * 十字形的摇杆
 * 
 *********************************/
public class JoystickOfCross extends Joystick {

	private Rect top, bottom, left, right, center;
	/**
	 * Index order matches the key array: 0 centre, 1 top, 2 right, 3 bottom, 4 left, so draw can
	 * pair key[i + 1] with list[i + 1].
	 */
	private Rect[] list;
	
	private Paint pt;
	private float cx, cy;
	private int[] key;
	
	public JoystickOfCross(int id, TankSurfaceView view, float width, float height, float cenx, float ceny) {
		// The base class gets a square whose side is twice the given width; height is not passed
		// on, and the width read below comes from the base class.
		super(id, view, width * 2, width * 2, cenx, ceny);
		pt = new Paint(Paint.ANTI_ALIAS_FLAG);
		key = new int[5];
		cx = cenx;
		cy = ceny;
		// For example, with a base width of 300, r is 100: the centre square is 100 by 100 around
		// (cx, cy), and each arm is another 100-square set flush against one of its sides.
		float r = this.width / 3.0F;
		center = new Rect((int) (cx - r / 2), (int) (cy - r / 2), (int) (r / 2 + cx), (int) (r / 2 + cy));
		top = new Rect((int) (cx - r / 2), (int) (cy - r / 2 - r), (int) (r / 2 + cx), (int) (cy - r / 2));
		bottom = new Rect((int) (cx - r / 2), (int) (r / 2 + cy), (int) (r / 2 + cx), (int) (r / 2 + cy + r));
		left = new Rect((int) (cx - r / 2 - r), (int) (cy - r / 2), (int) (cx - r / 2), (int) (r / 2 + cy));
		right = new Rect((int) (r / 2 + cx), (int) (cy - r / 2), (int) (r / 2 + cx + r), (int) (r / 2 + cy));
		list = new Rect[] {center, top, right, bottom, left};
	}

	/**
	 * Each direction helper sets its own slot and clears the opposite one (top and bottom share
	 * slots 1 and 3, right and left share 2 and 4), so opposite arms never light together.
	 */
	private void bottomKeyDown() {
		key[1] = 0;
		key[3] = 1;
	}
	
	private void clearKeyDown() {
		for (int i = 0; i < key.length; i++) {
			key[i] = 0;
		}
	}

	private void drawArrow(Canvas canvas, float y) {
		Path path = new Path();
		path.moveTo(0, -y);
		path.lineTo(20, -y + 20);
		path.lineTo(-20, -y + 20);
		path.close();
		canvas.drawPath(path, pt);
	}
	
	private void leftKeyDown() {
		key[4] = 1;
		key[2] = 0;
	}
	
	private void rightKeyDown() {
		key[4] = 0;
		key[2] = 1;
	}
	
	private void topKeyDown() {
		key[1] = 1;
		key[3] = 0;
	}
	
	@Override
	public void draw(Canvas canvas) {
		pt.setStyle(Paint.Style.FILL);
		for (int i = 0; i < 4; i++) {
			// Only the four arms are drawn, and the centre square in list[0] is skipped; a pressed
			// arm is yellow at alpha 180, otherwise light grey at 100.
			pt.setColor(key[i + 1] == 1 ? Color.YELLOW : Color.LTGRAY);
			pt.setAlpha(key[i + 1] == 1 ? 180 : 100);
			canvas.drawRect(list[i + 1], pt);
		}
	}

	@Override
	public void logic() {
		
	}

	@Override
	public void onDown(float x, float y) {
		clearKeyDown();
	}

	@Override
	public void onMove(float x, float y) {
		// A move is handled as a fresh press at the new point.
		onDown(x, y);
	}

	@Override
	public void onUp(float x, float y) {
		clearKeyDown();
	}

	@Override
	public void reset() {
		clearKeyDown();
	}

}
