/*
 * Receives the music player's completion event and does nothing with it, leaving the player in its
 * completed state.
 */
package com.sylevia.zlgc.ui;

import android.media.MediaPlayer;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final GameActivity activity;

    MediaCompletionListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public void onCompletion(MediaPlayer mp) {
    }
}
