/*
 * Handles the login reply for the invite screen. It shows a success or failure toast based on the
 * error code. Only on code 0 does it save the user through the service binder, open the course
 * list and finish the invite screen.
 */
package com.sylevia.zlgc.ui;

import android.content.Intent;
import android.widget.Toast;

import com.sylevia.zlgc.business.interfaces.UserCallback;
import com.sylevia.zlgc.dto.User;
import com.sylevia.zlgc.service.ServiceApi;
import com.sylevia.zlgc.service.ZLGCService;

// 登录回调类
class LoginCallback implements UserCallback {
    final InviteActivity activity;

    LoginCallback(InviteActivity act) {
        activity = act;
    }

    @Override
    public void onError(int error_code, String err_msg) {
    }

    @Override
    public void onUser(int errorCode, String errorMsg, User user) {
        Toast.makeText(activity, errorCode == 0 ? "登入成功" : "登入失败", Toast.LENGTH_SHORT).show();
        if (errorCode == 0) {
            ((ServiceApi) ZLGCService.getInstance().getBinder()).saveUser(user, false);
            Intent courseListIntent = new Intent(activity, CourseListActivity.class);
            // The course list receives stop_service set to true.
            courseListIntent.putExtra("stop_service", true);
            activity.startActivity(courseListIntent);
            activity.finish();
        }
    }
}
