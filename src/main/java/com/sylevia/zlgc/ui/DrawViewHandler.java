/*
 * Drives DrawView redraws on the given looper: message 1 starts a repeating redraw every arg1
 * milliseconds, and message 0 cancels it and redraws once.
 */
package com.sylevia.zlgc.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DrawViewHandler extends Handler {
    int delay = 40;
    private Runnable redrawRunnable = new DrawViewRedrawRunnable(this);

    final DrawView view;

    DrawViewHandler(DrawView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void handleMessage(Message message) {
        view.state = 3;
        if (message.what == 1) {
            delay = message.arg1;
            post(redrawRunnable);
        } else if (message.what == 0) {
            // Null removes all pending callbacks and messages, including the self-reposting redraw
            // runnable, which ends the loop.
            removeCallbacksAndMessages(null);
            view.invalidate();
        }
    }
}
