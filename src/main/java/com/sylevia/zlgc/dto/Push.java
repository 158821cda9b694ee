/*
 * Models one push notification and keeps each user's notification list as Gson JSON under key
 * push_list in a private SharedPreferences file named push_table_ plus the user id. parsePush
 * builds an unread Push from server JSON; the instance writeToSP prepends it to the stored list,
 * and delete and the static writeToSP replace the whole stored list.
 */
package com.sylevia.zlgc.dto;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sylevia.util.FileUtils;
import com.sylevia.zlgc.enumconst.PushType;
import com.sylevia.zlgc.enumconst.TaskType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class Push implements Serializable {

	private static final long serialVersionUID = 1L;

	public int pushid;
	public int taskId;
	public int uid;
	public String nick;
	public TaskType type;

	public PushType push_category;
	public String subject;
	public Date taskTime;
	public Date createTime;
	public String address;
	public int selecteduid;
	public String content;
	public String selectednick;
	public int authResult;
	public String reason;
	public String title;

	public Date pushTime;
	public boolean read;

	// 删除某个push
	public static boolean delete(Context context, String userid,
			ArrayList<Push> pushlst, Push delPush) {
		boolean result = false;
		// remove matches by equals, which Push does not override, so delPush must be the very
		// object held in pushlst; only then is the list written back.
		if (pushlst.remove(delPush)) {
			writeToSP(context, userid, pushlst);
			result = true;
		}
		return result;
	}

	public static ArrayList<Push> loadFromSP(Context context, String userid) {
		SharedPreferences prefs = context.getSharedPreferences("push_table_"
				+ userid, Context.MODE_PRIVATE);
		String json = prefs.getString("push_list", null);
		ArrayList<Push> pushlst = null;
		// Returns null, not an empty list, when nothing is stored or the stored string is empty.
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			pushlst = gson.fromJson(json, new PushListToken().getType());
		}
		return pushlst;
	}

	public static Push parsePush(String json) {
		Push push = new Push();
		try {
			JSONObject obj = new JSONObject(json);
			// pushid and pushtime are required: getInt and getString throw when they are missing,
			// and the catch turns that into a null result; the other keys use opt getters that
			// fall back to 0 or an empty string.
			push.pushid = obj.getInt("pushid");
			push.pushTime = FileUtils.parseDate(obj.getString("pushtime"));
			push.read = false;
			push.taskId = obj.optInt("activityid");
			push.uid = obj.optInt("uid");
			push.nick = obj.optString("nick");
			String typeStr = obj.optString("activitytype");
			if (!TextUtils.isEmpty(typeStr)) {
				// valueOf throws IllegalArgumentException for a name outside TaskType, which also
				// makes parsePush return null.
				push.type = TaskType.valueOf(typeStr);
			}
			push.subject = obj.optString("subject");
			String taskTimeStr = obj.optString("activitytime");
			if (!TextUtils.isEmpty(taskTimeStr)) {
				push.taskTime = FileUtils.parseDate(taskTimeStr);
			}
			String createTimeStr = obj.optString("createtime");
			if (!TextUtils.isEmpty(createTimeStr)) {
				push.createTime = FileUtils.parseDate(createTimeStr);
			}
			push.address = obj.optString("addr");
			push.selecteduid = obj.optInt("selecteduid");
			push.selectednick = obj.optString("selectednick");
			push.authResult = obj.optInt("result");
			push.reason = obj.optString("reason");
		} catch (Exception e) {
			e.printStackTrace();
			push = null;
		}
		return push;
	}

	public static int noReadCount(List<Push> pushlst) {
		int count = 0;
		if (pushlst != null && pushlst.size() > 0) {
			for (Push push : pushlst) {
				if (!push.read) {
					count++;
				}
			}
		}
		return count;
	}

	public void writeToSP(Context context, String userid) {
		ArrayList<Push> pushlst = loadFromSP(context, userid);
		if (pushlst == null) {
			pushlst = new ArrayList<Push>();
		}
		// Inserting at index 0 keeps the stored list newest first.
		pushlst.add(0, this);
		writeToSP(context, userid, pushlst);
	}

	public static void writeToSP(Context context, String userid,
			ArrayList<Push> pushlst) {
		Gson gson = new Gson();
		String json = gson.toJson(pushlst);
		SharedPreferences prefs = context.getSharedPreferences("push_table_"
				+ userid, Context.MODE_PRIVATE);
		prefs.edit().putString("push_list", json).commit();
	}
}
