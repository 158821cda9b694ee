/*
 * A singleton that sends an invite code and delivers user results to listeners keyed by a tag
 * object. setTag starts an InviteTask on a new thread, and the reply reaches handler, whose
 * UserHandler fills a User with parseUser and calls dispatchUser. passwordHandler routes reset
 * replies to dispatchFailure. Both dispatch methods compare keys by identity and call only a
 * UserCallback.
 */
package com.sylevia.zlgc.business;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.sylevia.zlgc.business.interfaces.BaseListenerManager;
import com.sylevia.zlgc.business.interfaces.Listener;
import com.sylevia.zlgc.business.interfaces.TaggedListenerManager;
import com.sylevia.zlgc.business.interfaces.UserCallback;
import com.sylevia.zlgc.dto.User;

import java.util.Map;

import org.json.JSONObject;

public class UserBusiness extends BaseListenerManager implements TaggedListenerManager {
	private final Handler passwordHandler = new PasswordHandler(this, Looper.getMainLooper());
	final Handler handler = new UserHandler(this, Looper.getMainLooper());
	
	private static UserBusiness instance = null;
	protected UserBusiness() {
		
	}
	public static int parseUser(String json, User user) {
		// Returns the server errcode, or 100 if the text is not JSON, lacks errcode, or has
		// errcode 0 but lacks uid, sid or name. sex, age and type default to 0, and account
		// defaults to an empty string. Fields are set in order, so a missing name leaves uid and
		// sid already filled.
		int ret = -1;
		try {
			JSONObject object = new JSONObject(json);
			ret = object.getInt("errcode");
			if (ret == 0) {
				user.uid = object.getString("uid");
				user.sid = object.getString("sid");
				user.name = object.getString("name");
				user.sex = object.optInt("sex");
				user.age = object.optInt("age");
				user.type = object.optInt("type");
				user.account=object.optString("account");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = 100;
		}
		return ret;
	}
	public static UserBusiness getInstance() {
		if (instance == null)
			instance = new UserBusiness();
		return instance;
	}
	final void dispatchFailure(Object tag, int errcode, String errmsg) {
		Map<Object, Listener> listeners = getListeners();
		for (Object key : listeners.keySet()) {
			if (key == tag) {
				Listener listener = listeners.get(key);
				if (listener instanceof UserCallback)
					((UserCallback) listener).onError(errcode, errmsg);
			}
		}
	}
	final void dispatchUser(Object tag, int errcode, String errmsg, User user) {
		Map<Object, Listener> listeners = getListeners();
		for (Object key : listeners.keySet()) {
			if (key == tag) {
				Listener listener = listeners.get(key);
				if (listener instanceof UserCallback)
					((UserCallback) listener).onUser(errcode, errmsg, user);
			}
		}
	}
	public static void release() {
		if (instance != null) {
			instance.handler.removeCallbacksAndMessages(null);
			instance.passwordHandler.removeCallbacksAndMessages(null);
			instance = null;
		}
	}
	@Override
	public void setTag(Object tag, String code) {
		JsonObject object = new JsonObject();
		object.addProperty("invitecode", code);
		String json = object.toString();
		new Thread(new InviteTask(this, tag, json)).start();
	}
	
}
