/*
 * Asks the server whether a newer app version exists, and downloads an update package through the
 * system DownloadManager. requestUpdate packs the caller's version details into JSON and runs an
 * AppUpdateRequestTask on a new thread. The reply comes back as a message to the main-looper
 * handler, which parses it with parseResponse and passes it to dispatchResult. Listeners are keyed
 * by a tag object, and release drops pending messages and the singleton, so the next getInstance
 * starts fresh.
 */
package com.sylevia.zlgc.business;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.sylevia.zlgc.R;
import com.sylevia.zlgc.business.interfaces.AppUpdateCallback;
import com.sylevia.zlgc.business.interfaces.BaseListenerManager;
import com.sylevia.zlgc.business.interfaces.IAppUpdate;
import com.sylevia.zlgc.business.interfaces.IAppUpdate.AppUpdateRequest;
import com.sylevia.zlgc.business.interfaces.IAppUpdate.AppUpdateResponse;
import com.sylevia.zlgc.business.interfaces.Listener;

import java.io.StringReader;
import java.util.Map;

import org.json.JSONObject;

public class AppUpdate extends BaseListenerManager implements IAppUpdate {
	static final String URL_GET_UPDATE = "/index.php/version/index/get";		//获取app版本管理的url

	/** The server's base address: the system property zlgc.server, read on each request. */
	public static String baseUrl() {
		// The default applies only when the property is unset; it has no trailing slash because
		// each appended path starts with one.
		return System.getProperty("zlgc.server", "http://203.0.113.6:8080");
	}
	
	/**
	 * Created on the main looper so that parsing and listener callbacks run on the UI thread; it
	 * is package-private so the request task can give it to HttpPoster as the reply target.
	 */
	final Handler handler = new AppUpdateHandler(this, Looper.getMainLooper());
	private DownloadManager downloadManager;
	
	private static AppUpdate instance = null;
	
	private AppUpdate() {

	}

	/**
	 * @param json json string
	 * @param response responses
	 * @param message errmsg
	 * @return errcode
	 */
	final int parseResponse(String json, AppUpdateResponse[] response, String[] message) {
		// 101 also covers text that is not JSON or has no errcode, and 100 means errcode was 0 but
		// Gson could not map the body. Example: {"errcode":5,"errmsg":"x"} returns 5, sets
		// message[0] to "x" and leaves response[0] null.
		int ret = 101;
		try {
			JSONObject object = new JSONObject(json);
			ret = object.getInt("errcode");
			message[0] = object.optString("errmsg");
			if (ret == 0) {
				try {
					Gson gson = new Gson();
					JsonReader reader = new JsonReader(new StringReader(json));
					reader.setLenient(true);
					response[0] = gson.fromJson(reader, AppUpdateResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
					ret = 100;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = 101;
		}
		return ret;
	}

	public static AppUpdate getInstance() {
		if (instance == null)
			instance = new AppUpdate();
		return instance;
	}

	final void dispatchResult(Object tag, int errcode, String errmsg, AppUpdateResponse resp) {
		Map<Object, Listener> listeners = getListeners();
		// Keys are compared with ==, so only the listener stored under the identical tag object is
		// called, and a listener that is not an AppUpdateCallback is skipped.
		for (Object key : listeners.keySet()) {
			if (key == tag) {
				Listener listener = listeners.get(key);
				if (listener instanceof AppUpdateCallback)
					((AppUpdateCallback) listener).onUpdateResult(errcode, errmsg, resp);
			}
		}
	}

	public static void release() {
		if (instance != null) {
			// Clearing the queue keeps replies that were posted but not yet handled from reaching
			// listeners after release.
			instance.handler.removeCallbacksAndMessages(null);
			instance = null;
		}
	}

	@Override
	public void checkUpdate(Object tag, Context ctx, String url, String name) {
		// Enqueues a system download of the file at url; this method makes no query to the update
		// server.
		downloadManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// 设置允许使用的网络类型，这里是移动网络和wifi都可以
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(false);
		// 设置一些基本显示信息
		request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setVisibleInDownloadsUi(true);
		request.setDestinationInExternalPublicDir("/sylevia/codetank/download", ctx.getString(R.string.app_apk_name));
		// A null name becomes empty, so the title format gets an empty string instead of "null".
		if (name == null)
			name = "";
		request.setTitle(String.format(ctx.getString(R.string.upgrade_title), name));
		request.setDescription(ctx.getString(R.string.upgrade_content));
		downloadManager.enqueue(request);
	}

	@Override
	public void requestUpdate(Object tag, AppUpdateRequest req) {
		JsonObject object = new JsonObject();
		object.addProperty("vercode", req.versionCode);									//当前版本号
		object.addProperty("platform", req.platform);									//平台
		object.addProperty("syscode", req.syscode);										//系统号
		object.addProperty("os",req.osVersion);											//系统版本号
		object.addProperty("appid",req.appId);											//APPID
		String json = object.toString();
		// Returns at once; the network call runs on a new thread, and the outcome reaches the
		// tag's listener later through handler.
		new Thread(new AppUpdateRequestTask(this, tag, json)).start();
	}
}
