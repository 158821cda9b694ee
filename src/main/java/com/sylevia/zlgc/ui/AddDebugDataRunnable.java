/*
 * Adds one DebugData entry to the game's debug list, shows the status panel, and notifies the
 * debug adapter so the view shows the new entry.
 */
package com.sylevia.zlgc.ui;

import com.sylevia.zlgc.course.DebugData;

class AddDebugDataRunnable implements Runnable {
    private final DebugData data;
    final GameActivity activity;

    AddDebugDataRunnable(GameActivity activity, DebugData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.game.debugDataList.add(this.data);
        this.activity.showStatusPanel();
        this.activity.debugAdapter.notifyDataSetChanged();
    }
}
