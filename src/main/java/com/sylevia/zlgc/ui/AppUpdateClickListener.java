/*
 * Click handler for an app-update dialog button. It closes the dialog, reaches the running
 * ZLGCService's binder to get its updater, and starts an update check with the URL and version
 * name from the stored response.
 */
package com.sylevia.zlgc.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.sylevia.zlgc.business.interfaces.IAppUpdate;
import com.sylevia.zlgc.service.ServiceApi;
import com.sylevia.zlgc.service.ZLGCService;

class AppUpdateClickListener implements View.OnClickListener {

	final BaseActivity activity;

	private final Dialog dialog;

	private final IAppUpdate.AppUpdateResponse response;

	AppUpdateClickListener(BaseActivity activity, Dialog dialog,
			IAppUpdate.AppUpdateResponse response) {
		this.activity = activity;
		this.dialog = dialog;
		this.response = response;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// A missing service shows a toast, while a null binder or updater just does nothing.
		ZLGCService s = ZLGCService.getInstance();
		if (s != null) {
			ServiceApi bn = (ServiceApi) s.getBinder();
			if (bn != null) {
				IAppUpdate iau = bn.getAppUpdater();
				if (iau != null) {
					iau.checkUpdate(this, activity.getApplicationContext(),
							this.response.url, this.response.vername);
					// Response state 2 also quits the activity right after the check starts; any
					// other state leaves it open.
					if (this.response.state == 2) {
						activity.quit();
					}
				}
			}
		} else {
			Toast.makeText(activity, "服务未启动", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
