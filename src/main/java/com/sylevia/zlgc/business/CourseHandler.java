/*
 * Main-looper handler for course replies, whose message obj is an Object[] of tag then payload.
 * Codes -1 to -6 pass the payload's text as the error with no list, code 1 parses the byte body
 * into courses, and other codes are ignored.
 */
package com.sylevia.zlgc.business;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sylevia.util.FileUtils;
import com.sylevia.zlgc.course.Course;

import java.util.ArrayList;
import java.util.List;

class CourseHandler extends Handler {
	final CourseBusiness business;
	CourseHandler(CourseBusiness business, Looper looper) {
		super(looper);
		this.business = business;
	}
	@Override
	public void handleMessage(Message msg) {
		Object[] objs = (Object[]) msg.obj;
		Object tag = objs[0];
		int errcode = 0;
		String errmsg = null;
		switch (msg.what) {
		case -2:
		case -3:
		case -4:
		case -5:
		case -6:
		case -1:
			business.dispatchCourses(tag, msg.what, objs[1].toString(), null);
			break;
		case 1:
			String json = FileUtils.bytesToUtf8String((byte[]) objs[1]);
			List<Course> classes = new ArrayList<Course>();
			errcode = business.parseCourses(json, classes);
			if (errcode != 0)
				errmsg = errcode + "";
			business.dispatchCourses(tag, errcode, errmsg, classes);
			break;
		default:
			break;
		}
	}
}
