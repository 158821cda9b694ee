/*
 * Opens the activity's functionMenu popup when the attached view is tapped, without changing any
 * other state.
 */
package com.sylevia.zlgc.ui;

import android.view.View;

class ShowPopupNClickListener implements View.OnClickListener {
    final GameActivity activity;

    ShowPopupNClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.functionMenu.show();
    }
}
