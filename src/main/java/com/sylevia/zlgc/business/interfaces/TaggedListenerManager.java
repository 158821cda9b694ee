package com.sylevia.zlgc.business.interfaces;

public abstract interface TaggedListenerManager extends ListenerManager {
	
	/**
	 * Sends the invite code; the result goes to the listeners registered under tag.
	 */
	public abstract void setTag(Object tag, String code);

}
