/*
 * Records the tapped choice index in result[0], so a listener holding the same array can read it
 * later, as GameUriOpenListener reads selected[0].
 */
package com.sylevia.zlgc.ui;

import android.content.DialogInterface;

class GameSingleChoiceListener implements DialogInterface.OnClickListener {
    private final int[] result;
    final GameActivity activity;

    GameSingleChoiceListener(GameActivity activity, int[] result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result[0] = which;
    }
}
