package com.sylevia.zlgc.course.dispatcher;

/**
 * PLC，可编程控制器
 */
public class PLC extends Unit {

}
