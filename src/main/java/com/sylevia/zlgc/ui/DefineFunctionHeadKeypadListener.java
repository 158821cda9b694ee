/*
 * Applies on-screen keypad presses to the activity's current editField and keeps the activity's
 * input-valid flag in step with the field.
 */
package com.sylevia.zlgc.ui;

import android.view.View;
import android.widget.TextView;

import com.sylevia.zlgc.R;

class DefineFunctionHeadKeypadListener implements View.OnClickListener {
    final DefineFunctionHeadActivity activity;

    DefineFunctionHeadKeypadListener(DefineFunctionHeadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_keypad_clean) {
            activity.editField.setText("");
            activity.setInputValid(false);
        } else if (viewId == R.id.btn_keypad_backspace) {
            // At cursor 0 nothing is deleted; validity drops only once the field is empty.
            int cursor = activity.editField.getSelectionStart();
            if (cursor > 0) {
                activity.editField.getEditableText().delete(cursor - 1, cursor);
            }
            if (activity.editField.length() <= 0) {
                activity.setInputValid(false);
            }
        } else {
            String text = ((TextView) view).getText().toString();
            // One-character non-digit labels sort outside "0" to "9" and mark the input valid;
            // digit labels leave validity as it is.
            if (text.compareTo("0") < 0 || text.compareTo("9") > 0) {
                activity.setInputValid(true);
            }
            int cursor = activity.editField.getSelectionStart();
            // Inserts at the selection start, so a key's text goes in at the cursor, not at the
            // end.
            activity.editField.getEditableText().insert(cursor, text);
        }
    }
}
