/*
 * When a field gains focus, makes it the activity's editField for keypad edits and sets input
 * validity by whether it holds text.
 */
package com.sylevia.zlgc.ui;

import android.view.View;
import android.widget.EditText;

class DefineFunctionHeadFocusListener implements View.OnFocusChangeListener {
    final DefineFunctionHeadActivity activity;

    DefineFunctionHeadFocusListener(DefineFunctionHeadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Loss of focus is ignored. The tag must be an Integer and the view an EditText, or the
        // casts throw.
        if (hasFocus == true) {
            activity.onFieldFocused((Integer) view.getTag());
            activity.editField = (EditText) view;
            activity.setInputValid(activity.editField.length() > 0);
        }
    }
}
