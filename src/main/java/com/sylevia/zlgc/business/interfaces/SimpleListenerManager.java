/*
 * Marker interface for managers that add nothing beyond register and unregister.
 */
package com.sylevia.zlgc.business.interfaces;

public interface SimpleListenerManager extends ListenerManager {

}
