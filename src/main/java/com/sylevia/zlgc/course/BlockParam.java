/*
 * Holds one block parameter. dlgType names the input dialog, one of the DLG_ constants. input is
 * the value as an ExpressionInput, and stringList holds optional choices. Every constructor and
 * createExpression overload replaces input with a new ExpressionInput.
 */
package com.sylevia.zlgc.course;

import java.util.ArrayList;
import java.util.List;

public class BlockParam {
	public int dlgType;
	public ExpressionInput input;
	public static final int DLG_NONE = 0,
						DLG_INTEGER = 1,
						DLG_STRING_LIST = 2,
						DLG_VAR_LIST = 3,
						DLG_ARRAY_LIST = 4,
						DLG_MATH_EXPRESSION = 5,
						DLG_LOGIC_EXPRESSION = 6,
						DLG_VAR_CREATE = 7,
						DLG_LOG = 8,
						DLG_COMMENT = 9;
	public List<String[]> stringList;
	public int inOut;
	
	public BlockParam(int _dlgType) {
		dlgType = _dlgType;
		input = new ExpressionInput();
	}
	
	public BlockParam(int _dlgType, int _content) {
		dlgType = _dlgType;
		createExpression(_content);
	}
	
	/**
	 * _content needs at least two entries: [0] is the expression and [1] is its display text.
	 */
	public BlockParam(int _dlgType, String[] _content) {
		dlgType = _dlgType;
		createExpression(_content[0], _content[1]);
	}
	
	/**
	 * Null items are ignored. The list is created on the first non-null item, so stringList stays
	 * null for parameters that have no choices. Returns this so calls can be chained.
	 */
	public BlockParam addString(String[] item) {
		if (item != null) {
			if (stringList == null)
				stringList = new ArrayList<String[]>();
			stringList.add(item);
		}
		return this;
	}
	
	/**
	 * The copy shares the same stringList object. If input is null, the clone keeps the empty
	 * ExpressionInput made by the one-argument constructor.
	 */
	public BlockParam clone() {
		BlockParam param = new BlockParam(dlgType);
		if (stringList != null)
			param.stringList = stringList;
		if (input != null)
			param.input = input.copy();
		param.inOut = inOut;
		return param;
	}
	
	public void createExpression(int content) {
		input = new ExpressionInput(content);
	}
	
	public void createExpression(String expression, String expressionDisplay) {
		input = new ExpressionInput(expression, expressionDisplay);
	}
	
	public void createExpression(String[] content) {
		input = new ExpressionInput(content[0], content[1]);
	}
	
	public void createExpression(String[] expression, String[] expressionDisplay) {
		input = new ExpressionInput(expression, expressionDisplay);
	}
	
	/**
	 * Without an input this returns two empty strings, so callers can read [0] and [1] without a
	 * null check.
	 */
	public String[] getContent() {
		if (input != null)
			return input.getExpression();
		else
			return new String[] {"", ""};
	}
	
	public int getDlgType() {
		return dlgType;
	}
	
	/**
	 * A missing input counts as empty.
	 */
	public boolean isEmpty() {
		if (input != null)
			return input.isEmpty();
		return true;
	}
}
