/*
 * A round fire button: it sends a fire event on every press or move and a stop event on release,
 * and draws itself yellow while pressed and red otherwise.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class JoystickOfFire extends Joystick {

	private Paint pt;
	private boolean press;

	public JoystickOfFire(int id, TankSurfaceView view, float width, float height, float cenx, float ceny) {
		super(id, view, width, height, cenx, ceny);
		pt = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	private void sendFire() {
		sendEvent(new TankEvent(TankEvent.event_control_cannon_fire, null));
	}

	private void sendFireStop() {
		sendEvent(new TankEvent(TankEvent.event_control_cannon_fire_stop, null));
	}

	@Override
	public void draw(Canvas canvas) {
		pt.setStyle(Paint.Style.FILL);
		if (press) {
			pt.setColor(Color.YELLOW);
		} else {
			pt.setColor(Color.RED);
		}
		pt.setAlpha(180);
		// Uses the inherited centre and width, so the circle's diameter is the width held by the
		// base class.
		canvas.drawCircle(cenx, ceny, width / 2.0F, pt);
	}

	@Override
	public void logic() {
		
	}

	@Override
	public void onDown(float x, float y) {
		press = true;
		sendFire();
	}

	@Override
	public void onMove(float x, float y) {
		// Each move sends the fire event again, so a held finger that slides produces repeated
		// fire events.
		onDown(x, y);
	}

	@Override
	public void onUp(float x, float y) {
		press = false;
		sendFireStop();
	}

}
