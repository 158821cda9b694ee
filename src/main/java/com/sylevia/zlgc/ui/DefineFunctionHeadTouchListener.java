/*
 * Consumes every touch by returning true, so the view's own touch handling never runs; focus is
 * requested only when the finger lifts.
 */
package com.sylevia.zlgc.ui;

import android.view.MotionEvent;
import android.view.View;

class DefineFunctionHeadTouchListener implements View.OnTouchListener {
    final DefineFunctionHeadActivity activity;

    DefineFunctionHeadTouchListener(DefineFunctionHeadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.requestFocus();
        }
        return true;
    }
}
