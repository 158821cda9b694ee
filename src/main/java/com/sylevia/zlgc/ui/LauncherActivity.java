/*
 * Splash screen that shows the app version and runs LauncherStartTask after 3 seconds.
 * bindZlgcService binds to ZLGCService. enterApp unbinds and makes sure a current user exists,
 * creating and saving a default one if none is stored. It then opens CourseListActivity with
 * stop_service set, or stops the service when no user is available, and the activity finishes in
 * every case.
 */
package com.sylevia.zlgc.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import com.sylevia.util.DisplayUtils;
import com.sylevia.util.FileUtils;
import com.sylevia.zlgc.R;
import com.sylevia.zlgc.dto.User;
import com.sylevia.zlgc.service.ServiceApi;
import com.sylevia.zlgc.service.ZLGCService;

/**
 * 游戏初始界面
 */
public class LauncherActivity extends Activity {
	
	private Handler uiHandler;
	private ServiceConnection serviceConnection;
	
	/**
	 * 绑定Service
	 */
	final void bindZlgcService() {
		Intent service = new Intent(this, ZLGCService.class);
		serviceConnection = new LauncherServiceConnection(LauncherActivity.this);
		// Flag 0 means the bind does not create the service; it connects only if the service is
		// already running.
		bindService(service, serviceConnection, 0);
	}
	
	final void enterApp() {
		// Unbinds and clears the field so onDestroy does not unbind a second time.
		if (serviceConnection != null) {
			unbindService(serviceConnection);
			serviceConnection = null;
		}
		ZLGCService service = ZLGCService.getInstance();
		ServiceApi api = (ServiceApi) service.getBinder();
		User user = api.getCurrentUser();
		if (user == null) {
			user = new User();
			user.account = "10000000000";
			user.name = getString(R.string.user_default_name);
			user.uid = "0";
			user.sid = "0";
			api.saveUser(user, false);
			if (api == null || api.getCurrentUser() == null) {
				stopService(new Intent(this, ZLGCService.class));
			} else {
				Intent intent = new Intent(this, CourseListActivity.class);
				intent.putExtra("stop_service", true);
				startActivity(intent);
			}
		} else {
			// A stored name equal to this literal is replaced with the resource default name.
			if (user.name.equals("游客")) {
				user.name = getString(R.string.user_default_name);
			}
			if (api == null || api.getCurrentUser() == null) {
				stopService(new Intent(this, ZLGCService.class));
			} else {
				Intent intent = new Intent(this, CourseListActivity.class);
				intent.putExtra("stop_service", true);
				startActivity(intent);
			}
		}

		// Reached on every branch, so the launcher never stays in the back stack.
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);
		Log.i("game", DisplayUtils.getScreenInfo(this));
		
		((TextView) findViewById(R.id.version)).setText(FileUtils
				.getAppVersion(this)[1]);
		
		// 延时启动
		uiHandler = new Handler(Looper.getMainLooper());
		// The delay is in milliseconds; onDestroy removes the task if the screen closes first.
		uiHandler.postDelayed(new LauncherStartTask(this), 3000);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (uiHandler != null) {
			// Passing null removes every pending callback and message, including the start task.
			uiHandler.removeCallbacksAndMessages(null);
		}
		if (serviceConnection != null) {
			unbindService(serviceConnection);
		}
	}

	
}
