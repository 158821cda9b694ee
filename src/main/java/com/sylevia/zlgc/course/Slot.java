/*
 * Holds one int view id for a slot.
 */
package com.sylevia.zlgc.course;

public class Slot
{

	public int slotViewId;

}
