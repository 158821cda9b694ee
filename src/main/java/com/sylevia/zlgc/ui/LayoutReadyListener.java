/*
 * Waits for the program layout's first global layout, unregisters itself so it runs once, then
 * posts course creation to the main handler.
 */
package com.sylevia.zlgc.ui;

import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GameActivity activity;

    LayoutReadyListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        this.activity.programLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.activity.mainHandler.post(new CreateCourseRunnable(this));
    }
}
