/*
 * On a media error, releases the activity's music player and logs the what and extra codes under
 * the tag "game".
 */
package com.sylevia.zlgc.ui;

import android.media.MediaPlayer;
import android.util.Log;

class MediaErrorListener implements MediaPlayer.OnErrorListener {
    final GameActivity activity;

    MediaErrorListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.activity.musicPlayer.release();
        Log.e("game", "media player onError = " + what + "," + extra);
        // Returning false makes the player also call its completion listener.
        return false;
    }
}
