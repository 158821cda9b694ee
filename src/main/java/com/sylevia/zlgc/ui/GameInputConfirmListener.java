/*
 * Confirms a name-entry dialog: an empty entry leaves the dialog open and does nothing, while any
 * text closes it and then saves, renames or creates a program with that name according to what.
 */
package com.sylevia.zlgc.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

class GameInputConfirmListener implements View.OnClickListener {
    private final Dialog dialog;
    private final int what;
    private final EditText input;
    final GameActivity activity;

    GameInputConfirmListener(GameActivity activity, EditText input, Dialog dialog, int newWhat) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
        this.what = newWhat;
    }

    @Override
    public void onClick(View v) {
        String inputValue = input.getText().toString();
        if (!TextUtils.isEmpty(inputValue)) {
            dialog.dismiss();
            // Values 1, 2 and 3 select saving programItems, renaming and creating; any other value
            // only closes the dialog.
            if (what == 1) {
                activity.saveProgramItems(activity.programItems, inputValue);
            } else if (what == 2) {
                activity.renameProgram(inputValue);
            } else if (what == 3) {
                activity.createProgram(inputValue);
            }
        }
    }
}
