/*
 * Maps touches on a rectangular pad to a tank drive state: the upper half means forward, the lower
 * half back, and the outer thirds add a left or right turn. Rectangles are tested half first and
 * side band second, so a touch in the upper-left area ends as forward plus left. The result is
 * kept in tankMoveState (1, -1, 0), tankRotateState (-1, 0, 1) and arrow. draw uses arrow to light
 * one of four arrows, and release resets all three.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/**********************************
 * 坦克正反转的摇杆
 * 
 *********************************/
public class JoystickOfTank extends Joystick {

	/**
	 * north and south split the pad at ceny; westHalf and eastHalf are the outer thirds of the
	 * width over the full height, and center is the middle third.
	 */
	private Rect north, south, westHalf, eastHalf, center;
	private Paint pt;

	/**
	 * Arrow to highlight; values 1 to 4 match the draw loop's rotations of 0, 90, 180 and 270
	 * degrees.
	 */
	private int arrow;
	private static final int arrow_no = 0;
	private static final int arrow_top = 1;
	private static final int arrow_right = 2;
	private static final int arrow_bottom = 3;
	private static final int arrow_left = 4;
	
	private int tankMoveState, tankRotateState;
	
	public JoystickOfTank(int id, TankSurfaceView view, float width, float height, float cenx, float ceny) {
		super(id, view, width, height, cenx, ceny);
		pt = new Paint(Paint.ANTI_ALIAS_FLAG);
		north = new Rect((int) (cenx - width / 2), (int) (ceny - height / 2), (int) (width / 2 + cenx),
				(int) ceny);
		south = new Rect((int) (cenx - width / 2), (int) ceny, (int) (width / 2 + cenx),
				(int) (height / 2 + ceny));
		// Example: width 300 centred at x = 500 gives west 350 to 450, centre 450 to 550 and east
		// 550 to 650.
		westHalf = new Rect((int) (cenx - width / 2), (int) (ceny - height / 2), (int) (cenx - width / 6),
				(int) (height / 2 + ceny));
		eastHalf = new Rect((int) (width / 6 + cenx), (int) (ceny - height / 2), (int) (width / 2 + cenx),
				(int) (height / 2 + ceny));
		center = new Rect((int) (cenx - width / 6), (int) (ceny - height / 2), (int) (width / 6 + cenx),
				(int) (height / 2 + ceny));
	}

	private void drawArrow(Canvas canvas, float y) {
		Path path = new Path();
		path.moveTo(0, -y);
		path.lineTo(20, -y + 20);
		path.lineTo(-20, -y + 20);
		path.close();
		canvas.drawPath(path, pt);
	}

	private boolean inEastHalf(float x, float y) {
		return inRect(x, y, eastHalf);
	}

	private boolean inNorth(float x, float y) {
		return inRect(x, y, north);
	}

	private boolean inSouth(float x, float y) {
		return inRect(x, y, south);
	}

	private boolean inWestHalf(float x, float y) {
		return inRect(x, y, westHalf);
	}

	private void sendBack() {
		tankMoveState = -1;
	}

	private void sendForward() {
		tankMoveState = 1;
	}

	private void sendStop() {
		tankMoveState = 0;
	}

	private void sendTurnLeft() {

	}

	private void sendTurnLeftStop() {

	}

	private void sendTurnRight() {

	}

	private void sendTurnRightStop() {

	}

	/**
	 * A stop is sent only when the state changes to 0 from a turning state; going straight from -1
	 * to 1 just overwrites the state.
	 */
	private void setRotate(int rotate) {
		if (rotate == 0) {
			if (tankRotateState == -1) {
				sendTurnLeftStop();
			} else if (tankRotateState == 1) {
				sendTurnRightStop();
			}
		}
		tankRotateState = rotate;
	}
	
	@Override
	public void draw(Canvas canvas) {
		pt.setStyle(Paint.Style.FILL);
		// The three bands add up to about the full width, so r is half the pad width and the
		// circle is drawn 50 pixels inside it; these local cenx and ceny hide the inherited
		// fields.
		float r = (westHalf.width() + eastHalf.width() + center.width()) / 2.0F;
		float r1 = r - 50;
		float cenx = center.left + (center.width()) / 2;
		float ceny = center.top + (center.height()) / 2;
		pt.setColor(Color.LTGRAY);
		pt.setAlpha(100);
		canvas.drawCircle(cenx, ceny, r1, pt);
		for (int i = 0; i < 4; i++) {
			canvas.save();
			canvas.translate(cenx, ceny);
			canvas.rotate(i * 90);
			pt.setColor(arrow == i + 1 ? Color.YELLOW : Color.DKGRAY);
			pt.setAlpha(180);
			drawArrow(canvas, r1 - 10);
			canvas.restore();
		}
	}

	@Override
	public void logic() {
		
	}

	@Override
	public void onDown(float x, float y) {
		// A touch outside both north and south leaves all state unchanged.
		if (inNorth(x, y)) {
			arrow = arrow_top;
			if (tankMoveState != 1) {
				sendForward();
			}
			// The side test overrides the arrow, so a turning touch lights only the side arrow and
			// not the forward or back one.
			if (inWestHalf(x, y)) {
				arrow = arrow_left;
				setRotate(-1);
				sendTurnLeft();
			} else if (inEastHalf(x, y)) {
				arrow = arrow_right;
				setRotate(1);
				sendTurnRight();
			} else {
				setRotate(0);
			}
		} else if (inSouth(x, y)) {
			arrow = arrow_bottom;
			if (tankMoveState != -1) {
				sendBack();
			}
			if (inWestHalf(x, y)) {
				arrow = arrow_left;
				setRotate(-1);
				sendTurnLeft();
			} else if (inEastHalf(x, y)) {
				arrow = arrow_right;
				setRotate(1);
				sendTurnRight();
			} else {
				setRotate(0);
			}
		}
	}

	@Override
	public void onMove(float x, float y) {
		// A move runs the press logic again, so sliding between regions changes direction and turn
		// as the finger moves.
		onDown(x, y);
	}

	@Override
	public void onUp(float x, float y) {
		arrow = arrow_no;
		setRotate(0);
		sendStop();
	}

}
