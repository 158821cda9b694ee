/*
 * Opens the activity's variableMenu popup when the attached view is tapped, without changing any
 * other state.
 */
package com.sylevia.zlgc.ui;

import android.view.View;

class ShowPopupLClickListener implements View.OnClickListener {
    final GameActivity activity;

    ShowPopupLClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.variableMenu.show();
    }
}
