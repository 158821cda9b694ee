/*
 * Focus listener for DefineBlockActivity. When a view gains focus, it records that view's unit
 * type and makes it the current input field, so it must only be attached to EditText views or the
 * cast fails.
 */
package com.sylevia.zlgc.ui;

import android.view.View;
import android.widget.EditText;

class BlockFocusListener implements View.OnFocusChangeListener {
    final DefineBlockActivity activity;

    BlockFocusListener(DefineBlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.focusedUnitType = activity.getUnitType(v);
            activity.inputField = (EditText) v;
        }
    }
}
