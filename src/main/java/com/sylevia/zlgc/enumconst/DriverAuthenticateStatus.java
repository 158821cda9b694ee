/*
 * Driver authentication states with a numeric index from 0 to 3 matching declaration order; each
 * authStatusName overload funnels into the int version.
 */
package com.sylevia.zlgc.enumconst;

import android.content.Context;

public enum DriverAuthenticateStatus {

	STATUS_AUTH_NO_COMMIT, STATUS_AUTH_WAITING, STATUS_AUTH_NO_PASS, STATUS_AUTH_PASS;

	public int index() {
		return index(this);
	}
	
	public static int index(DriverAuthenticateStatus status){
		int index = 0;
		// For example STATUS_AUTH_NO_PASS maps to 2; a null status throws NullPointerException at
		// the switch.
		switch (status) {
		case STATUS_AUTH_NO_COMMIT:
			index = 0;
			break;
		case STATUS_AUTH_WAITING:
			index = 1;
			break;
		case STATUS_AUTH_NO_PASS:
			index = 2;
			break;
		case STATUS_AUTH_PASS:
			index = 3;
			break;
		default:
			break;
		}
		return index;
	}
	
	public static String authStatusName(Context context, int index) {
		String authStatusName = "";
		return authStatusName;
	}
	
	public static String authStatusName(Context context,
			DriverAuthenticateStatus status) {
		// status.index() also throws on a null status.
		return authStatusName(context, status.index());
	}

	public String authStatusName(Context context) {
		return authStatusName(context, this);
	}
}
