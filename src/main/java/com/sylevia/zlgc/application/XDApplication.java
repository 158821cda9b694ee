/*
 * Application object holding process-wide state. On start it caches the display metrics and opens
 * private shared preferences named after the package. It then picks a course directory, on
 * external storage when that is mounted and under internal files otherwise, and creates the
 * directory if it is absent. On each configuration change it maps the locale to a numeric language
 * code stored in BlockFactory.language.
 */
package com.sylevia.zlgc.application;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import com.sylevia.zlgc.blockview.BlockFactory;
import com.sylevia.zlgc.business.interfaces.IAppUpdate.AppUpdateResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class XDApplication extends Application {

	public static DisplayMetrics displayMetrics;

	/**
	 * Set in onCreate; any read before that sees null.
	 */
	public static String courseDirectory;

	/**
	 * Shared by any code holding the application instance; nothing here reads or clears it.
	 */
	public Map<String, Object> extras = new HashMap<String, Object>();

	public AppUpdateResponse appUpdateResponse;
	private SharedPreferences prefs;
	public final String userNameKey = "username";
	public boolean flag;


	public SharedPreferences getPrefs() {
		return prefs;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		String locale = newConfig.locale.toString();
		// Compares whole locale strings, so zh_CN maps to 0, zh_TW maps to 2, and anything else,
		// including a plain zh, maps to 1.
		if (Locale.CHINA.toString().equals(locale)) {
			BlockFactory.language = 0;
		} else if (Locale.TAIWAN.toString().equals(locale)) {
			BlockFactory.language = 2;
		} else
			BlockFactory.language = 1;
		Log.i("codetank", locale);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		displayMetrics = getResources().getDisplayMetrics();
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;
		int densityDPI = displayMetrics.densityDpi;
		float density = displayMetrics.density;
		float scaleDensity = displayMetrics.scaledDensity;
		// Kept for getPrefs, which returns null if it is called before onCreate.
		prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

		boolean sdCardExist = Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState());
		// courseDirectory must be set before ensureCourseDirectory, which builds its File from it.
		if (sdCardExist) {
			courseDirectory = Environment.getExternalStorageDirectory().getPath()
					+ "/sylevia/codetank/course";
		} else {
			courseDirectory = getFilesDir().getPath()
					+ "/sylevia/codetank/course";
		}
		ensureCourseDirectory();

	}

	/**
	 * Requires onCreate to have run so that courseDirectory is set; mkdirs also creates missing
	 * parent directories, and its result is only logged.
	 */
	public static void ensureCourseDirectory() {
		File f = new File(courseDirectory);
		if (!f.exists()) {
			Log.i("game", "ok..." + f.mkdirs());
		}
	}
}
