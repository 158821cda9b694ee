/*
 * A parcel with an address, speed and direction, whose footprint on the belt plane is given as a
 * rectangle for the light barriers to test.
 */
package com.sylevia.zlgc.course.dispatcher;

import android.graphics.Rect;

/**
 * 包裹
 */
public class Express extends Unit {

    //包裹上的地址
    String address;

    //速度
    int speed;
    //方向
    int dir;

    /**
     * One Rect is reused, so a value returned earlier changes on the next getMonitorRect call.
     */
    private Rect monitor = new Rect();

    Rect getMonitorRect(){
        // Spans x to x+length and y to y+width; position (10,20) with length 30 and width 15 gives
        // (10,20,40,35).
        monitor.set(postion.x,postion.y,postion.x+size.length,postion.y+size.width);
        return monitor;
    }
    //设置地址
    void setAddress(String address){
        this.address=address;
    }

    void setDir(int dir) {
        this.dir = dir;
    }

    void setSpeed(int speed) {
        this.speed = speed;
    }
}
