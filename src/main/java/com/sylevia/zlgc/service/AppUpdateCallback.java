/*
 * Stores each update check response on the application, null included. It asks the service to
 * broadcast only when result is 0 and the response has a positive state.
 */
package com.sylevia.zlgc.service;

import com.sylevia.zlgc.application.XDApplication;
import com.sylevia.zlgc.business.interfaces.IAppUpdate;

class AppUpdateCallback implements com.sylevia.zlgc.business.interfaces.AppUpdateCallback {

	final ZLGCService service;
	
	AppUpdateCallback(ZLGCService s){
		service = s;
	}
	@Override
	public void onUpdateResult(int result, String msg, IAppUpdate.AppUpdateResponse resp) {
		((XDApplication)service.getApplication()).appUpdateResponse = resp;
		if (result==0 && resp!=null && resp.state>0)
			service.sendUpdateBroadcast(service);
	}

}
