/*
 * Runs sound playback on the main thread. play posts a SoundRunnable to a main-looper Handler, and
 * release drops every post that has not run yet.
 */
package com.sylevia.zlgc.course.tank;

import android.os.Handler;
import android.os.Looper;

import com.sylevia.zlgc.ui.GameActivity;

public class Sound {
	GameActivity gameActivity;
	private Handler handler;
	
	public Sound(GameActivity gameActivity){
		this.gameActivity = gameActivity;
		this.handler = new Handler(Looper.getMainLooper());
	}
	
	public void play(String soundFileName){
		handler.post(new SoundRunnable(this, soundFileName));
	}
	
	public void release(){
		handler.removeCallbacksAndMessages(null);
	}
}
