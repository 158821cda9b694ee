/*
 * A process-wide singleton that records call frames as two parallel lists of function names and
 * line numbers. push and pop must stay paired, and stackList and stackLog render the frames from
 * oldest to newest.
 */
package com.sylevia.zlgc.course;

import java.util.ArrayList;
import java.util.List;

/**
 * 调用栈记录
 */
public class CallStack {
	private static CallStack instance;

	private List<String> functions = new ArrayList<String>();
	private List<Integer> lineNos = new ArrayList<Integer>();

	private CallStack() {
	}

	/**
	 * Drops the singleton, so the next getInstance builds a fresh, empty stack.
	 */
	public static final void freeInstance() {
		instance = null;
	}

	public static final CallStack getInstance() {
		if (instance == null) {
			instance = new CallStack();
		}
		return instance;
	}

	public void clear() {
		functions.clear();
		lineNos.clear();
	}

	public void pop() {
		// On an empty stack this asks for index -1 and throws.
		functions.remove(functions.size() - 1);
		lineNos.remove(lineNos.size() - 1);
	}

	public void push(String funName, int lineNo) {
		functions.add(funName);
		lineNos.add(lineNo);
	}

	public String[] stackList() {
		String[] infos = new String[functions.size()];
		for (int i = 0; i < functions.size(); i++) {
			infos[i] = "line " + lineNos.get(i) + ": "
					+ functions.get(i);
		}
		return infos;
	}

	public String stackLog() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < functions.size(); i++) {
			sb.append("line " + lineNos.get(i) + ": "
					+ functions.get(i));
			if (i < functions.size() - 1) {
				sb.append("--->");
			}
		}
		return sb.toString();
	}

}
