/*
 * Starts the activity's music player only once preparation finishes, so start is never called on
 * an unprepared player.
 */
package com.sylevia.zlgc.ui;

import android.media.MediaPlayer;

class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    final GameActivity activity;

    MediaPreparedListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public void onPrepared(MediaPlayer mp) {
        this.activity.musicPlayer.start();
    }
}
