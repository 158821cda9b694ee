/*
 * Receives a course list together with its status code and message.
 */
package com.sylevia.zlgc.business.interfaces;

import com.sylevia.zlgc.course.Course;

import java.util.List;

public abstract interface CourseListCallback extends Listener {

	public abstract void onCourseList(int code, String msg, List<Course> courseList);
}
