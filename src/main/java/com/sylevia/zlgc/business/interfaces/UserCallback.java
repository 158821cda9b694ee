/*
 * Receives a User with code and message, and has a separate onError path.
 */
package com.sylevia.zlgc.business.interfaces;

import com.sylevia.zlgc.dto.User;

public abstract interface UserCallback extends Listener {

	public abstract void onUser(int code, String msg, User user);
	
	public abstract void onError(int code, String msg);
}
