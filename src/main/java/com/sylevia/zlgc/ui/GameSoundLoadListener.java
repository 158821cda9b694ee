/*
 * Plays each sample as soon as SoundPool finishes loading it, if loadedSounds has an entry for its
 * sample id.
 */
package com.sylevia.zlgc.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

class GameSoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final GameActivity activity;

    GameSoundLoadListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadComplete(SoundPool sp, int sampleId, int status) {
        Log.i("game", String.format("java : sound load complete, sampleId = %d, status = %d", sampleId, status));
        // Status 0 means the load succeeded; any other status is only logged.
        if (status == 0) {
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // The rate is the music stream's volume. Example: volume 6 of a maximum of 15 plays
            // at rate 0.4.
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float rate = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
            Object[] items = activity.loadedSounds.get(sampleId);
            if (items != null) {
                // items[1] is the loop count passed to play (0 plays once, -1 loops forever), and
                // the stream id play returns replaces items[0]; priority is 1 and playback speed
                // 1.0.
                items[0] = Integer.valueOf(sp.play(sampleId, rate, rate, 1, ((Integer) items[1]).intValue(), 1.0f));
                activity.loadedSounds.put(sampleId, items);
            }
        }
    }
}
