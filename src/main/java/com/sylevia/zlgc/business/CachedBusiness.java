/*
 * A singleton listener manager whose release empties its handler's message queue and drops the
 * instance.
 */
package com.sylevia.zlgc.business;

import android.os.Handler;

import com.sylevia.zlgc.business.interfaces.BaseListenerManager;
import com.sylevia.zlgc.business.interfaces.SimpleListenerManager;

public class CachedBusiness extends BaseListenerManager implements SimpleListenerManager {
	private Handler handler;
	
	private static CachedBusiness instance;
	public static void release() {
		if (instance != null) {
			instance.handler.removeCallbacksAndMessages(null);
			instance = null;
		}
	}
}
