/*
 * Remote-control screen for a tank. The selected state of forwardButton, backButton, leftButton
 * and rightButton records which motions are on. Each toggle method flips it, reads a speed or turn
 * rate from the text fields and calls caterMove, keeping forward/back and left/right exclusive.
 * The ensure methods toggle only when the state differs, so startForward, startBack and stopAll
 * always end in a known state. Touch buttons set single track speeds on press and release, or
 * fire.
 */
package com.sylevia.zlgc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylevia.zlgc.R;
import com.sylevia.zlgc.course.tank.Tank;
import com.sylevia.zlgc.course.tank.TankSurfaceView;
import com.sylevia.zlgc.jni.Game;

public class CodeTankActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {

	private Button forwardButton, leftButton, rightButton, backButton;

	private EditText speedInput, turnInput;

	private TextView statusLabel;

	TankSurfaceView tankSurface;

	/**
	 * Each handler below calls methods on tank, so it must be assigned before the first click or
	 * touch.
	 */
	Tank tank;

	Game game;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.codetank);

		forwardButton = (Button) this.findViewById(R.id.c_tank_forward_unmulti);
		forwardButton.setOnClickListener(this);
		leftButton = (Button) this.findViewById(R.id.c_tank_turnleft_unmulti);
		leftButton.setOnClickListener(this);
		backButton = (Button) this.findViewById(R.id.c_tank_back_unmulti);
		backButton.setOnClickListener(this);
		rightButton = (Button) this.findViewById(R.id.c_tank_turnright_unmulti);
		rightButton.setOnClickListener(this);

		speedInput = (EditText) this.findViewById(R.id.c_tank_speed);
		turnInput = (EditText) this.findViewById(R.id.c_tank_turn);

		// Both fields start at 2 with the cursor at the end. The toggles parse them with
		// Float.valueOf, so an empty or non-numeric entry throws NumberFormatException when a
		// toggle runs.
		speedInput.setText("2");
		speedInput.setSelection(speedInput.length());
		turnInput.setText("2");
		turnInput.setSelection(turnInput.length());

		this.findViewById(R.id.c_tank_reset).setOnClickListener(this);

		this.findViewById(R.id.c_tank_forward).setOnClickListener(this);
		this.findViewById(R.id.c_tank_back).setOnClickListener(this);
		this.findViewById(R.id.c_tank_turnLeft).setOnTouchListener(this);
		this.findViewById(R.id.c_tank_turnRight).setOnTouchListener(this);
		this.findViewById(R.id.c_tank_stop).setOnClickListener(this);

		this.findViewById(R.id.bt_cannon_turn_left).setOnTouchListener(this);
		this.findViewById(R.id.bt_cannon_turn_right).setOnTouchListener(this);
		this.findViewById(R.id.c_tank_fire).setOnTouchListener(this);

		this.statusLabel = (TextView) this
				.findViewById(R.id.c_tank_status_label);
		tankSurface = (TankSurfaceView) this.findViewById(R.id.svTank);
		// No game screen hosts the remote: its surface gets a game of its own before the first
		// layout, which makes the map and its player tank.
		game = new Game(this, null);
		tankSurface.setGameActivity(null, game, 0);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int wp = dm.widthPixels;
		int hp = dm.heightPixels;
		int dd = dm.densityDpi;
		float d = dm.density;
		float s = dm.scaledDensity;

		ViewTreeObserver vto = tankSurface.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new SelfRemovingLayoutListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void resetTank() {
		// Clears all four selections after the reset, so the next toggle starts from stopped.
		tank.reset();
		forwardButton.setSelected(false);
		backButton.setSelected(false);
		leftButton.setSelected(false);
		rightButton.setSelected(false);
	}

	private void setResultAction(String act) {
		Intent response = new Intent();
		response.putExtra("action", act);
		// Each start overwrites the previous result, so the caller sees only the last action.
		setResult(RESULT_OK, response);
	}

	private void startForward() {
		// Forward is paired with the left-turn state and back with the right. Each toggle clears
		// its opposite button, so startBack after startForward swaps both pairs.
		ensureForwardStarted();
		ensureLeftStarted();

		setResultAction("tankForward");
	}

	private void startBack() {
		ensureBackStarted();
		ensureRightStarted();

		setResultAction("tankBack");
	}

	private void stopLeftTrack() {
		tank.setCaterSpeed(-1, 0, 2);
	}

	private void leftTrackForward() {
		tank.setCaterSpeed(-1, 20, 2);
	}

	private void stopRightTrack() {
		tank.setCaterSpeed(1, 0, 2);

	}

	private void rightTrackForward() {
		tank.setCaterSpeed(1, 20, 2);
	}

	private void stopAll() {
		// Only selected buttons are toggled. Each axis that was moving gets one caterMove stop
		// call, and an idle axis gets none.
		ensureForwardStopped();
		ensureBackStopped();
		ensureLeftStopped();
		ensureRightStopped();
	}

	private void fireCannon() {
		tank.cannonFire();
	}

	/* ******************sub procedure for pressing *********************** */

	private void ensureForwardStarted() {
		if (!forwardButton.isSelected()) {
			toggleForwardMove();
		}
	}

	private void ensureForwardStopped() {
		if (forwardButton.isSelected()) {
			toggleForwardMove();
		}
	}

	private void ensureBackStarted() {
		if (!backButton.isSelected()) {
			toggleBackMove();
		}
	}

	private void ensureBackStopped() {
		if (backButton.isSelected()) {
			toggleBackMove();
		}
	}

	private void ensureLeftStarted() {
		if (!leftButton.isSelected()) {
			toggleLeftMove();
		}
	}

	private void ensureLeftStopped() {
		if (leftButton.isSelected()) {
			toggleLeftMove();
		}
	}

	private void ensureRightStarted() {
		if (!rightButton.isSelected()) {
			toggleRightMove();
		}
	}

	private void ensureRightStopped() {
		if (rightButton.isSelected()) {
			toggleRightMove();
		}
	}

	private void toggleForwardMove() {
		forwardButton.setSelected(!forwardButton.isSelected());
		// Parsed before the branch, so even switching a motion off needs a valid number in the
		// field.
		float speed = Float.valueOf(speedInput.getText().toString());
		if (forwardButton.isSelected()) {
			// Selecting forward clears back, so at most one of the pair is selected. Switching
			// forward off stops the axis only when back is not running it.
			tank.caterMove(-1, 1, speed);
			backButton.setSelected(false);
		} else {
			if (!backButton.isSelected()) {
				tank.caterMove(-1, 0, 0);
			}
		}
	}

	private void toggleBackMove() {
		backButton.setSelected(!backButton.isSelected());
		float speed = Float.valueOf(speedInput.getText().toString());
		if (backButton.isSelected()) {
			tank.caterMove(-1, -1, speed);
			forwardButton.setSelected(false);
		} else {
			if (!forwardButton.isSelected()) {
				tank.caterMove(-1, 0, 0);
			}
		}
	}

	private void toggleLeftMove() {
		leftButton.setSelected(!leftButton.isSelected());
		// Turns read their rate from turnInput rather than speedInput.
		float speed = Float.valueOf(turnInput.getText().toString());
		if (leftButton.isSelected()) {
			tank.caterMove(1, 1, speed);
			rightButton.setSelected(false);
		} else {
			if (!rightButton.isSelected()) {
				tank.caterMove(1, 0, 0);
			}
		}
	}

	private void toggleRightMove() {
		rightButton.setSelected(!rightButton.isSelected());
		float speed = Float.valueOf(turnInput.getText().toString());
		if (rightButton.isSelected()) {
			tank.caterMove(1, -1, speed);
			leftButton.setSelected(false);
		} else {
			if (!leftButton.isSelected()) {
				tank.caterMove(1, 0, 0);
			}
		}
	}

	/* ********************* listener procedure ************************ */

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		int action = event.getAction();
		// Touch buttons act on press and release only; other actions such as ACTION_MOVE or
		// ACTION_CANCEL are ignored.
		switch (id) {
		case R.id.c_tank_turnLeft:
			if (action == MotionEvent.ACTION_DOWN) {
				stopLeftTrack();
			} else if (action == MotionEvent.ACTION_UP) {
				leftTrackForward();
			}
			break;
		case R.id.c_tank_turnRight:
			if (action == MotionEvent.ACTION_DOWN) {
				stopRightTrack();
			} else if (action == MotionEvent.ACTION_UP) {
				rightTrackForward();
			}
			break;
		case R.id.c_tank_fire:
			if (MotionEvent.ACTION_DOWN == action) {
				fireCannon();
			}
			break;
		}
		// Returning false leaves the event to the view's own handling, such as pressed state and
		// clicks.
		return false;
	}

	@Override
	public void onClick(View view) {
		// The four toggle buttons each flip one motion. The rest reset the tank, stop every
		// motion, or start a combined move.
		switch (view.getId()) {
		case R.id.c_tank_forward_unmulti:
			toggleForwardMove();
			break;

		case R.id.c_tank_turnleft_unmulti:
			toggleLeftMove();
			break;

		case R.id.c_tank_back_unmulti:
			toggleBackMove();
			break;

		case R.id.c_tank_turnright_unmulti:
			toggleRightMove();
			break;

		case R.id.c_tank_reset:
			resetTank();
			break;

		case R.id.c_tank_stop:
			stopAll();
			break;
		case R.id.c_tank_forward:
			startForward();
			break;
		case R.id.c_tank_back:
			startBack();
			break;
		default:
			break;
		}
	}
}
