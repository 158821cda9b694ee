/*
 * Draws the Bluetooth connection status in the upper quarter of the game view. While unconnected,
 * it also draws a 200x200 connect square at the view centre. The state and device name start from
 * the GameActivity and are replaced through onBTStatus. Half-widths of the texts are measured
 * ahead of time, so draw only subtracts them from the centre x. inConnectButton tests a touch
 * point against the square, and onDown opens the device list only in the unconnected states.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.sylevia.zlgc.ui.BluetoothChatService;
import com.sylevia.zlgc.ui.GameActivity;

public class BluetoothPanel {
	private Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect connectButton;
	private GameActivity gameActivity;
	private float viewWidth;
	private float viewHeight;
	private int btState;
	private String deviceName;

	private String txtNoConnect;
	private String txtConnecting;
	private String txtConnected;

	/**
	 * Each value is half of that text's measured width, used to centre the text on viewWidth/2.
	 */
	private float txtNoConnectWidth2;
	private float txtConnectingWidth2;
	private float txtConnectedWidth2;
	private float txtDeviceNameWidth2;

	public BluetoothPanel(GameActivity activity, float viewWidth,
			float viewHeight) {
		pt.setStyle(Paint.Style.FILL);
		pt.setColor(Color.YELLOW);
		pt.setStrokeWidth(2);
		pt.setTextSize(60);
		pt.setAlpha(180);

		this.gameActivity = activity;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;

		int vWidth2 = (int) viewWidth / 2;
		int vHeight2 = (int) viewHeight / 2;
		// e.g. a 1080x1920 view gives the square 440,860 to 640,1060.
		connectButton = new Rect(vWidth2 - 100, vHeight2 - 100, vWidth2 + 100,
				vHeight2 + 100);

		btState = activity.getBluetoothState();

		txtNoConnect="未连接主机";
		txtConnecting="正在连接主机";
		txtConnected="已连接主机";
		

		txtNoConnectWidth2 = pt.measureText(txtNoConnect) / 2;
		txtConnectingWidth2 = pt.measureText(txtConnecting) / 2;
		txtConnectedWidth2 = pt.measureText(txtConnected) / 2;
		
		deviceName=activity.getDeviceName();
		if(deviceName!=null)
			txtDeviceNameWidth2=pt.measureText(deviceName)/2;
	}

	private void connect() {
		gameActivity.startDeviceList(true);
	}

	public void draw(Canvas canvas) {
		float cX = viewWidth / 2;
		float cY = viewHeight / 4;

		// 0、1：未连接，2：正在连接，3：已连接
		if (btState == BluetoothChatService.STATE_NONE
				|| btState == BluetoothChatService.STATE_LISTEN) {
			canvas.drawRect(connectButton, pt);
			canvas.drawText(txtNoConnect, cX - txtNoConnectWidth2,
					cY, pt);
		} else if (btState == BluetoothChatService.STATE_CONNECTING) {
			canvas.drawText(txtConnecting, cX - txtConnectingWidth2,
					cY, pt);
		} else if (btState == BluetoothChatService.STATE_CONNECTED) {
			canvas.drawText(txtConnected, cX - txtConnectedWidth2,
					cY, pt);
			canvas.drawText(deviceName, cX - txtDeviceNameWidth2, cY+80, pt);
		}
	}

	public boolean inConnectButton(float x, float y) {
		return connectButton.contains((int) x, (int) y);
	}

	public void onBTStatus(int state, String deviceName) {
		this.btState = state;
		this.deviceName=deviceName;
		
		// A null name keeps the previously measured half-width.
		if(deviceName!=null)
			txtDeviceNameWidth2=pt.measureText(deviceName)/2;
	}

	/**
	 * Does nothing while connecting or connected, so only unconnected taps open the device list.
	 */
	public void onDown() {
		if (btState == BluetoothChatService.STATE_NONE
				|| btState == BluetoothChatService.STATE_LISTEN)
			connect();

	}

}
