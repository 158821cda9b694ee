/*
 * The in-process binder that ZLGCService hands out. The getters return process-wide singletons,
 * and the user methods read or write the service's user field and preferences.
 */
package com.sylevia.zlgc.service;

import android.os.Binder;

import com.sylevia.zlgc.business.AppUpdate;
import com.sylevia.zlgc.business.CourseBusiness;
import com.sylevia.zlgc.business.UserBusiness;
import com.sylevia.zlgc.business.interfaces.AppUpdateListenerManager;
import com.sylevia.zlgc.business.interfaces.IAppUpdate;
import com.sylevia.zlgc.business.interfaces.TaggedListenerManager;
import com.sylevia.zlgc.dto.User;

class ServiceBinder extends Binder implements ServiceApi {

	ServiceBinder(ZLGCService s){
		service = s;
	}
	
	final ZLGCService service;
	
	@Override
	public TaggedListenerManager getBusinessApi(){
		return UserBusiness.getInstance();
	}
	
	@Override
	public AppUpdateListenerManager getSettingsApi(){
		return CourseBusiness.getInstance();
	}
	
	@Override
	public IAppUpdate getAppUpdater(){
		return AppUpdate.getInstance();
	}
	
	@Override
	public User getCurrentUser(){
		return service.user;
	}
	
	@Override
	public void saveUser(User user, boolean pwd){
		// Saves to the service's preferences before replacing the in-memory user that
		// getCurrentUser returns.
		User.save(user, service.prefs);
		service.user = user;
	}
	
	public User loadSavedUser(){
		// Reads service.prefs, so onStartCommand must have set prefs first.
		return User.load(service.prefs);
	}
	
}
