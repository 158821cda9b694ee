/*
 * Click handler that calls SaladActivity.updateNutrients on every click; it keeps no state of its
 * own.
 */
package com.sylevia.zlgc.ui;

import android.view.View;

// 点击后更新营养数据的监听器
class SaladFirstClickListener implements android.view.View.OnClickListener {
    final SaladActivity activity;

    SaladFirstClickListener(SaladActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.updateNutrients();
    }
}
