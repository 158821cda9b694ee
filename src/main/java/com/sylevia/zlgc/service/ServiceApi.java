/*
 * The interface that clients of ZLGCService see: accessors for the business singletons and the app
 * updater, plus reading and saving the current user.
 */
package com.sylevia.zlgc.service;

import com.sylevia.zlgc.business.interfaces.AppUpdateListenerManager;
import com.sylevia.zlgc.business.interfaces.IAppUpdate;
import com.sylevia.zlgc.business.interfaces.TaggedListenerManager;
import com.sylevia.zlgc.dto.User;

public interface ServiceApi {

	IAppUpdate getAppUpdater();
	TaggedListenerManager getBusinessApi();
	AppUpdateListenerManager getSettingsApi();
	
	User getCurrentUser();
	void saveUser(User user, boolean pwd);
}
