/*
 * Click handler that submits the current text of the activity's code field as the invite code.
 */
package com.sylevia.zlgc.ui;

import android.view.View;

// 邀请提交监听器
class InviteSubmitListener implements android.view.View.OnClickListener {
    final InviteActivity activity;

    InviteSubmitListener(InviteActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.submitInviteCode(activity.codeEdt.getText().toString());
    }
}
