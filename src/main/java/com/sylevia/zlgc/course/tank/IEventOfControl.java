/*
 * Marker interface with no members.
 */
package com.sylevia.zlgc.course.tank;

public interface IEventOfControl {
}
