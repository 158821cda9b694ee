/*
 * Opens the activity's mainMenu popup when the attached view is tapped, without changing any other
 * state.
 */
package com.sylevia.zlgc.ui;

import android.view.View;

class ShowPopupMClickListener implements View.OnClickListener {
    final GameActivity activity;

    ShowPopupMClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.mainMenu.show();
    }
}
