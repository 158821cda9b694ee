package com.sylevia.zlgc.ui;

import android.view.View;

class ScrollToBottomDelayedRunnable implements Runnable {
    final GameActivity activity;

    ScrollToBottomDelayedRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Scrolls the function list to its bottom.
        this.activity.functionScroll.fullScroll(View.FOCUS_DOWN);
    }
}
