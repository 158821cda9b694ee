/*
 * Runnable that Sound posts; when the handler runs it, it asks the game activity to play the named
 * sound file.
 */
package com.sylevia.zlgc.course.tank;

class SoundRunnable implements Runnable {
	
	public SoundRunnable(Sound sound,String soundFileName){
		this.sound = sound;
		this.soundFileName = soundFileName;
	}
	
	private String soundFileName;
	
	final Sound sound;

	@Override
	public void run() {
		sound.gameActivity.playSoundFile(soundFileName,false);
	}

}
