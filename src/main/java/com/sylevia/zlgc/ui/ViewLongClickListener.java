/*
 * Toggles the pressed view's selection on a long press and returns true, consuming the event so no
 * click fires afterwards.
 */
package com.sylevia.zlgc.ui;

import android.view.View;

class ViewLongClickListener implements View.OnLongClickListener {
    final GameActivity activity;

    ViewLongClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View v) {
        this.activity.toggleSelected(v);
        return true;
    }
}
