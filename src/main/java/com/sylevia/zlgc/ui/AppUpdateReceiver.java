/*
 * Broadcast receiver that passes the pending update response held on the activity's mApp to
 * processAppUpdate when an action_app_update broadcast arrives.
 */
package com.sylevia.zlgc.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylevia.zlgc.business.interfaces.IAppUpdate;

class AppUpdateReceiver extends BroadcastReceiver {

	final BaseActivity activity;

	AppUpdateReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("action_app_update")) {
			if (activity.mApp.appUpdateResponse != null) {
				IAppUpdate.AppUpdateResponse resp = activity.mApp.appUpdateResponse;
				// Clearing the field before processing means one stored response is handled only
				// once, even if the broadcast repeats.
				activity.mApp.appUpdateResponse = null;
				activity.processAppUpdate(resp);
			}
		}
	}
}
