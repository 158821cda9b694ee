/*
 * Main-looper handler that turns a password-reset reply into a UserCallback.onError call; for a
 * byte body, only the errcode is read, through FileUtils.getErrorCode.
 */
package com.sylevia.zlgc.business;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sylevia.util.FileUtils;

class PasswordHandler extends Handler {
	final UserBusiness business;
	PasswordHandler(UserBusiness business, Looper looper) {
		super(looper);
		this.business = business;
	}
	@Override
	public void handleMessage(Message msg) {
		Object[] objs = (Object[]) msg.obj;
		Object tag = objs[0];
		int errcode = 0;
		String errmsg = null;
		switch (msg.what) {
		case -2:
		case -3:
		case -4:
		case -5:
		case -6:
		case -1:
			business.dispatchFailure(tag, msg.what, objs[1].toString());
			break;
		case 1:
			String json = FileUtils.bytesToUtf8String((byte[]) objs[1]);
			errcode = FileUtils.getErrorCode(json);
			if (errcode != 0)
				errmsg = "重置密码失败\n" + errcode;
			// Success also goes through dispatchFailure, so it arrives as onError with errcode 0
			// and a null message.
			business.dispatchFailure(tag, errcode, errmsg);
			break;
		default:
			break;
		}
	}
}
