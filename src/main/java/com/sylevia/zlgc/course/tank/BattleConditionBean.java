/*
 * Holds a battle's time limit and its conditions in serializable form, and converts between that
 * form and a live BattleCondition. Each condition record is a string array. Its first element is a
 * fully qualified class name and the remaining elements are parameters. createBattleCondition
 * instantiates each class by reflection and passes it the parameters from index 1 onward.
 * createBattleConditionBean asks each live condition for its record back, and descript builds a
 * readable summary from the same records.
 */
package com.sylevia.zlgc.course.tank;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BattleConditionBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int maxSecond = 300;// 0表示不限时间
	public List<String[]> conditionBeans=new ArrayList<>();
	

	
	public static BattleCondition createBattleCondition(BattleConditionBean bcb) {
		BattleCondition bc = new BattleCondition();
		bc.setMaxSecond(bcb.maxSecond);
		for (int i = 0; i < bcb.conditionBeans.size(); i++) {
			String[] cb = bcb.conditionBeans.get(i);
			ICondition c = reflect(cb[0]);
			// A record with only the class name carries no parameters, so setParam is not called
			// for it.
			if (cb.length > 1)
				c.setParam(cb, 1);
			bc.addCondition(c);
		}
		return bc;
	}

	public static BattleConditionBean createBattleConditionBean(
			BattleCondition bc) {
		BattleConditionBean bcb=new BattleConditionBean();
		bcb.maxSecond=bc.getMaxSecond();
		for (int i = 0; i < bc.getConditions().size(); i++) {
			String[] cb = bc.getConditions().get(i).getConditionBean();
			bcb.conditionBeans.add(cb);
		}
		return bcb;
	}

	public static ICondition reflect(String class_name) {
		ICondition c = null;
		try {
			Class<?> c_class = Class.forName(class_name);
			c = (ICondition) c_class.newInstance();
		} catch (Exception e) {
			System.out.println(e);
		}
		return c;
	}
	
	public static Object reflectObj(String class_name) {
		Object c = null;
		try {
			Class<?> c_class = Class.forName(class_name);
			c =  c_class.newInstance();
		} catch (Exception e) {
			System.out.println(e);
		}
		return c;
	}
	
	public String descript() {
		StringBuilder sb = new StringBuilder();
		sb.append("战斗时长(秒)="+maxSecond);
		for (int i = 0; i < conditionBeans.size(); i++) {
			String[] cb = conditionBeans.get(i);
			// Only the simple class name after the last dot is printed, followed by each parameter
			// with a trailing comma; e.g. {"a.b.C","1","5"} prints "C1,5,".
			String[] cname=cb[0].split("\\.");
			sb.append("\n"+cname[cname.length-1]);
			for (int j = 1; j < cb.length; j++) {
				sb.append(cb[j]+",");
			}
		}
		return sb.toString();
	}

}
