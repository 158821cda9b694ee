/*
 * Models a conveyor belt as a Unit. It holds the parcels currently on it, a list of pushers and a
 * list of paired photoelectric switches. The count-based assemble methods fill those lists with
 * new parts. placeExpress and removeExpress keep the parcel list in step as parcels are put on or
 * pushed off.
 */
package com.sylevia.zlgc.course.dispatcher;

import java.util.ArrayList;
import java.util.List;

public class Belt extends Unit {

    /**
     * Direction codes kept in dir; only the four planar directions are defined.
     */
    static final int DIR_LEFT = 0, DIR_RIGHT = 1, DIR_UP = 2, DIR_DOWN = 3;
    //包裹列表
    List<Express> expressList = new ArrayList<Express>();
    //推手列表 推动包裹到箱子
    List<Pusher> pusherList = new ArrayList<Pusher>();
    //成对的光电开关 检测包裹
    List<PairSwitch> pairSwitchList = new ArrayList<PairSwitch>();
    //出货口
    Gate gate;
    //传送带方向，只针对平面 上下左右
    int dir;
    //带速
    int speed;
    //推手间距
    int pusherSpacing;
    //光电开关间距
    int pairSwitchSpacing;

    /**
     * Length, width and height are stored in the inherited size, and both spacings start at 80.
     */
    Belt(int dir, int length, int width, int height) {
        this.dir = dir;
        size = new Size(length, width, height);
        pusherSpacing = 80;
        pairSwitchSpacing = 80;
    }

    private void assemblePairSwitch(PairSwitch pairSwitch) {
        pairSwitchList.add(pairSwitch);
    }

    private void assemblePusher(Pusher pusher) {
        pusherList.add(pusher);
    }

    private Coord getLastPairSwitchCoord() {
        pairSwitchList.size();
        return null;
    }

    void assembleGate(Gate gate) {
        this.gate = gate;
    }

    /**
     * Adds pairSwitchNumber new switches to the end of the list; zero or a negative count adds
     * none.
     */
    void assemblePairSwitch(int pairSwitchNumber) {
        for (int i = 0; i < pairSwitchNumber; i++) {
            assemblePairSwitch(new PairSwitch());
        }
    }

    /**
     * Same pattern as the switches: pusherNumber new pushers are appended, and none for zero or
     * less.
     */
    void assemblePusher(int pusherNumber) {
        for (int i = 0; i < pusherNumber; i++) {
            assemblePusher(new Pusher());
        }
    }

    //包裹放到传送带上
    void placeExpress(Express express) {
        expressList.add(express);
    }

    //从传送带上包裹拿走
    void removeExpress(Express express) {
        // List.remove(Object) drops only the first equal entry and leaves the list unchanged if
        // the parcel is absent.
        expressList.remove(express);
    }
}
