/*
 * On a long press, if the program layout has more than one child, selects program items from index
 * 1 and toggles the second child. The press is consumed in either case.
 */
package com.sylevia.zlgc.ui;

import android.view.View;

class LongClickChildDeleteListener implements View.OnLongClickListener {
    final GameActivity activity;

    LongClickChildDeleteListener(GameActivity activity) {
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
