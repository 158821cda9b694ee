/*
 * Background task that downloads an image URL into a disk LRU cache entry, decodes it back from
 * disk and also stores it in the memory cache. On the UI thread it shows the image only if the
 * ImageView is still tagged with that URL. loadBitmap and applyBitmap share the url field that the
 * background step sets, and the callback, if present, is told whether a bitmap was produced.
 */
package com.sylevia.zlgc.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
	private final ImageView imageView;
	private final ResultCallback listener;
	private final CourseClickListener clickListener;

	private boolean downloadToStream(String imageUrl, OutputStream output) {
		HttpURLConnection urlConnection = null;
		BufferedOutputStream out = null;
		BufferedInputStream in = null;
		try {
			final URL url = new URL(imageUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			in = new BufferedInputStream(urlConnection.getInputStream(),
					8 * 1024);
			out = new BufferedOutputStream(output, 8 * 1024);

			int b;
			// This copies one byte at a time; the 8 KB buffers on both sides keep it from becoming
			// one I/O call per byte.
			while ((b = in.read()) != -1) {
				out.write(b);
			}
			// The finally block still runs after this return, so the connection and streams are
			// closed on success and on failure.
			return true;
		} catch (final IOException e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	final BitmapCache cache;

	private String url;

	public ImageDownloadTask(BitmapCache cache, ImageView imageView,
			CourseClickListener clickListener, ResultCallback listener) {
		this.cache = cache;
		this.imageView = imageView;
		this.listener = listener;
		this.clickListener = clickListener;
	}

	protected Bitmap loadBitmap(String... params) {
		Bitmap bitmap = null;
		try {
			url = params[0];
			String key = cache.getDiskKey(url);
			DiskLruCache.Editor editor = cache.diskCache.edit(key);
			// DiskLruCache returns null when another edit of this key is in progress; the download
			// is then skipped and whatever the disk already holds is read below.
			if (editor != null) {
				// commit the entry only when the download succeeded
				if (downloadToStream(url, editor.newOutputStream(0))) {
					editor.commit();
				} else {
					editor.abort();
				}
			}
			cache.diskCache.flush();
			bitmap = cache.getBitmapFromDisk(url);
			if (bitmap != null)
				cache.putBitmap(url, bitmap);

		} catch (IOException e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	protected void applyBitmap(Bitmap bmp) {
		super.onPostExecute(bmp);
		// The tag check drops a result when the view has been reused for a different URL since the
		// task started.
		if (bmp != null && imageView != null && imageView.getTag() != null
				&& imageView.getTag().equals(url)) {
			imageView.setImageBitmap(bmp);
			imageView.setOnClickListener(clickListener);
		}
		if (null != listener) {
			listener.onResult(bmp != null);
		}
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		return loadBitmap(params);
	}

	@Override
	protected void onPostExecute(Bitmap bmp) {
		applyBitmap(bmp);
	}
}
