package com.sylevia.zlgc.course.dispatcher;

/**
 * 警报装置，可以组装到货箱上。
 */
public class Alarm extends Unit {
}
