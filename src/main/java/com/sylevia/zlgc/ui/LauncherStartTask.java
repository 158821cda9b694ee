/*
 * Starts ZLGCService with an explicit intent and then calls bindZlgcService. Under Android's
 * started-service rules the service keeps running after an unbind.
 */
package com.sylevia.zlgc.ui;

import android.content.Intent;

import com.sylevia.zlgc.service.ZLGCService;

// Launcher启动任务
class LauncherStartTask implements Runnable {
    final LauncherActivity activity;

    LauncherStartTask(LauncherActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity.getApplicationContext(), ZLGCService.class);
        activity.startService(intent);
        activity.bindZlgcService();
    }
}
