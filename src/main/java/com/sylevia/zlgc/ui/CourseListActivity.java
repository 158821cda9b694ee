/*
 * Shows the locally installed courses as full-screen pages in a vertical pager. onCreate reads the
 * launch extras, builds the views and registers a course callback with the event manager from the
 * service binder. It then scans the course directory for course.json files. If any course
 * qualifies, the list is sorted and shown; otherwise a loading overlay appears and a bundled zip
 * is copied from assets and unpacked. The courses and fragments lists are appended in step by
 * addCourses and showCourses, and the pager adapter reads fragments for its count and pages.
 * onDestroy unregisters the callback and may stop the service.
 */
package com.sylevia.zlgc.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylevia.util.FileUtils;
import com.sylevia.view.VerticalViewPager;
import com.sylevia.zlgc.R;
import com.sylevia.zlgc.application.XDApplication;
import com.sylevia.zlgc.business.AppUpdate;
import com.sylevia.zlgc.business.interfaces.AppUpdateListenerManager;
import com.sylevia.zlgc.business.interfaces.CourseListCallback;
import com.sylevia.zlgc.course.Course;
import com.sylevia.zlgc.service.ServiceApi;
import com.sylevia.zlgc.service.ZLGCService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CourseListActivity extends FragmentActivity implements
		OnPageChangeListener, OnClickListener {
	private ImageView loadingIcon;
	private TextView titleView;
	private View overlayView;
	private boolean stopServiceOnExit;
	/**
	 * Course id taken from the "current_course_id" extra (default 0); removeOutdatedCourse never
	 * deletes the folder of a course with this cid.
	 */
	private int currentCourseId;

	private Handler handler;
	/**
	 * First element of FileUtils.getAppVersion, parsed to an int in onCreate.
	 */
	int appVersion;

	/**
	 * Computed once at construction, so register and unregister use the same key.
	 */
	private final Object listenerKey = toString();
	private CourseListCallback courseListener;
	private AppUpdateListenerManager eventBus;
	private ServiceApi serviceBinder;
	List<Course> courses = new ArrayList<Course>();
	/**
	 * Backing list for DummyAdapter: its size is the page count and position n shows
	 * fragments.get(n).
	 */
	List<PlaceholderFragment> fragments = new ArrayList<CourseListActivity.PlaceholderFragment>();
	BitmapCache imageLoader;

	/**
	 * Appends to the given list each subfolder course whose course.json gives cid 4 and version 2,
	 * e.g. cid 4 version 3 is skipped and cid 5 is ignored; a missing or empty directory leaves
	 * the list unchanged.
	 */
	final void loadLocalCourses(List<Course> courses) {
		Course course;
		String courseDirectoryName = XDApplication.courseDirectory;
		File courseDirectory = new File(courseDirectoryName);
		if (courseDirectory.exists()) {
			File[] fileList = courseDirectory.listFiles();
			if (fileList.length != 0) {
				for (File file : fileList) {
					if (file.isDirectory()) {
						String courseJsonFile = String.valueOf(file.getAbsolutePath())
								+ File.separator + "course.json";
						course = Course.jsonFileToObject(courseJsonFile);
						if (course != null && course.cid == 4) {
							// 只取出 cid 为 4 的课程
							if (course.version != 2) {
								// 只取出版本为 2 的课程
								continue;
							}
							// Marks the course as installed, so the fragment loads its logo from
							// disk instead of logoUrl.
							course.existLocal = true;
							courses.add(course);
						}
					}
				}
			}
		}
	}

	/**
	 * Only records the flag; onDestroy reads it after finish to decide whether to stop the
	 * service.
	 */
	final void finishAll(boolean stop) {
		stopServiceOnExit = stop;
		this.finish();
	}

	/**
	 * Overlay and both children are first made visible, then hidden as needed: showStatus(true,
	 * null) from onCreate leaves only the animated spinner with no title.
	 */
	final void showStatus(boolean showLoading, String text) {
		overlayView.setVisibility(View.VISIBLE);
		loadingIcon.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		if (showLoading) {
			AnimationDrawable animation = (AnimationDrawable) loadingIcon
					.getDrawable();
			if (animation != null) {
				animation.start();
			}
		} else {
			loadingIcon.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(text)) {
			titleView.setText(text);
		} else {
			titleView.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		titleView = (TextView) this.findViewById(R.id.titleText);
		loadingIcon = (ImageView) this.findViewById(R.id.loadingIcon);
		overlayView = this.findViewById(R.id.overlayView);
		// Registering a listener makes the overlay clickable, so while shown it takes touches;
		// onClick itself does nothing.
		overlayView.setOnClickListener(this);

		VerticalViewPager viewPager = (VerticalViewPager) this
				.findViewById(R.id.pager);
		pagerAdapter = new DummyAdapter(this, getSupportFragmentManager());
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageTransformer(true, new CoverPageTransformer(this));
	}

	private DummyAdapter pagerAdapter;

	private void deleteCourseFolder(Course course) {
		String folder = String.valueOf(XDApplication.courseDirectory) + File.separator
				+ course.folder;
		File file = new File(folder);
		FileUtils.deleteRecursively(file);
	}

	/**
	 * Handles only the first entry in downloaded with the same cid. Local v2, listed v3 and course
	 * not open: the local folder is deleted and v3 stays in the list. Listed v2 or v1, or the
	 * course is the current one: the listed entry is removed instead. The local course stays in
	 * courses in both cases.
	 */
	private void removeOutdatedCourse(Course course, List<Course> downloaded) {
		Course downloadedCourse;
		for (int i = 0; i < downloaded.size(); i++) {
			downloadedCourse = downloaded.get(i);
			if (downloadedCourse.cid != course.cid) {
				continue;
			}
			if (downloadedCourse.version > course.version
					&& this.currentCourseId != course.cid) {
				// 列表中的版本较高，且该课程目前不在打开状态，则删除本地课程
				this.deleteCourseFolder(course);
			} else {
				// 否则从列表中移除该课程
				downloaded.remove(i);
			}
			// Leaving right after the match also keeps the index-based remove from skipping
			// elements.
			break;
		}
	}

	/**
	 * 移除与本地课程重复的课程；若列表中的版本较高且该课程不在打开状态，则删除本地的低版本课程
	 * 
	 * @param downloaded
	 *            待过滤的课程列表
	 */
	final void removeAllOutdated(List<Course> downloaded) {
		Course course;
		// Each local course filters downloaded once, so a listed course matching no local cid is
		// kept.
		for (int i = 0; i < courses.size(); i++) {
			course = courses.get(i);
			removeOutdatedCourse(course, downloaded);
		}
	}

	/**
	 * 解压课程包
	 * 
	 * @param url
	 *            包文件路径
	 */
	private void downloadPackage(String url) {
		// Takes a local file path rather than a URL; the listener bound to this activity receives
		// the unzip results.
		FileUnzipper unzipper = new FileUnzipper();
		unzipper.startUnzip(url, new FileUnzipListener(this));
	}

	/**
	 * The parameter shadows the field: each element is appended to this.courses with a new
	 * fragment, with no sorting or duplicate check; pass notifyChanged false to batch updates.
	 */
	final void addCourses(final List<Course> courses, boolean notifyChanged) {
		Course course;
		for (int i = 0; i < courses.size(); i++) {
			course = courses.get(i);
			this.courses.add(course);
			fragments.add(new PlaceholderFragment(this, course));
		}
		if (notifyChanged) {
			pagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Removes, in place, courses whose isSuitForApp rejects the app version; the iterator's remove
	 * avoids a ConcurrentModificationException while looping.
	 */
	final void filterByAppVersion(List<Course> courses) {
		String[] versions = FileUtils.getAppVersion(this);
		// Integer.valueOf throws NumberFormatException if the first version string is not a whole
		// number.
		int version = Integer.valueOf(versions[0]);

		Iterator<Course> iterator = courses.iterator();
		while (iterator.hasNext()) {
			if (!iterator.next().isSuitForApp(version)) {
				iterator.remove();
			}
		}
	}

	public static class PlaceholderFragment extends Fragment {
		private View rootView;
		private Course course;
		final CourseListActivity activity;

		public PlaceholderFragment(CourseListActivity activity, Course course) {
			this.activity = activity;
			this.course = course;
		}

		public View getRootView() {
			return rootView;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// attachToRoot is false because the pager adds the returned view itself.
			rootView = inflater.inflate(R.layout.fragment_one, container, false);

			Drawable drawable = null;
			if (course.existLocal) {
				drawable = course.getLocalLogo(getResources());
			}

			ImageView logo = (ImageView) rootView
					.findViewById(R.id.courseLogo);
			TextView course_name = (TextView) rootView
					.findViewById(R.id.courseName);
			TextView course_desc = (TextView) rootView
					.findViewById(R.id.courseDesc);
			ImageView download_status = (ImageView) rootView
					.findViewById(R.id.downloadStatus);
			TextView download_progress = (TextView) rootView
					.findViewById(R.id.downloadProgress);
			// A nonzero opState means an operation is under way on this course, so the rebuilt
			// page shows the status icon and progress text and restarts the animation.
			if (course.opState != 0) {
				Log.i("game", "root view recreate..." + course.name);
				download_status.setVisibility(View.VISIBLE);
				download_progress.setVisibility(View.VISIBLE);
				AnimationDrawable animation = (AnimationDrawable) download_status
						.getDrawable();
				if (animation != null) {
					animation.start();
				}
			}

			// Either way the logo gets a CourseClickListener; without a local drawable the image
			// loader fetches the first logoUrl and reports to PlaceholderCallback.
			if (drawable != null) {
				logo.setImageDrawable(drawable);
				logo.setOnClickListener(new CourseClickListener(activity,
						course));
			} else {
				activity.imageLoader.displayImage(logo, course.logoUrl[0],
						new CourseClickListener(activity, course),
						new PlaceholderCallback(this));
			}

			return rootView;
		}

	}

	public static class DummyAdapter extends FragmentPagerAdapter {
		final CourseListActivity activity;

		public DummyAdapter(CourseListActivity activity, FragmentManager fm) {
			super(fm);
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return activity.fragments.get(position);
		}

		@Override
		@SuppressLint("DefaultLocale")
		public CharSequence getPageTitle(int position) {
			// Titles are 1-based: position 0 gives "Course 1".
			return String.format("Course %d", position + 1);
		}
	}

	/**
	 * Sorts the shared list in place using Course's natural order, then adds one fragment per
	 * course; calling it after fragments were already added would duplicate pages.
	 */
	final void showCourses() {
		List<Course> courses = this.courses;
		Collections.sort(courses);
		for (int i = 0; i < courses.size(); i++) {
			Course course = courses.get(i);
			fragments.add(new PlaceholderFragment(this, course));
		}

		this.pagerAdapter.notifyDataSetChanged();
	}

	final void hideOverlay() {
		// INVISIBLE rather than GONE keeps the overlay's layout space.
		overlayView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Copies the bundled zip into the course directory in 1 KB chunks; on any open, read or write
	 * failure it returns early, so the archive is unpacked only after a complete copy.
	 */
	private void copyAssetArchive(){
		int byteread=0;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		String fileName = new StringBuilder(String.valueOf(XDApplication.courseDirectory))
				.append(File.separator).append("cn.makecode.codetank.zip")
				.toString();
		try {
			outputStream = new FileOutputStream(fileName);
			inputStream = this.getAssets().open(
					"cn.makecode.codetank.zip");
			
			byte[] buffer = new byte[1024];  
	        // read returns -1 at end of stream, which ends the loop.
	        while ( (byteread = inputStream.read(buffer)) > 0) {  
	          outputStream.write(buffer, 0, byteread);  
	        } 
	        outputStream.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// 复制成功后再处理课程包
		downloadPackage(fileName);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_courses);

		Intent intent = getIntent();
		this.stopServiceOnExit = intent.getBooleanExtra(
				"stop_service", false);
		this.currentCourseId = intent.getIntExtra(
				"current_course_id", 0);

		String[] versions = FileUtils.getAppVersion(this);
		this.appVersion = Integer.valueOf(versions[0]);

		this.initViews();

		imageLoader = new BitmapCache(this.getApplicationContext(),
				getComponentName().getClassName(), true);
		// The binder from the service singleton provides the event manager used for registration.
		serviceBinder = (ServiceApi) ZLGCService.getInstance().getBinder();
		eventBus = serviceBinder.getSettingsApi();
		courseListener = new CourseLoadCallback(this);
		// 注册事件
		eventBus.register(listenerKey, courseListener);

		this.loadLocalCourses(courses);

		// Local courses are shown at once; with none, the bundled archive becomes the source of
		// courses.
		if (courses.size() > 0) {
			this.showCourses();
		} else {
			this.showStatus(true, null);
			
			this.copyAssetArchive();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (this.handler != null) {
			this.handler.removeCallbacksAndMessages(null);
		}

		// eventBus may be null if onCreate failed before assigning it.
		if (eventBus != null) {
			eventBus.unregister(listenerKey, courseListener);
		}

		// The service is stopped only when the stop_service extra or finishAll(true)
		// requested it.
		if (stopServiceOnExit) {
			Intent intent = new Intent(this, ZLGCService.class);
			this.stopService(intent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.course_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.sm_invite:
			startActivity(new Intent(this, InviteActivity.class));
			return true;
		case R.id.sm_about:
			AboutActivity.start(this);
			return true;
		case R.id.sm_feedback:
			startActivity(new Intent(this, WebActivity.class).putExtra("extra_title", item.getTitle().toString())
					.putExtra("extra_web_url", AppUpdate.baseUrl() + "/feedback.html"));
			return true;
		case R.id.sm_salad:
			startActivity(new Intent(this, SaladActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Registered with the pager in initViews; page changes need no handling here.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onClick(View view) {

	}

}
