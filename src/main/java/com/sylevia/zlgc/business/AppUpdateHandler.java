/*
 * Runs on the main looper and turns replies to the update request into AppUpdate listener
 * callbacks; each message carries an Object[] whose first element is the request tag.
 */
package com.sylevia.zlgc.business;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sylevia.util.FileUtils;
import com.sylevia.zlgc.business.interfaces.IAppUpdate.AppUpdateResponse;

class AppUpdateHandler extends Handler {
	final AppUpdate appUpdate;
	AppUpdateHandler(AppUpdate appUpdate, Looper looper) {
		super(looper);
		this.appUpdate = appUpdate;
	}
	@Override
	public void handleMessage(Message msg) {
		Object[] objs = (Object[]) msg.obj;
		Object tag = objs[0];
		int errcode = 0;
		String errmsg = null;
		// Codes -1 to -6 are failures whose second element is passed on as text, code 1 carries
		// the reply body as bytes, and any other code is dropped.
		switch (msg.what) {
		case -2:
		case -3:
		case -4:
		case -5:
		case -6:
		case -1:
			errcode = msg.what;
			errmsg = objs[1].toString();
			appUpdate.dispatchResult(tag, errcode, errmsg, null);
			break;
		case 1:
			String json = FileUtils.bytesToUtf8String((byte[]) objs[1]);
			AppUpdateResponse[] resp = new AppUpdateResponse[1];
			String[] message = new String[1];
			errcode = appUpdate.parseResponse(json, resp, message);
			if (errcode != 0)
				errmsg = errcode + "\n" + message[0];
			appUpdate.dispatchResult(tag, errcode, errmsg, resp[0]);
			break;
		default:
			break;
		}
	}
}
