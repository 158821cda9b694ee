package com.sylevia.zlgc.ui;

class ScrollToBottomRunnable implements Runnable {
    final GameActivity activity;

    ScrollToBottomRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // 130 is View.FOCUS_DOWN, so the function list scrolls to its end.
        this.activity.functionScroll.fullScroll(130);
    }
}
