/*
 * Marker interface for update listener managers; adds nothing beyond ListenerManager.
 */
package com.sylevia.zlgc.business.interfaces;

public abstract interface AppUpdateListenerManager extends ListenerManager {

}
