package com.sylevia.zlgc.ui;

class RunScriptRunnable implements Runnable {
    final GameActivity activity;

    RunScriptRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // scriptCode and scriptLesson are read when this runs, not when it is constructed.
        this.activity.game.runLuaScript(this.activity.scriptCode, this.activity.scriptLesson);
    }
}
