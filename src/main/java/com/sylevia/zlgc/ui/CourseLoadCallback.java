package com.sylevia.zlgc.ui;

import android.widget.Toast;

import com.sylevia.zlgc.R;
import com.sylevia.zlgc.business.interfaces.CourseListCallback;
import com.sylevia.zlgc.course.Course;

import java.util.List;

class CourseLoadCallback implements CourseListCallback {

	final CourseListActivity activity;

	CourseLoadCallback(CourseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCourseList(int code, String message, List<Course> list) {
		// Any nonzero code shows the raw message as a toast before the fuller handling below.
		if(code !=0){
			String str= (code==0?"course count="+list.size():message);
			Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
		}
		if (code == 0) {
			activity.filterByAppVersion(list);
			// With courses already shown, the fresh list prunes outdated entries and adds the
			// rest as pages. Otherwise it replaces the list outright.
			if (activity.courses.size() > 0) {
				activity.removeAllOutdated(list);
				if (list.size() > 0) {
					activity.addCourses(list, true);
				}
			} else {
				activity.courses = list;
				activity.showCourses();
			}
			activity.hideOverlay();
		} else {
			// With nothing loaded, the status overlay reports the code. Negative codes use the
			// load-error text and positive ones the server-error text.
			if (activity.courses.size() == 0) {
				String str = String.format(
						activity.getString((code < 0) ? R.string.ERROR_LOAD_COURSES
								: R.string.SERVER_FAILED_PROCESS_REQUEST) , code);

				activity.showStatus(false, str);

			} else {
				int s = (code < 0) ? R.string.load_courses_failed
						: R.string.load_courses_failed2;
				Toast.makeText(activity, String.format(activity.getString(s), code),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
