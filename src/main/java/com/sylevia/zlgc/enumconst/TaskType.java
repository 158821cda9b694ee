/*
 * Task categories; Push.parsePush converts the activitytype string with valueOf on this enum.
 */
package com.sylevia.zlgc.enumconst;

public enum TaskType {
	Food, Entertainment, Sport, All
}
