/*
 * Holds the signed-in user's profile and per-course scores, stored as Gson JSON under key userInfo
 * in the given preferences or those from XDApplication.getPrefs. load returns null until save has
 * written a user; clear empties that whole preferences file. addCourseScore keeps at most one
 * score per course id.
 */
package com.sylevia.zlgc.dto;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sylevia.zlgc.application.XDApplication;
import com.sylevia.zlgc.course.CourseScore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	public int type;

	public int sex;
	
	public MyLocation location;
	
	public List<Medal> medals;
	
	public String name; // 用户名
	
	public List<CourseScore> courseScores;
	
	public String uid; // UID 用户标识符 唯一
	
	public String account; // 账号 手机号

	public String password; // 密码

	public String sid; // 服务器验证标识
	
	public String likeness;
	public int age;
	public Date registerDate, loginDate, logoutDate;
	// 已购买的课程id集合
	public int[] buycid;
	
	
	public static User load(XDApplication app) {
		return load(app.getPrefs());
	}

	public static User load(SharedPreferences prefs) {
		User user = null;
		String userJoson = prefs.getString("userInfo", null);
		if (userJoson != null) {
			user = new Gson().fromJson(userJoson,User.class);
		}
		return user;
	}

	public static void save(User user, XDApplication app) {
		save(user, app.getPrefs());
	}

	public static void save(User user, SharedPreferences prefs) {
		String userJoson = null;
		if (user != null) {
			userJoson = new Gson().toJson(user);
		}
		// For a null user putString gets null, which removes the key, so a later load returns
		// null.
		prefs.edit().putString("userInfo", userJoson).commit();
	}

	public static void clear(XDApplication app) {
		clear(app.getPrefs());
	}

	public static void clear(SharedPreferences prefs) {
		// Removes every key in the file, not only userInfo.
		prefs.edit().clear().commit();
	}

	public CourseScore getCourseScore(int cid) {
		CourseScore sc = null;
		if (this.courseScores != null) {
			for (int i = 0; i < courseScores.size(); i++) {
				CourseScore temp = courseScores.get(i);
				// Returns the first matching entry, or null when there is none.
				if (temp.getCourseId() == cid) {
					sc = temp;
					break;
				}
			}
		}
		return sc;
	}

	public boolean updateCourseScore(int cid, int index, int stars) {
		boolean success = false;
		if (this.courseScores != null) {
			for (int i = 0; i < courseScores.size(); i++) {
				CourseScore temp = courseScores.get(i);
				if (temp.getCourseId() == cid) {
					// Delegates the lesson update to CourseScore; false means no score for cid
					// exists, and nothing is added.
					temp.updateLessonScore(index, stars);
					success = true;
					break;
				}
			}
		}
		return success;
	}

	public void addCourseScore(CourseScore sc) {
		if (this.courseScores == null) {
			this.courseScores = new ArrayList<CourseScore>();
		}

		for (int i = 0; i < courseScores.size(); i++) {
			// An existing entry with the same course id wins; the new sc is dropped without
			// replacing it.
			if (this.courseScores.get(i).getCourseId() == sc.getCourseId()) {
				return;
			}
		}
		this.courseScores.add(sc);
	}

	public String getTitle() {
		// Falls back to account when name is null or empty.
		return !TextUtils.isEmpty(name) ? name : account;
	}
}
