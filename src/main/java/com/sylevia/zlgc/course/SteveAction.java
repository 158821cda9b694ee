/*
 * Holds one queued action name and its parameter list for Steve.
 */
package com.sylevia.zlgc.course;

import java.util.ArrayList;
import java.util.List;

public class SteveAction
{
	String actionName;
	List<Object> actionParam = new ArrayList<Object>();
}
