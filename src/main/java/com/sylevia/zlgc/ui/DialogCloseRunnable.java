package com.sylevia.zlgc.ui;

import android.widget.Toast;

import com.sylevia.zlgc.R;

class DialogCloseRunnable implements Runnable {
    private final int mode;
    final GameActivity activity;

    DialogCloseRunnable(GameActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Only mode 1 (the script's codeTankExit) acts: a showing tank battle is left, otherwise
        // completion is toasted.
        if (this.mode == 1) {
            if (this.activity.tankDialog == null || !this.activity.tankDialog.isShowing()) {
                Toast.makeText(this.activity, R.string.course_completed, Toast.LENGTH_SHORT).show();
            } else {
                this.activity.tankDialog.exitGame();
            }
        }
    }
}
