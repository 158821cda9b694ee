/*
 * Contract for attaching and detaching listeners under a caller-chosen tag key.
 */
package com.sylevia.zlgc.business.interfaces;

public abstract interface ListenerManager {

	public abstract void register(Object tag, Listener callback);

	public abstract void unregister(Object tag, Listener callback);

}
