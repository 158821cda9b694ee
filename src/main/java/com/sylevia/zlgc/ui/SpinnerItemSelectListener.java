package com.sylevia.zlgc.ui;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemSelectListener implements AdapterView.OnItemSelectedListener {
    final GameActivity activity;

    SpinnerItemSelectListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // When skipLessonSelection is true, one event is skipped, then the flag is cleared.
        // Position 0 selects lesson 1.
        if (!this.activity.skipLessonSelection) {
            this.activity.selectLessonAt(position + 1);
        }
        this.activity.skipLessonSelection = false;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
