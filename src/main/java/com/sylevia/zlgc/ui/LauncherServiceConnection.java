/*
 * Service connection that calls the activity's enterApp on each connect callback. A disconnect
 * does nothing, so the app only goes forward once a bind succeeds.
 */
package com.sylevia.zlgc.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

// Launcher服务连接类
class LauncherServiceConnection implements ServiceConnection {
    final LauncherActivity activity;

    LauncherServiceConnection(LauncherActivity act) {
        activity = act;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        activity.enterApp();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
