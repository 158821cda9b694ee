/*
 * Click handler that first dismisses its dialog, then opens the about screen with the clicked
 * view's context.
 */
package com.sylevia.zlgc.ui;

import android.app.Dialog;
import android.view.View;

// 关闭对话框并显示关于页面的监听器
class DismissAndAboutListener implements View.OnClickListener {
    private final Dialog dialog;

    DismissAndAboutListener(Dialog d) {
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AboutActivity.start(v.getContext());
    }
}
