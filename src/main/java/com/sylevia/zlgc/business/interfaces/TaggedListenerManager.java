package com.sylevia.zlgc.business.interfaces;

public abstract interface TaggedListenerManager extends ListenerManager {
	
	/**
	 * The argument order is callback then tag, the reverse of register.
	 */
	public abstract void setTag(Object callback, String tag);

}
