/*
 * Unzip completion callback for the course list. It hides the overlay in every case; on success it
 * reloads local data into the current courses and shows them if there are any, and otherwise it
 * shows an extraction-error toast.
 */
package com.sylevia.zlgc.ui;

import android.util.Log;
import android.widget.Toast;

import com.sylevia.zlgc.R;

class FileUnzipListener implements UnzipCallback {

	final CourseListActivity activity;

	FileUnzipListener(CourseListActivity activity) {
		this.activity = activity;
	}


	@Override
	public void fileUnzipCallback(boolean succ) {
		Log.i("game", "un zip " + succ);
		activity.hideOverlay();
		if (succ) {
			activity.loadLocalCourses(activity.courses);
			if (activity.courses.size() > 0) {
				activity.showCourses();
			}
		} else {
			Toast.makeText(activity,
					activity.getString(R.string.file_extract_failed),
					Toast.LENGTH_SHORT).show();
		}
	}

}
