/*
 * Receives an app update check's status code, message and response.
 */
package com.sylevia.zlgc.business.interfaces;

public abstract interface AppUpdateCallback extends Listener {

	public abstract void onUpdateResult(int code, String msg,
			IAppUpdate.AppUpdateResponse response);
}
