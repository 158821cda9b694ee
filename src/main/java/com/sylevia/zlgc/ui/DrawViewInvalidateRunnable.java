/*
 * Reloads the view's current lesson by passing its own lesson field back to loadLesson.
 */
package com.sylevia.zlgc.ui;

class DrawViewInvalidateRunnable implements Runnable {
    final DrawView view;

    DrawViewInvalidateRunnable(DrawView drawView) {
        this.view = drawView;
    }

    @Override
    public void run() {
        view.loadLesson(view.lesson);
    }
}
