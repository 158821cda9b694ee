/*
 * Runnable that captures a text and an int when it is built and passes both to
 * GameActivity.runCallbackNow when run.
 */
package com.sylevia.zlgc.ui;

// GameActivity 回调任务
class GameActivityRunnable implements Runnable {
    final GameActivity activity;
    private String text;
    private int value;

    public GameActivityRunnable(GameActivity act, String t, int v) {
        activity = act;
        text = t;
        value = v;
    }

    @Override
    public void run() {
        activity.runCallbackNow(text, value);
    }
}
