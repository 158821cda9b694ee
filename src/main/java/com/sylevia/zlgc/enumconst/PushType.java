/*
 * Push notification categories, held by the push_category field of Push.
 */
package com.sylevia.zlgc.enumconst;

public enum PushType {
	new_activity, join_activity, select_me, i_lose, finish_activity, cancel_activity, giveup_activity, auth_head, auth_photo, notify_followed, notify
}
