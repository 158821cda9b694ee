/*
 * Result callback bound to a course-list PlaceholderFragment; its onResult receives the success
 * flag and has an empty body.
 */
package com.sylevia.zlgc.ui;

class PlaceholderCallback implements ResultCallback {

	final CourseListActivity.PlaceholderFragment fragment;

	PlaceholderCallback(
			CourseListActivity.PlaceholderFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onResult(boolean succ) {
	}
}
