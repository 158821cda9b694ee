/*
 * A light ray between a start and an end Coord, to be tested against a rectangle.
 */
package com.sylevia.zlgc.course.dispatcher;

import android.graphics.Rect;

//光线
class Ray {
    //起点
    Coord start=new Coord();
    //终点
    Coord end=new Coord();

    boolean touch(Rect rect) {
        return false;
    }
}
