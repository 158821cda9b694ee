/*
 * Click handler that opens a confirm dialog, built from fixed strings, telling the user how to get
 * an invite code.
 */
package com.sylevia.zlgc.ui;

import android.view.View;

// 邀请信息监听器
class InviteCodeInfoListener implements android.view.View.OnClickListener {
    final InviteActivity activity;

    InviteCodeInfoListener(InviteActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        InviteActivity.showConfirmDialog(v.getContext(), "获取邀请码", "加入指令工场官方QQ群，免费获取邀请码。", "不了，谢谢", "马上获取");
    }
}
