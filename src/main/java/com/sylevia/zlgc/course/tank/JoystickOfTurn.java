/*
 * A two-sided turret button: a press in the west half sends a turn-left event and any other press
 * sends a turn-right event, both with the parameter "100", and release sends the matching stop
 * event. leftOrRight holds -1, 1 or 0 between press and release and tells draw which half to
 * highlight.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class JoystickOfTurn extends Joystick {

	private Rect west, east;
	private int leftOrRight;
	private Paint pt;
	
	public JoystickOfTurn(int id, TankSurfaceView view, float width, float height, float cenx, float ceny) {
		super(id, view, width, height, cenx, ceny);
		pt = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The two halves split the pad at cenx over its full height.
		west = new Rect((int) (cenx - width / 2), (int) (ceny - height / 2), (int) cenx, (int) (height / 2 + ceny));
		east = new Rect((int) cenx, (int) (ceny - height / 2), (int) (width / 2 + cenx), (int) (height / 2 + ceny));
	}

	private boolean inWest(float x, float y) {
		return inRect(x, y, west);
	}

	private void sendTurretTurn(int leftOrRight) {
		if (leftOrRight == -1) {
			sendEvent(new TankEvent(TankEvent.event_control_cannon_turn_left, new String[] { "100" }));
		} else {
			sendEvent(new TankEvent(TankEvent.event_control_cannon_turn_right, new String[] { "100" }));
		}
	}

	private void sendTurretTurnStop(int leftOrRight) {
		if (leftOrRight == -1) {
			sendEvent(new TankEvent(TankEvent.event_control_cannon_turn_left_stop, null));
		} else {
			sendEvent(new TankEvent(TankEvent.event_control_cannon_turn_right_stop, null));
		}
	}

	@Override
	public void draw(Canvas canvas) {
		pt.setStyle(Paint.Style.FILL);
		Rect rect = null;
		if (leftOrRight == -1) {
			rect = west;
		} else if (leftOrRight == 1) {
			rect = east;
		}
		if (rect != null) {
			pt.setColor(Color.YELLOW);
			pt.setAlpha(180);
			canvas.drawRect(rect, pt);
		}
		// The grey base is drawn after the yellow highlight, over it, at alpha 100, using the
		// inherited rect.
		pt.setColor(Color.LTGRAY);
		pt.setAlpha(100);
		canvas.drawRect(this.rect, pt);
	}

	@Override
	public void logic() {
		
	}

	@Override
	public void onDown(float x, float y) {
		if (inWest(x, y)) {
			leftOrRight = -1;
		} else {
			// Any point outside the west rectangle counts as right, including points off the pad.
			leftOrRight = 1;
		}
		sendTurretTurn(leftOrRight);
	}

	@Override
	public void onMove(float x, float y) {

	}

	@Override
	public void onUp(float x, float y) {
		// The stop must be sent before leftOrRight is cleared, because it chooses which stop event
		// goes out; with 0 the right stop is sent.
		sendTurretTurnStop(leftOrRight);
		leftOrRight = 0;
	}

}
