/*
 * Dialog button handler that only dismisses the activity's deleteDialog, closing the delete prompt
 * without removing any file.
 */
package com.sylevia.zlgc.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final GameActivity activity;

    CancelDialogListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.activity.deleteDialog.dismiss();
    }
}
