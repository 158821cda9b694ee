/*
 * Handler bound to a given looper that forwards every message to its HttpPoster's dispatchMessage.
 */
package com.sylevia.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PostHandler extends Handler {
	final HttpPoster poster;

	PostHandler(HttpPoster poster, Looper looper) {
		super(looper);
		this.poster = poster;
	}

	@Override
	public void handleMessage(Message msg) {
		poster.dispatchMessage(msg);
	}
}
