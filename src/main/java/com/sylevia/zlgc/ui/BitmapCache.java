package com.sylevia.zlgc.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Image loader of the course covers: a memory cache in front of a disk cache named after the
 * caller, filled by ImageDownloadTask.
 */
class BitmapCache {
	DiskLruCache diskCache;
	private final BitmapLruCache memoryCache;

	/**
	 * external puts the disk cache on external storage when the app has it.
	 */
	BitmapCache(Context context, String name, boolean external) {
		memoryCache = new BitmapLruCache(this, (int) (Runtime.getRuntime().maxMemory() / 8));
		File dir = external && context.getExternalCacheDir() != null ? context
				.getExternalCacheDir() : context.getCacheDir();
		try {
			diskCache = DiskLruCache.open(new File(dir, name), 1, 1, 10 * 1024 * 1024);
		} catch (IOException e) {
			Log.e("game", "disk cache", e);
		}
	}

	/** MD5 hex of the url, a key of the form the disk cache accepts. */
	String getDiskKey(String url) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			return String.valueOf(url.hashCode() & 0x7fffffff);
		}
	}

	Bitmap getBitmapFromDisk(String url) throws IOException {
		DiskLruCache.Snapshot snapshot = diskCache.get(getDiskKey(url));
		if (snapshot == null)
			return null;
		try {
			return BitmapFactory.decodeStream(snapshot.getInputStream(0));
		} finally {
			snapshot.close();
		}
	}

	void putBitmap(String url, Bitmap bitmap) {
		memoryCache.put(url, bitmap);
	}

	/**
	 * Shows the image of url in view, from memory at once or else when ImageDownloadTask has it;
	 * the view carries url as its tag, so a late result for another url is dropped.
	 */
	void displayImage(ImageView view, String url, CourseClickListener clickListener,
			ResultCallback listener) {
		view.setTag(url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			view.setOnClickListener(clickListener);
			listener.onResult(true);
		} else {
			new ImageDownloadTask(this, view, clickListener, listener).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, url);
		}
	}
}
