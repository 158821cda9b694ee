/*
 * Main-looper handler for user replies: codes -1 to -6 pass the payload's text as an error with no
 * user, code 1 parses the byte body with parseUser, and other codes are dropped.
 */
package com.sylevia.zlgc.business;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sylevia.util.FileUtils;
import com.sylevia.zlgc.dto.User;

class UserHandler extends Handler {
	final UserBusiness business;
	UserHandler(UserBusiness business, Looper looper) {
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
			business.dispatchUser(tag, msg.what, objs[1].toString(), null);
			break;
		case 1:
			String json = FileUtils.bytesToUtf8String((byte[]) objs[1]);
			User user = new User();
			errcode = UserBusiness.parseUser(json, user);
			if (errcode != 0)
				errmsg = errcode + "";
			// The User is passed even when errcode is non-zero, so it may be empty or only partly
			// filled.
			business.dispatchUser(tag, errcode, errmsg, user);
			break;
		default:
			break;
		}
	}
}
