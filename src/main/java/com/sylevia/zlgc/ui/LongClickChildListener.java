/*
 * When more than child 0 exists, a long press selects program items from index 1 and toggles child
 * 1's selection. It returns true even when nothing happens.
 */
package com.sylevia.zlgc.ui;

import android.view.View;

class LongClickChildListener implements View.OnLongClickListener {
    final GameActivity activity;

    LongClickChildListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View v) {
        if (this.activity.programLayout.getChildCount() > 1) {
            this.activity.selectItems(this.activity.programItems, 1);
            this.activity.toggleSelected(this.activity.programLayout.getChildAt(1));
        }
        return true;
    }
}
