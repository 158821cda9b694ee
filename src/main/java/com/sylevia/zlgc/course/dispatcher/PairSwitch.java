/*
 * A light-barrier sensor whose ray is checked against the footprint rectangle of each parcel in a
 * list.
 */
package com.sylevia.zlgc.course.dispatcher;

import java.util.List;

/**
 * 成对的光电开关，一个发送，另一个接收
 * 遮挡的时候，无法接收，得到的是不一样的信号
 */
public class PairSwitch extends Unit {
    Ray ray = new Ray();

    /**
     * Walks the list in order and tests the ray against each parcel's current rectangle.
     */
    void monitor(List<Express> expressList) {
        //看光打在哪里了？
        //笛卡尔坐标系中交点
        for (int i = 0; i < expressList.size(); i++) {
            Express express = expressList.get(i);
            ray.touch(express.getMonitorRect());
        }
    }
}
