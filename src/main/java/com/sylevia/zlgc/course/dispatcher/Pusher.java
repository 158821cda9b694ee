package com.sylevia.zlgc.course.dispatcher;

/**
 * 推手，负责将包裹推到箱子里去。
 */
public class Pusher extends Unit {

    //包裹放到货箱里去
    void push(Express express, Belt belt, Box box) {
        // A full box leaves the parcel on the belt.
        if (box.addExpress(express)) {
            belt.removeExpress(express);
        }
    }
}
