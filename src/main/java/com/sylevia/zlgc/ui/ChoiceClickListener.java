/*
 * Stores the index of the tapped single-choice item in restoreIndex. CopyFilesListener later reads
 * it to choose the folder to restore from.
 */
package com.sylevia.zlgc.ui;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final GameActivity activity;

    ChoiceClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.activity.restoreIndex = which;
    }
}
