/*
 * Builds the sorting setup when constructed: the parcel list, then the belts, then the boxes. Each
 * builder returns this, so calls can be chained.
 */
package com.sylevia.zlgc.course.dispatcher;

import java.util.ArrayList;
import java.util.List;

public class Dispatcher {
    //快递列表
    List<Express> expressList=new ArrayList<Express>();
    //传送带
    List<Belt> beltList=new ArrayList<Belt>();
    //货箱
    List<Box> boxList=new ArrayList<Box>();
    //可编程控制器
    PLC plc=new PLC();

    public Dispatcher(){
        createExpressList();
        createBelts();
        createBoxs();
    }

    Dispatcher createBelts(){
        // The first belt runs right, 500 long and 80 wide, with 5 pair switches; the second runs
        // up, 100 long, and gets no switches.
        Belt belt=new Belt(Belt.DIR_RIGHT,500,80,0);
        belt.assemblePairSwitch(5);
        beltList.add(belt);
        belt=new Belt(Belt.DIR_UP,100,80,0);
        beltList.add(belt);
        return this;
    }
    Dispatcher createExpressList(){

        return this;
    }


    Dispatcher createBoxs(){

        return this;
    }



}
