/*
 * When the tank dialog closes, clears tankDialog so DialogCloseRunnable sees no battle showing,
 * and tells the draw view the debug dialog was dismissed.
 */
package com.sylevia.zlgc.ui;

import android.content.DialogInterface;

class DismissCallbackListener implements DialogInterface.OnDismissListener {
    final GameActivity activity;

    DismissCallbackListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        this.activity.tankDialog = null;
        this.activity.drawView.onDebugDialogDismissed();
    }
}
