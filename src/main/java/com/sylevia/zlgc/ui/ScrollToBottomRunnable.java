package com.sylevia.zlgc.ui;

import android.view.View;

class ScrollToBottomRunnable implements Runnable {
    final GameActivity activity;

    ScrollToBottomRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The function list scrolls to its end.
        this.activity.functionScroll.fullScroll(View.FOCUS_DOWN);
    }
}
