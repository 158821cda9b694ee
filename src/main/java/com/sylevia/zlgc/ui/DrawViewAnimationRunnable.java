/*
 * When run, reports the stored from, to and tag values to the view's game through animationEnd,
 * then clears running.
 */
package com.sylevia.zlgc.ui;

class DrawViewAnimationRunnable implements Runnable {
    public int animationFrom;
    public int animationTo;
    public String animationTag;
    public boolean running;
    final DrawView view;

    DrawViewAnimationRunnable(DrawView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.game.animationEnd(animationFrom, animationTo, animationTag);
        running = false;
    }
}
