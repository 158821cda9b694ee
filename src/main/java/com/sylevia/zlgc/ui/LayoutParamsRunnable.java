package com.sylevia.zlgc.ui;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sylevia.util.DisplayUtils;

class LayoutParamsRunnable implements Runnable {
    final GameActivity activity;

    LayoutParamsRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The height matches the parent and the width follows the block board, aligned to the
        // parent's right with 5dp left and right margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.activity.programView.getBlockBoardWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int margin = DisplayUtils.dip2px(this.activity, 5.0d);
        params.setMargins(margin, 0, margin, 0);
        this.activity.toolBar.setLayoutParams(params);
    }
}
