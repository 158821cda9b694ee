/*
 * Dialog button handler that only dismisses the activity's restoreDialog, closing the restore
 * prompt without copying any file.
 */
package com.sylevia.zlgc.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final GameActivity activity;

    DismissDialogListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.activity.restoreDialog.dismiss();
    }
}
