/*
 * Full-screen dialog that hosts the tank game surface with its music and sound players and
 * forwards pause, resume, background and Bluetooth-status calls to the surface. Back opens an exit
 * prompt and pauses the battle. The prompt's exit button leaves the battle, releases the audio and
 * dismisses the dialog, while its resume button or a cancel resumes the battle through the small
 * listener classes.
 */
package com.sylevia.zlgc.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.sylevia.zlgc.R;
import com.sylevia.zlgc.course.tank.Music;
import com.sylevia.zlgc.course.tank.Sound;
import com.sylevia.zlgc.course.tank.TankSurfaceView;
import com.sylevia.zlgc.jni.Game;

public class TankGameDialog extends Dialog implements View.OnClickListener,
		View.OnTouchListener {

	private GameActivity activity;
	private TankSurfaceView surfaceView;
	private Music music;
	private Sound sound;
	private AlertDialog alertDialog;

	public TankGameDialog(GameActivity activity, Game game, int level, int sid) {
		super(activity, sid);
		this.activity = activity;
		
		Window w = getWindow();

		w.setGravity(Gravity.FILL);
		w.setWindowAnimations(R.style.TankGameDialogAnim);
		surfaceView = new TankSurfaceView(activity, this);
		setContentView(surfaceView);
		surfaceView.setGameActivity(activity, game, level);

		sound = new Sound(activity);
		music = new Music(activity);
		surfaceView.setMusic(music);
		surfaceView.setSound(sound);
		// Puts the surface's drawing layer above the dialog window so the game is drawn on top.
		surfaceView.setZOrderOnTop(true);

		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		int densityDpi = dm.densityDpi;
		float xdpi = dm.density;
		float ydpi = dm.scaledDensity;
	}

	private void showExitConfirm() {
		alertDialog = new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.code_tank_exit_title))
				.setMessage(
						activity.getString(R.string.code_tank_exit_confirm_exit_message))
				.setPositiveButton(
						activity.getString(R.string.code_tank_exit_confirm_exit),
						new ExitConfirmClickListener(this))
				.setNegativeButton(
						activity.getString(R.string.code_tank_exit_confirm_resume),
						new ResumeClickListener(this))
				.setOnCancelListener(new ResumeCancelListener(this)).show();
	}

	public void pauseGame() {
		surfaceView.onPause();
	}

	public void onBluetoothStatus(int state, String message) {
		if (null != surfaceView) {
			surfaceView.onBTStatus(state, message);
		}
	}

	public void resumeGame() {
		surfaceView.onResume();
	}

	public void notifyBackground() {
		surfaceView.onBackground();
	}

	public boolean isMapSelected() {
		return surfaceView.mapSelected();
	}

	public void exitGame() {
		if (null != surfaceView) {
			surfaceView.leaveBattle();
		}
		// Both players are created only in the constructor, so after exitGame this dialog has no
		// usable audio.
		music.release();
		sound.release();

		dismiss();
		
	}

	public void pauseBattle() {
		if(null!=surfaceView) surfaceView.pauseBattle();
	}

	public void resumeBattle() {
		if(null!=surfaceView) surfaceView.resumeBattle();		
	}

	@Override
	public void onClick(View v) {
		

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onBackPressed() {
		// While the prompt is already showing, another back press does nothing, so prompts never
		// stack.
		if(null!=alertDialog && alertDialog.isShowing()) return;
		showExitConfirm();
		// The battle stays paused until the prompt's exit or resume button, or a cancel, ends it.
		pauseBattle();
		
	}

}
