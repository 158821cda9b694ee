/*
 * Plays a random battle track and keeps a loop of tracks running on the main-thread handler until
 * release. Each play picks a track and asks the activity to play it. It then posts itself again
 * after that track's length plus 10 to 29 seconds.
 */
package com.sylevia.zlgc.course.tank;

import android.os.Handler;
import android.os.Looper;

import com.sylevia.zlgc.application.XDApplication;
import com.sylevia.zlgc.ui.GameActivity;

import java.io.File;
import java.util.Random;

public class Music {
	
	private GameActivity gameActivity;
	
	private String[] bg = {"battle_bg1.mp3", "battle_bg2.mp3", "battle_bg3.mp3", "battle_bg4.mp3"};
	/**
	 * Track lengths in seconds, in the same order as bg.
	 */
	private int[] bgLength = {41, 47, 35, 32};
	private String win = "win.mp3";
	private String lost = "lost.mp3";
	private int current;
	private Random random;
	private Handler handler;
	
	private int count;
	
	public Music(GameActivity activity) {
		gameActivity = activity;
		random = new Random();
		handler = new Handler(Looper.getMainLooper());
	}
	
	final void play() {
		current = random.nextInt(bg.length);
		String path = XDApplication.courseDirectory + File.separator + "cn.makecode.codetank/audio/" + bg[current];
		gameActivity.playMusicFile(path);
		count++;
		// Example: track 1 (47 s) with nextInt returning 5 posts the next play after 62000 ms.
		post((bgLength[current] + random.nextInt(20) + 10) * 1000);
	}
	
	private void post(int time) {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				play();
			}
		}, time);
	}
	
	public void playBackground() {
		// count is above 0 after the first play, so repeated calls don't start a second loop;
		// release does not reset it.
		if (count == 0) {
			play();
		}
	}
	
	public void release() {
		gameActivity.pauseMusic();
		// Removing all callbacks cancels the pending play, which stops the loop.
		handler.removeCallbacksAndMessages(null);
	}
}
