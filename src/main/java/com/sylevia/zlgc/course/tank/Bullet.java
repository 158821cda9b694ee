/*
 * Declares an empty Bullet type with no fields or behaviour.
 */
package com.sylevia.zlgc.course.tank;

public class Bullet {

}
