package com.sylevia.zlgc.course.dispatcher;

/**
 * 推手，负责将包裹推到箱子里去。
 */
public class Pusher extends Unit {

    //包裹放到货箱里去
    void push(Express express, Belt belt, Box box) {
        // The parcel leaves the belt even when a full box refuses it.
        belt.removeExpress(express);
         box.addExpress(express);
    }
}
