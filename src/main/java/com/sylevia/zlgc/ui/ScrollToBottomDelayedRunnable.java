package com.sylevia.zlgc.ui;

class ScrollToBottomDelayedRunnable implements Runnable {
    final GameActivity activity;

    ScrollToBottomDelayedRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // 130 is View.FOCUS_DOWN; scrolls the function list to its bottom.
        this.activity.functionScroll.fullScroll(130);
    }
}
