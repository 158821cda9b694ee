/*
 * Declares the update operations plus the serializable request and response records they exchange;
 * listeners are registered by tag through ListenerManager.
 */
package com.sylevia.zlgc.business.interfaces;

import android.content.Context;

import java.io.Serializable;

public interface IAppUpdate extends ListenerManager {
	public void requestUpdate(Object tag, AppUpdateRequest request);

	public void checkUpdate(Object tag, Context context, String url, String name);

	/**
	 * Plain Serializable holder of the client's version and platform fields, all public.
	 */
	public static class AppUpdateRequest implements Serializable {
		private static final long serialVersionUID = 1L;
		public String appId;
		public int versionCode;
		public String versionName;
		public String osVersion;
		public String platform;
		public String syscode;
	}

	/**
	 * The response type delivered to AppUpdateCallback.onUpdateResult.
	 */
	public static class AppUpdateResponse implements Serializable {
		private static final long serialVersionUID = 1L;
		public String vername;
		public int vercode;
		public String url;
		public String downShortUrl;
		public int state;
		public String memo;
	}
}
