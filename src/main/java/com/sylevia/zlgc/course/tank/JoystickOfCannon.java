/*
 * On-screen cannon control split across its width into three zones: the left quarter turns the
 * cannon left, the right quarter turns it right, and the middle half fires. Touch down and move
 * both pick a zone and send the matching TankEvent, and lifting sends the stop event for whichever
 * turn was active. The rotate field remembers the current turn so setRotate knows which stop to
 * send, while button only drives highlighting in draw.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

public class JoystickOfCannon extends Joystick{
	private static final int button_no = 0;
	private static final int button_right = 1;
	private static final int button_left = 2;
	private static final int button_fire = 3;

	private int button;
	private int rotate;

	private Rect westHalf;
	private Rect eastHalf;
	private Rect center;

	private Paint pt;


	public JoystickOfCannon(int id, TankSurfaceView tankSurfaceView, float width, float height, float cenx, float ceny) {
		super(id, tankSurfaceView, width, height, cenx, ceny);
		pt = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// With width 200 centred at cenx 300, west spans 200 to 250, center 250 to 350 and east
		// 350 to 400; the zones share their edge pixels.
		westHalf = new Rect((int)(cenx - width / 2), (int)(ceny - height / 2), (int)(cenx - width / 2 + width / 4), (int)(ceny + height / 2));
		eastHalf = new Rect((int)(cenx - width / 2 + width / 4 + width / 2), (int)(ceny - height / 2), (int)(cenx + width / 2), (int)(ceny + height / 2));
		center = new Rect((int)(cenx - width / 2 + width / 4), (int)(ceny - height / 2), (int)(cenx - width / 2 + width / 4 + width / 2), (int)(ceny + height / 2));
	}

	/**
	 * Draws a triangle whose tip lies yOffset above the current origin, with a 40-pixel base 20
	 * pixels closer to it; callers translate and rotate the canvas first to aim it.
	 */
	private void drawArrow(Canvas canvas, float yOffset){
		Path path = new Path();
		path.moveTo(0, -yOffset);// 此点为多边形的起点
		path.lineTo(20, -yOffset + 20);
		path.lineTo(-20, -yOffset + 20);
		path.close(); // 使这些点构成封闭的多边形
		canvas.drawPath(path, pt);
	}
	
	private boolean inCenter(float nx, float ny){
		return inRect(nx, ny, center);
	}
	
	private boolean inEastHalf(float nx, float ny){
		return inRect(nx, ny, eastHalf);
	}
	
	private boolean inWestHalf(float nx, float ny){
		return inRect(nx, ny, westHalf);
	}
	
	private void sendFire(){
        sendEvent(new TankEvent(TankEvent.event_control_cannon_fire, null));
	}
	
	private void sendTurnLeft(){
        sendEvent(new TankEvent(TankEvent.event_control_cannon_turn_left, null));
	}
	
	private void sendTurnLeftStop(){
		sendEvent(new TankEvent(TankEvent.event_control_cannon_turn_left_stop, null));
	}
	
	private void sendTurnRight(){
		sendEvent(new TankEvent(TankEvent.event_control_cannon_turn_right, null));
	}
	
	private void sendTurnRightStop(){
        sendEvent(new TankEvent(TankEvent.event_control_cannon_turn_right_stop, null));
	}
	
	/**
	 * A stop event is sent only when changing to cannon_mid from an active left or right turn;
	 * switching straight from left to right sends no stop.
	 */
	private void setRotate(int rotate){
		if (rotate == ICodeTank.cannon_mid){
			if (this.rotate == ICodeTank.cannon_left)
				sendTurnLeftStop();
			else if (this.rotate == ICodeTank.cannon_right)
				sendTurnRightStop();
		}
		this.rotate = rotate;
	}

	@Override
	public void draw(Canvas canvas) {
		pt.setStyle(Paint.Style.FILL);
		// Used as a circle radius: if the three zones add up to 200 pixels wide, it is 200 / 2 -
		// 50 = 50.
		float diameter = (westHalf.width() + eastHalf.width() + center.width()) / 2.0F - 50;
		float cx = center.left + center.width() / 2;
		float cy = center.top + center.height() / 2;
		pt.setColor(Color.LTGRAY);
		pt.setAlpha(100);
		canvas.drawCircle(cx, cy, diameter,  pt);

        float arrowHeight = diameter;
        float sin_x, sin_y;

        // Android rotates clockwise, so i = 0 turns the upward arrow to point right and lights it
        // for button 1 (right); i = 1 rotates by -90 to point left and matches button 2 (left).
        for (int i = 0; i < 2; i++) {
            canvas.save();
            sin_x = cx;
            sin_y = cy;
            canvas.translate(sin_x, sin_y);
            canvas.rotate(90 - 180 * i);
            pt.setColor((button == 1 + i) ? Color.YELLOW : Color.DKGRAY);
            pt.setAlpha(180);
            drawArrow(canvas, arrowHeight - 10);
            canvas.restore();
        }

        // The fire circle's radius is half the center zone's width, so it spans that zone
        // horizontally.
        diameter = center.width() / 2;
        cx = center.left + center.width() / 2;
        cy = center.top + center.height() / 2;
        pt.setColor(button == button_fire ? Color.YELLOW : Color.RED);
        pt.setAlpha(180);
        canvas.drawCircle(cx, cy, diameter, pt);
	}

	@Override
	public void logic() {
		
	}

	@Override
	public void onDown(float nx, float ny) {
		// West is tested before east and center, so the shared edge pixels go to the turn zones; a
		// touch outside all three changes neither button nor rotate.
		if (inWestHalf(nx, ny)){
			button = button_left;
			setRotate(ICodeTank.cannon_left);
			sendTurnLeft();
		}else if (inEastHalf(nx, ny)){
			button = button_right;
			setRotate(ICodeTank.cannon_right);
			sendTurnRight();
		}else if (inCenter(nx, ny)){
			button = button_fire;
			// Entering the fire zone first stops any active turn, then fires.
			setRotate(ICodeTank.cannon_mid);
			sendFire();
		}
	}

	@Override
	public void onMove(float nx, float ny) {
		// Dragging repeats the press logic, so each move event inside a zone resends that zone's
		// turn or fire event.
		onDown(nx, ny);
	}

	@Override
	public void onUp(float nx, float ny) {
		// Releasing clears the highlight and stops an active turn; firing has no stop event.
		button = button_no;
		setRotate(ICodeTank.cannon_mid);
	}
}
