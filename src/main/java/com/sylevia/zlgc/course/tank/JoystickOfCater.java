/*
 * On-screen control for one caterpillar track, chosen by leftOrRight. Pressing in the upper half
 * of its rectangle drives that track forward, pressing anywhere else drives it back, and lifting
 * stops it. Forward and back events carry the string parameter "100".
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class JoystickOfCater extends Joystick{
	private Rect north;
	private Paint pt;
	private int leftOrRight;
	
	public JoystickOfCater(int id, TankSurfaceView tankSurfaceView, float width, float height, float cenx, float ceny, int leftOrRight) {
		super(id, tankSurfaceView, width, height, cenx, ceny);
		this.leftOrRight = leftOrRight;
		pt = new Paint(Paint.ANTI_ALIAS_FLAG);
		// north runs from the top edge down to ceny; since inRect is inclusive, a touch exactly at
		// ceny counts as forward.
		north = new Rect((int)(cenx - width / 2), (int)(ceny - height / 2), (int)(cenx + width / 2), (int)(ceny));
	}

	private boolean inNorth(float nx, float ny){
		return inRect(nx, ny,north);
	}
	
	private void sendCaterBack(){
		// Any value other than tank_cater_left is treated as the right track.
		if (leftOrRight == ICodeTank.tank_cater_left)
			sendEvent(new TankEvent(TankEvent.event_control_cater_left_back, new String[]{"100"}));
		else sendEvent(new TankEvent(TankEvent.event_control_cater_right_back, new String[]{"100"}));
	}
	
	private void sendCaterForward(){
		if(leftOrRight == ICodeTank.tank_cater_left)
			sendEvent(new TankEvent(TankEvent.event_control_cater_left_forward, new String[]{"100"}));
		else sendEvent(new TankEvent(TankEvent.event_control_cater_right_forward, new String[]{"100"}));
	}

	private void sendCaterStop(){
		if (leftOrRight == ICodeTank.tank_cater_left)
			sendEvent(new TankEvent(TankEvent.event_control_cater_left_stop, null));
		else sendEvent(new TankEvent(TankEvent.event_control_cater_right_stop, null));
	}

	@Override
	public void draw(Canvas canvas) {
		pt.setStyle(Paint.Style.FILL);
		pt.setColor(Color.LTGRAY);
		pt.setAlpha(100);
		canvas.drawRect(rect, pt);
	}

	@Override
	public void logic() {
	}

	@Override
	public void onDown(float nx, float ny) {
		// Any point outside north sends back, including points outside the whole joystick, which
		// can happen during a drag since onMove calls this.
		if (inNorth(nx, ny))
			sendCaterForward();
		else sendCaterBack();
	}

	@Override
	public void onMove(float nx, float ny) {
		onDown(nx, ny);
	}

	@Override
	public void onUp(float nx, float ny) {
		sendCaterStop();
	}
}
