/*
 * Sends a byte array as an HTTP POST and reports the outcome as Handler messages whose obj is an
 * Object[] holding the caller's tag and a payload. post runs synchronously on the calling thread
 * and posts results to the supplied handler. Without one, it posts them to a PostHandler on the
 * main looper, which passes them back to dispatchMessage.
 */
package com.sylevia.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;

public final class HttpPoster {
	private final Context context;
	private final String url;
	private final Object tag;
	private final Map<String, String> headers;
	private Handler handler;

	public HttpPoster(String url, Context context, Handler handler,
			Map<String, String> headers, Object tag) {
		this.context = context;
		this.url = url;
		this.headers = headers;
		this.tag = tag;
		initHandler(handler);
	}

	/**
	 * A PostHandler bound to the main looper is the fallback, so messages are delivered on the UI
	 * thread.
	 */
	private void initHandler(Handler handler) {
		if (handler == null) {
			this.handler = new PostHandler(this, Looper.getMainLooper());
		} else {
			this.handler = handler;
		}
	}

	void dispatchMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}

	/**
	 * Message codes sent to the handler: 1 done, 2 progress, -6 cancelled,
	 * -1 other error, -2 socket timeout, -3 malformed URL, -4 protocol error,
	 * -5 IO error.
	 */
	public void post(byte[] data) {
		// Blocks until the whole response is read, so it must run off the main thread, where
		// Android rejects network calls.
		HttpURLConnection conn = null;
		OutputStream os = null;
		BufferedOutputStream bos = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Length",
					Integer.toString(data.length));

			if (headers != null) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}

			// Both connect and read time out after 30 seconds, which surfaces as code -2.
			conn.setReadTimeout(30000);
			conn.setConnectTimeout(30000);

			os = conn.getOutputStream();
			bos = new BufferedOutputStream(os);
			conn.connect();

			int count = data.length;
			bos.write(data);
			bos.flush();
			
			// Waits for the response status. For an error status, getInputStream then throws an
			// IOException that is reported as -5.
			conn.getResponseCode();

			BufferedInputStream bis = new BufferedInputStream(
					conn.getInputStream());
			ByteArrayBuffer baBuffer = new ByteArrayBuffer(1024);
			int total = 0;
			byte[] buffer = new byte[1024 * 2];
			// the same array is reused for every progress message
			Object[] progress = new Object[2];
			int current = 0;
			boolean isCancelled = false;
			try {
				while ((current = bis.read(buffer)) > 0) {
					// Thread.interrupted clears the interrupt flag. Cancellation is checked only
					// after a read returns data, so a blocked read is not cut short.
					boolean interrupt = Thread.interrupted();
					if (interrupt) {
						isCancelled = true;
						break;
					}
					total += current;
					baBuffer.append(buffer, 0, current);
					progress[0] = tag;
					// The count is cumulative bytes received so far, not the size of this chunk.
					progress[1] = total;
					Message msg = handler.obtainMessage(2, 0, 0, progress);
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Failures while reading the body are all reported as -1, not as the more specific
				// codes below.
				Message msg = handler.obtainMessage(-1, 0, 0, new Object[] {
						tag, e });
				handler.sendMessage(msg);
				return;
			}
			bis.close();

			String s = new String(baBuffer.toByteArray(), "UTF-8");
			// The body is decoded as UTF-8, then re-encoded with the platform default charset
			// before delivery.
			byte[] resultData = s.getBytes();
			if (isCancelled) {
				// A cancelled post still delivers the partial body received before the interrupt.
				Message msg = handler.obtainMessage(-6, 0, 0,
						new Object[] { tag, resultData });
				handler.sendMessage(msg);
				return;
			}

			Message msg = handler.obtainMessage(1, 0, 0,
					new Object[] { tag, resultData });
			handler.sendMessage(msg);
			return;
		} catch (SocketTimeoutException e) {
			Message msg = handler.obtainMessage(-2,
					0, 0, new Object[] { tag, e });
			handler.sendMessage(msg);
			return;
		} catch (MalformedURLException e1) {
			Message msg = handler.obtainMessage(-3,
					0, 0, new Object[] { tag, e1 });
			handler.sendMessage(msg);
			return;
		} catch (ProtocolException e2) {
			Message msg = handler.obtainMessage(-4,
					0, 0, new Object[] { tag, e2 });
			handler.sendMessage(msg);
			return;
		} catch (IOException e3) {
			Message msg = handler.obtainMessage(-5,
					0, 0, new Object[] { tag, e3 });
			handler.sendMessage(msg);
			return;
		} catch (Exception e) {
			Message msg = handler.obtainMessage(-1,
					0, 0, new Object[] { tag, e });
			handler.sendMessage(msg);
			return;
		} finally {
			{
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
