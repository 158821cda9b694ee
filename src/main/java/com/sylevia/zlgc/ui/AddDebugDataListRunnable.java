/*
 * Appends every DebugData in the list to the game's debug list, then shows the status panel and
 * notifies the debug adapter so the list view redraws.
 */
package com.sylevia.zlgc.ui;

import com.sylevia.zlgc.course.DebugData;

import java.util.List;

class AddDebugDataListRunnable implements Runnable {
    private final List data;
    final GameActivity activity;

    AddDebugDataListRunnable(GameActivity activity, List data) {
        this.activity = activity;
        this.data = data;
    }

    @Override // java.lang.Runnable
    public void run() {
        for (int i = 0; i < this.data.size(); i++) {
            // Each element is cast to DebugData, so any other element type throws
            // ClassCastException.
            this.activity.game.debugDataList.add((DebugData) this.data.get(i));
        }
        this.activity.showStatusPanel();
        this.activity.debugAdapter.notifyDataSetChanged();
    }
}
