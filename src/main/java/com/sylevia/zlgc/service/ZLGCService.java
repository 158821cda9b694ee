/*
 * Background service that holds the logged-in user and starts the app update check. onCreate
 * registers the update callback and sends a request built from device and package info. The
 * callback stores the result on the application and may call sendUpdateBroadcast. onStartCommand
 * publishes the static instance and loads the saved user; onDestroy releases the business
 * singletons and clears the instance.
 */
package com.sylevia.zlgc.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.sylevia.util.FileUtils;
import com.sylevia.zlgc.application.XDApplication;
import com.sylevia.zlgc.business.AppUpdate;
import com.sylevia.zlgc.business.CachedBusiness;
import com.sylevia.zlgc.business.CourseBusiness;
import com.sylevia.zlgc.business.UserBusiness;
import com.sylevia.zlgc.business.interfaces.IAppUpdate;
import com.sylevia.zlgc.dto.User;

public class ZLGCService extends Service {

	private static ZLGCService instance;
	
	public static ZLGCService getInstance(){
		return instance;
	}

	public IBinder getBinder(){
		return binder;
	}
	
	User user;
	SharedPreferences prefs;
	private final ServiceBinder binder = new ServiceBinder(this); 
	final private com.sylevia.zlgc.business.interfaces.AppUpdateCallback updateCallback = new AppUpdateCallback(this);
	/**
	 * One tag, built from toString, identifies this service to both register and requestUpdate.
	 */
	final private Object updateTag = this.toString();
	
	final void sendUpdateBroadcast(Context context){
		Intent intent = new Intent();
		// BaseActivity listens for this action while it is started.
		intent.setAction("action_app_update");
		intent.putExtra("app_update", true);
		sendBroadcast(intent);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.i("game", "Service.onBind---"+intent);
		return binder;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		Log.i("game", "Service.onUnbind---"+intent);
		return super.onUnbind(intent);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("game", "ZLGCService.onCreate");
		XDApplication.ensureCourseDirectory();
		handler = new Handler(Looper.getMainLooper());
		
		//开启自动更新功能
		IAppUpdate update = binder.getAppUpdater();
		update.register(updateTag, updateCallback);
		
		IAppUpdate.AppUpdateRequest request = new IAppUpdate.AppUpdateRequest();
		request.osVersion = Build.MODEL+"-"+Build.VERSION.SDK;
		request.platform = "android";
		request.syscode = "0";
		String[] vers = FileUtils.getAppVersion(this);
		// vers[0] must be an integer string; otherwise Integer.valueOf throws
		// NumberFormatException and onCreate fails.
		request.versionCode = Integer.valueOf(vers[0]);
		request.versionName = vers[1];
		try {
			// If the lookup throws, appId stays unset and the request is still sent.
			request.appId = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) { 
			e.printStackTrace();
		}
		update.requestUpdate(updateTag, request);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("game", "ZLGCService.onDestroy");
		XDApplication app = (XDApplication)getApplication();
		app.flag = true;
		UserBusiness.release();
		CachedBusiness.release();
		AppUpdate.release();
		CourseBusiness.release();
		handler.removeCallbacksAndMessages(null);
		handler = null;
		instance = null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("game", "ZLGCService.onStartCommand");
		// The instance is set here, not in onCreate, so getInstance stays null between creation
		// and the first start command.
		instance = this;
		prefs = ((XDApplication)getApplication()).getPrefs();
		user = binder.loadSavedUser();
		Log.i("game", "ZLGCService.onStartCommand...load user="+user);
		if (user!=null && user.location!=null){
			String city = user.location.city;
		}
		// START_STICKY has the system recreate a killed service and call onStartCommand again,
		// which reloads the user.
		return START_STICKY;
	}
	
	private Handler handler;
	
}
