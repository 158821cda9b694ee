/*
 * A course's catalogue metadata, read from and written to JSON with Gson, plus its download
 * lifecycle. download starts a Downloader with this object as the callback. downloadCallback shows
 * progress for code 1, starts unzipping on code 2, and otherwise returns to idle.
 * fileUnzipCallback hides the progress views and, on success, writes course.json into the course
 * folder. The context and fragment saved by download are shared by both callbacks, and opState
 * moves 0 → 1 → 2 → 3 → 0.
 */
package com.sylevia.zlgc.course;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylevia.util.FileUtils;
import com.sylevia.util.NinePatchLoader;
import com.sylevia.util.SizeFormat;
import com.sylevia.zlgc.R;
import com.sylevia.zlgc.application.XDApplication;
import com.sylevia.zlgc.ui.CourseListActivity;
import com.sylevia.zlgc.ui.DownloadCallback;
import com.sylevia.zlgc.ui.Downloader;
import com.sylevia.zlgc.ui.FileUnzipper;
import com.sylevia.zlgc.ui.UnzipCallback;

import java.io.File;
import java.io.Serializable;

/**
 * 课程组织
 */
public class Course implements DownloadCallback, UnzipCallback, Serializable,
		Comparable<Course> {

	private static final long serialVersionUID = 1L;

	/** 课程ID */
	public int cid;
	/** 版本号 */
	public int version;
	/** 版本适用最小应用版本 */
	public int appMinVersion;
	/** 版本适用最大应用版本，-1为无限制 */
	public int appMaxVersion;
	/**
	 * 显示顺序，升序排列
	 */
	public int sort;
	/**
	 * 难度
	 */
	public int difficult;
	/**
	 * 课程名
	 */
	public String name;
	/**
	 * 适合年龄
	 */
	public int ageMin;

	/**
	 * 适合年龄
	 */
	public int ageMax;

	/**
	 * 课程数
	 */
	public int lessonCount;

	/**
	 * 课程概述
	 */
	public String overview;

	/**
	 * 启动文件
	 */
	public String boot;
	/**
	 * logo图
	 */
	public String[] logoUrl;
	/**
	 * 下载地址
	 */
	public String zipUrl;

	/**
	 * 课程所占空间
	 */
	public int size;

	/**
	 * 是否已下载到本地
	 */
	public boolean existLocal;

	/**
	 * 课程所在文件夹
	 */
	public String folder;

	/**
	 * 操作状态，0:不操作，1：下载中，2：下载完成，3：解压中
	 */
	public int opState;

	/**
	 * 课程状态
	 */
	public int download;

	/**
	 * 价格
	 */
	public int price;

	private Object score;
	private Object fragment;
	private Object context;

	public Course() {
	}

	public Course(String name, String folder) {
		this.name = name;
		this.folder = folder;
	}

	/**
	 * Grabs the context for the failure toast before clearing fragment and context, so that those
	 * two are null when Gson writes the object. Sets existLocal first so the saved
	 * courseDirectory/folder/course.json records the course as present locally.
	 */
	private boolean createCourseJsonFile() {
		Context ctx = (Context) context;
		boolean ret = true;
		String text = "";
		fragment = null;
		context = null;
		existLocal = true;
		String path = XDApplication.courseDirectory + File.separator + folder
				+ File.separator + "course.json";

		ret = Course.objectToJsonFile(this, path);
		if (!ret) {
			text = "文件创建" + (ret ? "成功\n" : "失败\n") + name;
			Toast t = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
			t.show();
		}
		return ret;
	}

	/**
	 * Builds two lines: the formatted total size, then the formatted amount done. The opState
	 * argument does not affect the text.
	 */
	private String getProgressText(int opState, int done, int total) {
		StringBuilder sb = new StringBuilder();
		sb.append(SizeFormat.formatSize(total));
		sb.append("\n");
		sb.append(SizeFormat.formatSize(done));

		return sb.toString();
	}

	/**
	 * The archive sits beside the course folder, as courseDirectory/folder.zip.
	 */
	private String getZipFileName() {
		return XDApplication.courseDirectory + File.separator
				+ this.folder + ".zip";
	}

	/**
	 * Returns null when the text read is null or empty; otherwise Gson fills every matching field.
	 */
	public static Course jsonFileToObject(String path) {
		String json = FileUtils.readFileToString(path);
		Course c = null;
		if (json != null && json.length() > 0) {
			Gson gson = new Gson();
			c = gson.fromJson(json, Course.class);
		}
		return c;
	}

	public static boolean objectToJsonFile(Course c, String path) {
		Gson gson = new Gson();
		String json = gson.toJson(c);
		return FileUtils.writeStringToFile(json, path);
	}

	public static Bundle toBundle(Course c) {
		Bundle b = new Bundle();
		// Stored under the key "Course", which toCourse reads back.
		b.putSerializable("Course", c);
		return b;
	}

	public static Course toCourse(Bundle b) {
		return (Course) b.getSerializable("Course");
	}

	@Override
	public int compareTo(Course c) {
		// Orders ascending by sort: a sort of 2 against 5 gives -3, so the 2 comes first.
		return this.sort - c.sort;
	}

	/**
	 * 请求下载课程资源包
	 */
	public void download(Context context, CourseListActivity.PlaceholderFragment fr) {
		// Only the idle state 0 starts a download. States 1 and 3 just show a toast, and state 2
		// does nothing.
		if (opState == 0) {
			// 开始下载
			fragment = fr;
			this.context = context;

			String zipFileName = getZipFileName();

			View v = fr.getRootView();

			ImageView iv = (ImageView) v.findViewById(R.id.download_anim);
			TextView tv = (TextView) v.findViewById(R.id.text_progress);
			// The download starts only when the animation view exists, and the text view is then
			// assumed to exist too.
			if (iv != null) {
				iv.setVisibility(View.VISIBLE);
				tv.setVisibility(View.VISIBLE);
				AnimationDrawable ad = (AnimationDrawable) iv.getDrawable();
				if (ad != null) {
					ad.start();
				}
				// Set before the download starts, so a repeated tap lands in the "downloading"
				// branch instead of starting a second download.
				opState = 1;
				v.setTag(zipUrl);
				new Downloader(zipFileName).download(zipUrl, this);
			} else {
				Toast.makeText(context, "iv 为null", Toast.LENGTH_SHORT).show();
			}
		} else if (opState == 1) {
			Toast.makeText(context, "下载中：" + name, Toast.LENGTH_SHORT).show();
		} else if (opState == 3) {
			Toast.makeText(context, "解压中：" + name, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void downloadCallback(int requestCode, int done, int total) {
		// Code 0x1 is progress, and 0x2 is completion with done as the count. Any other code is an
		// error and returns to 0, so download can be called again.
		if (requestCode == 0x1) {
			View v = ((CourseListActivity.PlaceholderFragment) fragment).getRootView();
			TextView tv = (TextView) v.findViewById(R.id.text_progress);
			tv.setText(getProgressText(requestCode, done, total));
		} else if (requestCode == 0x2) {
			// State 2 lasts only until the toast is shown, then becomes 3 before unzipping starts.
			opState = 2;
			Log.i("game", "download zip ok, count=" + done);
			Context ctx = (Context) context;
			String toast = "下载完成 " + done;
			Toast t = Toast.makeText(ctx, toast, Toast.LENGTH_SHORT);
			t.show();
			opState = 3;
			new FileUnzipper().startUnzip(this.getZipFileName(), this);
		} else {
			opState = 0;

			// 下载错误
		}
	}

	@Override
	public void fileUnzipCallback(boolean ok) {
		// Returns to idle whether or not unzipping worked, so a failed course can be downloaded
		// again.
		opState = 0;
		Context ctx = (Context) context;
		String text = "";

		if (!ok) {
			text = "解压" + (ok ? "成功\n" : "失败\n") + name;
			Toast t = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
			t.show();
		}
		// UI 恢复停止
		View v = ((CourseListActivity.PlaceholderFragment) fragment).getRootView();

		ImageView iv = (ImageView) v.findViewById(R.id.download_anim);
		TextView tv = (TextView) v.findViewById(R.id.text_progress);

		// Hides the progress views through the fragment saved by download, which must still be set
		// here.
		iv.setVisibility(View.INVISIBLE);
		tv.setVisibility(View.INVISIBLE);
		if (ok) {
			// course.json is written only after a successful unzip, and that write also clears
			// fragment and context.
			createCourseJsonFile();
		}

	}

	public Drawable getLocalLogo(Resources res) {
		Drawable logo = null;
		// Only the first logo URL is used, and its last path segment names the file inside the
		// course folder; for example ".../img/logo.png" loads folder/logo.png.
		if (this.logoUrl != null && this.logoUrl.length > 0) {
			String url = this.logoUrl[0];
			String[] a = url.split("/");
			String u = a[a.length - 1];
			String path = XDApplication.courseDirectory + File.separator
					+ this.folder + File.separator + u;
			logo = NinePatchLoader.loadDrawable(res, path);
		}
		return logo;
	}

	/**
	 * Creates a CourseScore sized to lessonCount on first call and caches it. While lessonCount is
	 * 0 or less it returns null and caches nothing.
	 */
	public CourseScore getScore() {
		if (score == null) {
			if (lessonCount > 0) {
				score = new CourseScore(cid, lessonCount);
			} else {
				return null;
			}
		}
		return (CourseScore) score;
	}

	/**
	 * Both bounds are inclusive, and an appMaxVersion of -1 lifts the upper bound. With min 3 and
	 * max 5, version 6 is rejected; with max -1 it is accepted.
	 */
	public boolean isSuitForApp(int appVersionCode) {
		return appVersionCode >= appMinVersion
				&& (appMaxVersion == -1 || appVersionCode <= appMaxVersion);
	}

}
