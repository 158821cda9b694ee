/*
 * Battle condition contract: configured from string parameters and a GridTankMap, tested by
 * satisfy, described as win and lose text.
 */
package com.sylevia.zlgc.course.tank;

public interface ICondition {
	boolean satisfy();
	void setParam(String[] param, int index);
	String descript();
	String[] getConditionBean();
	void setGridTankMap(GridTankMap gridTankMap);
	String loseDescript();
}
