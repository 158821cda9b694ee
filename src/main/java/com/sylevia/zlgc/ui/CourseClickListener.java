/*
 * Click handler for a course entry. It checks the app version against the course's allowed range,
 * then launches GameActivity with the course's boot script, or uses a toast to say why it cannot.
 */
package com.sylevia.zlgc.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sylevia.zlgc.R;
import com.sylevia.zlgc.course.Course;

public class CourseClickListener implements View.OnClickListener {
	final CourseListActivity activity;
	private Course course;

	public CourseClickListener(CourseListActivity activity, Course course) {
		this.activity = activity;
		this.course = course;
	}

	@Override
	public void onClick(View v) {
		// A course with minimum 5 rejects app version 4. A maximum of 0 or less means no upper
		// limit, so with maximum 0 every version at or above the minimum passes.
		if (activity.appVersion < course.appMinVersion) {
			Toast.makeText(
					activity,
					activity.getString(R.string.app_low_min_version)
							+ course.appMinVersion, Toast.LENGTH_SHORT).show();
		} else if (course.appMaxVersion > 0
				&& activity.appVersion > course.appMaxVersion) {
			Toast.makeText(
					activity,
					activity.getString(R.string.app_more_max_version)
							+ course.appMaxVersion, Toast.LENGTH_SHORT).show();
		} else {
			// Once the version checks pass, the course must also exist locally and have a
			// non-empty boot script before anything launches.
			if (!course.existLocal) {
				Toast.makeText(activity,
						activity.getString(R.string.need_fetch_course_resource),
						Toast.LENGTH_SHORT).show();
			} else if (!TextUtils.isEmpty(course.boot)) {
				Context context = v.getContext();
				Intent intent = new Intent(context, GameActivity.class);
				intent.putExtra("extra_init_lua", course.boot);
				intent.putExtra("extra_course", course);
				context.startActivity(intent);
				// finishAll runs only after the game activity has been started from this click.
				activity.finishAll(false);
			} else {
					Toast.makeText(v.getContext(),
							activity.getString(R.string.lua_file_lost),
							Toast.LENGTH_SHORT).show();
				
			}
		}
	}
}
