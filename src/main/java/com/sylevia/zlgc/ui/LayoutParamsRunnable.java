package com.sylevia.zlgc.ui;

import android.widget.RelativeLayout;

import com.sylevia.util.DisplayUtils;

class LayoutParamsRunnable implements Runnable {
    final GameActivity activity;

    LayoutParamsRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // -1 is MATCH_PARENT height and the width follows the block board. Rule 11 is
        // ALIGN_PARENT_RIGHT, with 5dp left and right margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.activity.programView.getBlockBoardWidth(), -1);
        params.addRule(11);
        int dip2px = DisplayUtils.dip2px(this.activity, 5.0d);
        params.setMargins(dip2px, 0, dip2px, 0);
        this.activity.toolBar.setLayoutParams(params);
    }
}
