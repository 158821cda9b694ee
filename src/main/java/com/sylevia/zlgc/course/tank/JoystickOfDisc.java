/*
 * Turns touches on a round pad into direction and centre key states, and records the last touch as
 * an event that can be polled. Each touch point is converted to coordinates relative to the pad
 * centre, with y pointing up. onDown and onMove then light the centre key if the point lies inside
 * the inner circle, and otherwise light direction keys by the signs of x and y. getEvent copies
 * out the last touch kind and its relative point, and draw colours four arrows and the optional
 * inner circle from the same key array.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**********************************
 * 圆盘形的摇杆
 * 
 *********************************/
public class JoystickOfDisc extends Joystick {

	private float radiusOut, radiusIn;
	private Paint pt;
	private float cx, cy;
	private int[] key;
	/**
	 * Last touch as stored by writeEvent and read by getEvent: its kind (key_down, key_move or
	 * key_up) and its centre-relative point.
	 */
	private int eventWhat, eventX, eventY;
	private int[] xy;
	
	public JoystickOfDisc(int id, TankSurfaceView view, float radiusOut, float radiusIn, float cenx, float ceny) {
		super(id, view, radiusOut * 2, radiusOut * 2, cenx, ceny);
		this.radiusOut = radiusOut;
		this.radiusIn = radiusIn;
		pt = new Paint(Paint.ANTI_ALIAS_FLAG);
		key = new int[5];
		xy = new int[2];
		cx = cenx;
		cy = ceny;
	}
		
	private void bottomKeyDown() {
		key[1] = 0;
		key[3] = 1;
	}
	
	private void centerKeyDown() {
		key[0] = 1;
	}
	
	private void clearKeyDown() {
		for (int i = 0; i < key.length; i++) {
			key[i] = 0;
		}
	}

	/**
	 * Only the signs count, so a diagonal touch sets one vertical and one horizontal key; for
	 * example (30, -5) lights right and bottom. A zero on an axis leaves that axis as it was.
	 */
	private void directionKeyDown(int x, int y) {
		if (y > 0) {
			topKeyDown();
		} else if (y < 0) {
			bottomKeyDown();
		}
		if (x > 0) {
			rightKeyDown();
		} else if (x < 0) {
			leftKeyDown();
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
	
	private boolean inCenter(int r, int x, int y) {
		// Comparing squares avoids a square root, and a point exactly on the radius counts as
		// outside. Example: with r = 40 and point (30, 20), 1600 > 1300, so the point is inside.
		return (r > 0 && (r * r > x * x + y * y));
	}
	
	private void leftKeyDown() {
		key[4] = 1;
		key[2] = 0;
	}
	
	private void rightKeyDown() {
		key[4] = 0;
		key[2] = 1;
	}
	
	// type: 1 按下, 2 移动, 3 抬起
	private void sendDiscEvent(int joyIndex, int type, int x, int y) {
		// Sends the joystick index and relative point as strings, in a TankEvent whose kind
		// follows the touch type; any other type sends nothing.
		String[] params = new String[] {joyIndex + "", x + "", y + ""};
		if (type == key_down) {
			sendEvent(new TankEvent(TankEvent.event_control_disc_joystick_down, params));
		} else if (type == key_move) {
			sendEvent(new TankEvent(TankEvent.event_control_disc_joystick_move, params));
		} else if (type == key_up) {
			sendEvent(new TankEvent(TankEvent.event_control_disc_joystick_up, params));
		}
	}
	
	private void topKeyDown() {
		key[1] = 1;
		key[3] = 0;
	}
	
	private void translateCoord(float x, float y, int[] xy) {
		// y is flipped so that up on screen is positive: with the centre at (200, 200), a touch at
		// (250, 150) becomes (50, 50).
		xy[0] = (int) (x - cx);
		xy[1] = (int) (cy - y);
	}
	
	private void writeEvent(int what, int x, int y) {
		eventWhat = what;
		eventX = x;
		eventY = y;
	}
	
	@Override
	public void draw(Canvas canvas) {
		pt.setStyle(Paint.Style.FILL);
		float r = radiusOut;
		pt.setColor(Color.LTGRAY);
		pt.setAlpha(100);
		canvas.drawCircle(cx, cy, r, pt);
		for (int i = 0; i < 4; i++) {
			canvas.save();
			canvas.translate(cx, cy);
			// Each 90-degree turn about the centre draws the same upward arrow in the next
			// direction, so i = 0 to 3 paints top, right, bottom and left from key[1] to key[4].
			canvas.rotate(i * 90);
			pt.setColor(key[i + 1] == 1 ? Color.YELLOW : Color.DKGRAY);
			pt.setAlpha(180);
			drawArrow(canvas, r - 10);
			canvas.restore();
		}
		if (radiusIn > 0) {
			pt.setColor(key[0] == 1 ? Color.YELLOW : Color.DKGRAY);
			pt.setAlpha(180);
			canvas.drawCircle(cx, cy, radiusIn, pt);
		}
	}

	@Override
	public void getEvent(int[] event) {
		event[0] = eventWhat;
		event[1] = eventX;
		event[2] = eventY;
	}

	@Override
	public void logic() {
		
	}
	
	@Override
	public void onDown(float x, float y) {
		translateCoord(x, y, xy);
		writeEvent(key_down, xy[0], xy[1]);
		if (radiusIn > 0 && inCenter((int) radiusIn, xy[0], xy[1])) {
			// A centre press does not clear direction keys that are already lit, and a direction
			// touch does not clear key[0]; only onUp or reset clears them.
			centerKeyDown();
		} else {
			directionKeyDown(xy[0], xy[1]);
		}
	}

	@Override
	public void onMove(float x, float y) {
		translateCoord(x, y, xy);
		writeEvent(key_move, xy[0], xy[1]);
		if (radiusIn > 0 && inCenter((int) radiusIn, xy[0], xy[1])) {
			centerKeyDown();
		} else {
			directionKeyDown(xy[0], xy[1]);
		}
	}

	@Override
	public void onUp(float x, float y) {
		translateCoord(x, y, xy);
		// Keys are cleared before the up event is recorded, so the next draw shows the pad idle.
		clearKeyDown();
		writeEvent(key_up, xy[0], xy[1]);
	}

	@Override
	public void reset() {
		clearKeyDown();
		// Sets eventWhat to key_up so that a poll after reset reads a release; the recorded point
		// is kept.
		eventWhat = key_up;
	}

}
