/*
 * Invalidates the view, then reposts itself after the handler's current delay, so a changed delay
 * applies on the next cycle.
 */
package com.sylevia.zlgc.ui;

class DrawViewRedrawRunnable implements Runnable {
    final DrawViewHandler handler;

    DrawViewRedrawRunnable(DrawViewHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.view.invalidate();
        handler.postDelayed(this, handler.delay);
    }
}
