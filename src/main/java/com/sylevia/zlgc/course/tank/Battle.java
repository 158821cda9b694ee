/*
 * Holds per-battle state. It starts as not started, keeps the event sender and Handler passed in,
 * and exposes the status and a settable map id.
 */
package com.sylevia.zlgc.course.tank;

import android.os.Handler;

public class Battle {
    //战斗状态
    public static final int battle_start = 1;
    public static final int battle_no_start = 0;
    //发消息，延迟
    private int delayMillis = 100;
    //事件发送者
    private TankEvent.ITankEvent sender;
    private Handler handler;
    protected long startTimeSecond; //second
    private int state;
    private boolean enter;
    private int mapId;

    public void beforeDraw(){
    }
    public void afterDraw(){
    }

    public Battle(TankEvent.ITankEvent sender, Handler handler) {
        this.sender = sender;
        state = battle_no_start;
        this.handler = handler;
    }

    /**
     * 退出战斗
     */
    public void battleLeave() {
        // Only clears the enter flag; the battle state is left as it was.
        if (enter) {
            enter = false;
        }
    }
    public int getBattleStatus() {
        return state;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }
}
