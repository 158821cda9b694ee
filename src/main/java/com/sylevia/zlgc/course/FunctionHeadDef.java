/*
 * Describes one user-defined function as an ordered list of units (title words, parameters, return
 * slot). It derives names, parameter lists and a code call template from that list. Each unit's
 * text array holds two strings: index 0 feeds the shown name and the content lists, and index 1
 * feeds the generated code names. Comparisons between definitions use the code name, which ends
 * with the parameter count and the uid, so two definitions match only if those parts agree as
 * well.
 */
package com.sylevia.zlgc.course;

import android.text.TextUtils;

import com.sylevia.zlgc.ui.DefineBlockActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class FunctionHeadDef implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final int uid_receive_bt_data = 1000; // 蓝牙接收
	public static final int unit_title = 1;
	public static final int unit_param = 2;
	public static final int unit_return = 3;// 返回值;
	public List<Unit> unitList = new ArrayList<Unit>();
	public int commentBlockCount; // 注释块的数量
	public int blockCount;
	public int returnCount;
	private String uid;
	
	private boolean coroutine; //协程类型
	
	/**
	 * Builds an id from the current time as yyMMddHHmmssSSS followed by a random non-negative int
	 * below the given bound, so ids made in the same millisecond differ only by the random part.
	 */
	public static final String createUid(Random ran){
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmssSSS");
		StringBuilder strb = new StringBuilder();
		strb.append(sdf.format(new Date()));
		strb.append(ran.nextInt(2012101117));
		return strb.toString();
	}
	
	/*比较两个函数名*/
	public static final  boolean funcNameSame(FunctionHeadDef A,FunctionHeadDef B){
		if(A == null || B == null){
			return false;
		}
		return isSame(A,B);
	}
	
	public FunctionHeadDef(){
	}
	
	public FunctionHeadDef(String uid){
		this.uid = uid;
	}
	
	/**
	 * Joins the title units' text[t] with "_" and skips parameters apart from counting them. For
	 * example, titles ["前进","move"] and ["次","times"] around one parameter give "前进_次" for t=0 and
	 * "move_times_1_" plus the uid for t=1.
	 */
	private String getFunctionName(int t){
		StringBuilder strb = new StringBuilder();
		int titleCount = 0;
		int paramCount = 0;
		for (int i = 0; i < unitList.size(); i++) {
			Unit unit = unitList.get(i);
			if(unit.unitType == unit_title){
				if(titleCount > 0){
					strb.append("_");
				}
					strb.append(unit.getText()[t]);
				titleCount++;
			}
			if(unit.unitType == unit_param){
				
				paramCount++;
			}
		}
		
		// Only the code form (t==1) gets the parameter count and uid suffixes, so the shown name
		// stays readable while the code name separates same-titled functions.
		if(t==1){
			//函数名在编译时添加了参数个数
			strb.append("_"+paramCount);
		}
		
		if(t==1){
			//函数名在编译时添加了uid
			strb.append("_"+uid);
		}
		
		return strb.toString();
	}

	public static final boolean isEmpty(FunctionHeadDef f){
		if(f == null || f.unitList.size() == 0){
			return true;
		}else{
			return false;
		}
	}
	
	public String[] getFirstTitle(){
		return unitList.get(0).getText();
	}

	public String getFunctionName(){
		return getFunctionName(1);
		}
	
	public String getFunctionNameForShow(){
		return getFunctionName(0);
		}
	
	public String getFunctionParam(){
		StringBuilder strb = new StringBuilder();
		int paramCount = 0;
		for (int i = 0; i < unitList.size(); i++) {
			Unit unit = unitList.get(i);
			if(unit.unitType == unit_param){
				if(paramCount > 0){
					strb.append(",");
				}
				strb.append(unit.getText()[1]);
				paramCount++;
			}
		}
		return strb.toString();
	}
	
	/**
	 * Produces "name (a,b)"; with no parameters a single space is put between the brackets, giving
	 * "name ( )".
	 */
	public String getDef(){
		String codeFunName = getFunctionName();
		String codeParam = getFunctionParam();
		if(TextUtils.isEmpty(codeParam)){
			codeParam = " ";
		}
		StringBuilder strb = new StringBuilder();
		strb.append(codeFunName);
		strb.append(" (");
		strb.append(codeParam);
		strb.append(")");
		return strb.toString();
	}
	
	public void addTitle(String[] title){
		unitList.add(new Unit(title,unit_title,0));
	}
	
	/**
	 * Fills the two caller-owned lists in step, adding text[0] and a kind code: 0 title, 1
	 * parameter, 2 return. Units of any other type are skipped.
	 */
	public void getContents(List<String> plainTextList,List<Integer> typeList){
		for (int i = 0; i < unitList.size(); i++) {
			Unit u = unitList.get(i);
			if(u.unitType == unit_title){
				plainTextList.add(u.getText()[0]);
				typeList.add(0);
			}else if(u.unitType == unit_param){
				plainTextList.add(u.getText()[0]);
				typeList.add(1);
			}else if(u.unitType == unit_return){
				plainTextList.add(u.getText()[0]);
				typeList.add(2);
			}
		}
	}
	
	public void addParam(String[] title){
		unitList.add(new Unit(title,unit_param,Unit.param_type_number));
	}
	
	public void addParam(String[] title,int t){
		unitList.add(new Unit(title,unit_param,t));
	}
	
	public void addReturn(){
		unitList.add(new Unit(new String[]{"",""},unit_return,Unit.param_type_number));
	}
	
	public int getValidBlockCount(){
		return blockCount - commentBlockCount;
	}
	
	/**
	 * Returns copies of both text strings for parameters whose type equals filter, in unit order.
	 */
	public List<String[]> getParamNameList(int filter){
		List<String[]> list = new ArrayList<String[]>();
		for (int i = 0; i < unitList.size(); i++) {
			Unit unit = unitList.get(i);
			if(unit.unitType == unit_param && unit.paramType == filter){
				list.add(new String[]{unit.getText()[0],unit.getText()[1]});
			}
		}
		return list;
	}

	/*
	 * 两个函数的参数名是否依次一致
	 */
	public static final boolean paramNameSame(FunctionHeadDef A,FunctionHeadDef B){
		if(A == null || B == null){
			return false;
		}
		// Only parameter units are compared, by their text[1] in order, stopping at the first
		// mismatch. If A has no parameters, sameCount and s0.size() are both 0 and the result is
		// true.
		int sameCount = 0;
		List<Unit> s0 = new ArrayList<FunctionHeadDef.Unit>();
		for (int i = 0; i < A.unitList.size(); i++) {
			Unit u = A.unitList.get(i);
			if(u.unitType == unit_param){
				s0.add(u);
			}
		}
		List<Unit> s1 = new ArrayList<FunctionHeadDef.Unit>();
		for (int i = 0; i < B.unitList.size(); i++) {
			Unit u = B.unitList.get(i);
			if(u.unitType == unit_param){
				s1.add(u);
			}
		}
		if(s0.size() > 0 && s0.size() == s1.size()){
			for (int i = 0; i < s0.size(); i++) {
				Unit u0 = s0.get(i);
				Unit u1 = s1.get(i);
				if(u0.getText()[1].equals(u1.getText()[1])){
					sameCount++;
				}else{
					break;
				}
			}
		}
		return sameCount == s0.size();
	}
	/**
	 * 函数定义是否相同
	 */
	public static final boolean isSame(FunctionHeadDef A,FunctionHeadDef B){
		if(A == null || B == null){
			return false;
		}
		return A.getFunctionName().equals(B.getFunctionName());
	}
	
	/**
	 * Deep-copies every unit under a new uid and puts prefix in front of text[0] of the first
	 * title only. That changes the shown name, while text[1] and so the code name keep the
	 * original title.
	 */
	public FunctionHeadDef clone(String defaultUid,String prefix){
		FunctionHeadDef fc = new FunctionHeadDef(defaultUid);
		fc.commentBlockCount = commentBlockCount;
		fc.blockCount = blockCount;
		fc.returnCount = returnCount;
		fc.coroutine = coroutine;
		boolean first = false;
		for (int i = 0; i < unitList.size(); i++) {
			Unit unit = unitList.get(i).clone();
			fc.unitList.add(unit);
			if(!first && unit.unitType == FunctionHeadDef.unit_title){
				unit.text[0] = prefix + unit.text[0];
				first = true;
			}
		}
		return fc;
	}
	
	/**
	 * Builds a format string with one placeholder per parameter. String parameters get "%s" in
	 * quotes, array parameters read the next entry of strA and stay unquoted only when that
	 * entry's prefix maps to the array type. Other types get a bare %s. strA must hold one entry
	 * per array parameter.
	 */
	public String getCodeHead(String[] strA){
		StringBuilder strb = new StringBuilder();
		strb.append(getFunctionName());
		strb.append("(");
		int paramFlag = 0;
		for (int i = 0,strIndex=0; i < unitList.size(); i++) {
			Unit unit = unitList.get(i);
			if(unit.unitType == FunctionHeadDef.unit_param){
				if(paramFlag > 0){
					strb.append(",");
				}
				if(unit.paramType==Unit.param_type_string){
					strb.append("\"%s\"");
				}else if(unit.paramType == Unit.param_type_array){
					if(DefineBlockActivity.getTypeFromPrefix(strA[strIndex++])==Unit.param_type_array)
						strb.append("%s");
					else
						strb.append("\"%s\"");
				}else{
					strb.append("%s");
				}
				paramFlag++;
			}
		}
		strb.append(")");
		return strb.toString();
	}
	
	
	/**
	 * One element of a function head; unitType selects title, parameter or return, and paramType
	 * only has meaning for parameters.
	 */
	public static class Unit implements Serializable {
		private static final long serialVersionUID = 1L;

		public int unitType;
		public String[] text = new String[2];
		public int paramType;

		public static final int param_type_integer = 1; //整数
		public static final int param_type_number = 2;//浮点数
		public static final int param_type_string=3;  //字符串
		public static final int param_type_array = 4;  //数组
		public List<String[]> enumList; //枚举类型的枚举列表;
		
		public Unit(String[] t,int uType,int paramType){
			text = t;
			unitType = uType;
			this.paramType = paramType;
		}

		@Override
		public Unit clone(){
			// Copies both text strings and each enum pair, so editing the clone leaves the source
			// unit unchanged.
			Unit u = new Unit(new String[]{new String(text[0]),new String(text[1])},unitType,paramType);
			if(enumList != null){
				u.enumList = new ArrayList<String[]>();
				for (int i = 0; i < enumList.size(); i++) {
					String[] e = enumList.get(i);
					u.enumList.add(new String[]{new String(e[0]),new String(e[1])});
				}
				return u;
			}
			return u;
		}

		public List<String[]> getEnumList() {
			return enumList;
		}

		public int getParamType() {
			return paramType;
		}
		
		/**
		 * Maps the four parameter type codes to names and any other value to an empty string.
		 */
		public String getParamTypeString(){
			if(paramType == param_type_integer){
				return "integer";
			}else if(paramType == param_type_number){
				return "number";
			}else if(paramType == param_type_string){
				return "string";
			}else if(paramType == param_type_array){
				return "array";
			}else {
				return "";
			}
		}
		
		public String[] getText() {
			return text;
		}
	}
	
	public boolean isCoroutine() {
		return coroutine;
	}
	
	public String getUid() {
		return uid;
	}
}
