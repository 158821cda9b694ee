/*
 * Parses course lists sent by the server and delivers them to listeners keyed by a tag object. On
 * the main looper, CourseHandler calls parseCourses with a fresh list and then dispatchCourses.
 * dispatchCourses calls onCourseList only on a CourseListCallback stored under the identical tag.
 * parseCourse maps each array item to a Course with Gson.
 */
package com.sylevia.zlgc.business;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.sylevia.zlgc.business.interfaces.AppUpdateListenerManager;
import com.sylevia.zlgc.business.interfaces.BaseListenerManager;
import com.sylevia.zlgc.business.interfaces.CourseListCallback;
import com.sylevia.zlgc.business.interfaces.Listener;
import com.sylevia.zlgc.course.Course;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseBusiness extends BaseListenerManager implements AppUpdateListenerManager {
	private final Handler handler = new CourseHandler(this, Looper.getMainLooper());
	
	private static CourseBusiness instance = null;
	protected CourseBusiness() {
		
	}
	int parseCourses(String json, List<Course> classes) {
		// Every path overwrites this value: it becomes the errcode, 100 when the text is not JSON
		// or lacks errcode or courses, or 101 when an item fails to map. Example: errcode 0 with
		// three courses where the third fails gives 101, and classes holds the first two.
		int ret = -1;
		try {
			JSONObject object = new JSONObject(json);
			ret = object.getInt("errcode");
			if (ret == 0) {
				final JSONArray array = object.getJSONArray("courses");
				if (array != null) {
					int len = array.length();
					JSONObject item = null;
					Course course = null;
					for (int i = 0; i < len; i++) {
						item = (JSONObject) array.get(i);
						course = parseCourse(item);
						if (course == null) {
							ret = 101;
							break;
						}
						classes.add(course);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = 100;
		}
		return ret;
	}
	public static CourseBusiness getInstance() {
		if (instance == null)
			instance = new CourseBusiness();
		return instance;
	}
	private Course parseCourse(JSONObject item) {
		Course ret = null;
		try {
			String json = item.toString();
			Gson gson = new Gson();
			ret = gson.fromJson(json, Course.class);
		} catch (Exception e) {
			e.printStackTrace();
			// A null result tells parseCourses to stop and report 101.
			ret = null;
		}
		return ret;
	}
	
	final void dispatchCourses(Object tag, int errcode, String errmsg, List<Course> courses) {
		Map<Object, Listener> listeners = getListeners();
		for (Object key : listeners.keySet()) {
			if (key == tag) {
				Listener listener = listeners.get(key);
				if (listener instanceof CourseListCallback)
					((CourseListCallback) listener).onCourseList(errcode, errmsg, courses);
			}
		}
	}
	public static void release() {
		if (instance != null) {
			instance.handler.removeCallbacksAndMessages(null);
			instance = null;
		}
	}
}
