/*
 * AppUpdate.requestUpdate runs this on a worker thread; it posts the JSON as UTF-8 bytes to the
 * update URL, with AppUpdate's handler and the tag as the reply target.
 */
package com.sylevia.zlgc.business;

import com.sylevia.util.FileUtils;
import com.sylevia.util.HttpPoster;

class AppUpdateRequestTask implements Runnable {
	final AppUpdate appUpdate;
	private final String json;
	private final Object tag;

	AppUpdateRequestTask(AppUpdate appUpdate, Object tag, String json) {
		this.appUpdate = appUpdate;
		this.tag = tag;
		this.json = json;
	}

	@Override
	public void run() {
		new HttpPoster(AppUpdate.baseUrl() + AppUpdate.URL_GET_UPDATE, null, appUpdate.handler, null, tag).post(FileUtils.stringToUtf8Bytes(json));
	}
}
