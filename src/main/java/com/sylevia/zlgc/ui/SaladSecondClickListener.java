/*
 * Click handler that calls SaladActivity.clearInputs on every click; it keeps no state of its own.
 */
package com.sylevia.zlgc.ui;

import android.view.View;

// 点击后清空输入的监听器
class SaladSecondClickListener implements android.view.View.OnClickListener {
    final SaladActivity activity;

    SaladSecondClickListener(SaladActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.clearInputs();
    }
}
