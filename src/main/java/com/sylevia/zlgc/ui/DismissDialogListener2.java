/*
 * Click handler that only dismisses the dialog it was constructed with.
 */
package com.sylevia.zlgc.ui;

import android.app.Dialog;
import android.view.View;

// 关闭对话框监听器2
class DismissDialogListener2 implements View.OnClickListener {
    private final Dialog dialog;

    DismissDialogListener2(Dialog d) {
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
