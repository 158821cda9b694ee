/*
 * Callback interface with a single no-argument method, onBattleMonitor.
 */
package com.sylevia.zlgc.course.tank;

public interface IBattleMonitor {
    void onBattleMonitor();
}
