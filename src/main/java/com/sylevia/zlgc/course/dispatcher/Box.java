package com.sylevia.zlgc.course.dispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 货箱，一个货箱可以放多个包裹
 * 货箱有容量，满了就不再放入。
 * 货箱可以组装报警装置。
 */
public class Box extends Unit {
    int capacity;
    List<Express> expressList=new ArrayList<Express>();
    Alarm alarm;

    Box(int capacity){
        this.capacity=capacity;
    }

    /**
     * Once the box holds capacity parcels, further ones are refused and false returned. A
     * capacity of zero or less accepts nothing.
     */
    boolean addExpress(Express express){
        if(expressList.size()< capacity) {
            expressList.add(express);
            return true;
        }
        return false;
    }
    //组装报警设备
    void assembleAlarm(Alarm alarm){
        this.alarm=alarm;
    }

    void clear(){
        expressList.clear();
    }


}
