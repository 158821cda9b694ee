package com.sylevia.zlgc.course.dispatcher;

/**
 * 出货装置 ，用来出货
 */
public class Gate extends Unit {

}
