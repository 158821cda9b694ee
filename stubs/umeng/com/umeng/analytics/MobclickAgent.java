/*
 * Stand-in for the Umeng analytics SDK (not served by any registry): the two members the app
 * calls, which only log the page pause and resume instead of reporting them to Umeng.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	/** Page paused (the SDK's onPause). */
	public static void a(Context context) {
		Log.i("MobclickAgent", "pause " + context);
	}

	/** Page resumed (the SDK's onResume). */
	public static void b(Context context) {
		Log.i("MobclickAgent", "resume " + context);
	}
}
