/*
 * Closes the dialog for whichever button is pressed, ignoring which, and takes no other action.
 */
package com.sylevia.zlgc.ui;

import android.content.DialogInterface;

class GameDismissListener implements DialogInterface.OnClickListener {
    final GameActivity activity;

    GameDismissListener(GameActivity gameActivity) {
        activity = gameActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
