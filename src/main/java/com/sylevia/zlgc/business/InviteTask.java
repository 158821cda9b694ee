/*
 * A worker-thread task that posts an invite-code JSON body to the invite endpoint; the reply goes
 * to UserBusiness.handler, so UserHandler parses it as a user.
 */
package com.sylevia.zlgc.business;

import com.sylevia.util.FileUtils;
import com.sylevia.util.HttpPoster;

class InviteTask implements Runnable {
	
	final UserBusiness business;
	private final String json;
	private final Object tag;
	InviteTask(UserBusiness business, Object tag, String json) {
		this.business = business;
		this.tag = tag;
		this.json = json;
	}
	@Override
	public void run() {
		new HttpPoster(AppUpdate.baseUrl() + "/index.php/user/index/invite", null, business.handler, null, tag).post(FileUtils.stringToUtf8Bytes(json));
	}
}
