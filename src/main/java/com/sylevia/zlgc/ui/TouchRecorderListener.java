/*
 * Stores each touch event on the activity as lastTouchEvent and returns false, so the event still
 * reaches the view's own click and long-click handling.
 */
package com.sylevia.zlgc.ui;

import android.view.MotionEvent;
import android.view.View;

class TouchRecorderListener implements View.OnTouchListener {
    final GameActivity activity;

    TouchRecorderListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.lastTouchEvent = event;
        return false;
    }
}
