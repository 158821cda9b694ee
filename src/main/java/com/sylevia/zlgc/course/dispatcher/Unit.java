/*
 * Base class for the dispatcher parts, giving each a number, open flag, name, position, size and
 * controller reference.
 */
package com.sylevia.zlgc.course.dispatcher;

public class Unit {

    protected int number;
    //属性
    protected boolean open;
    //名称
    protected String name;

    //位置
    protected Coord postion=new Coord();
    //尺寸
    protected Size size=new Size();
    //可编程控制器
    protected PLC plc;

    public Unit(){

    }
}
