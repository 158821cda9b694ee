/*
 * Holds one listener per tag in a HashMap; subclasses notify listeners through getListeners.
 */
package com.sylevia.zlgc.business.interfaces;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseListenerManager implements ListenerManager {
	private final Map<Object, Listener> listeners = new HashMap<Object, Listener>();

	@Override
	public final void register(Object tag, Listener listener) {
		// The first listener under a tag stays; later ones are ignored.
		if (!listeners.containsKey(tag)) {
			listeners.put(tag, listener);
		}
	}

	@Override
	public final void unregister(Object tag, Listener listener) {
		// Removal goes by tag alone.
		if (listeners.containsKey(tag)) {
			listeners.remove(tag);
		}
	}

	public final Map<Object, Listener> getListeners() {
		return listeners;
	}
}
