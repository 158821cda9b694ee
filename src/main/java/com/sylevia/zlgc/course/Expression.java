/*
 * Node of a binary expression tree whose left and right sides are each either a String value or a
 * nested Expression. getContent writes the tree in infix form with no parentheses or spaces: left
 * "a", operator "+" and a right node for b*c give "a+b*c".
 */
package com.sylevia.zlgc.course;

public class Expression {
	private Object left;
	private String operator;
	private Object right;
	
	/**
	 * Operator strings that this node may carry; "~=" is the not-equal form.
	 */
	public final static String op_add = "+";
	public final static String op_sub = "-";
	public final static String op_mul = "*";
	public final static String op_div = "/";
	public final static String op_equ = "==";
	public final static String op_une = "~=";
	public final static String op_big = ">";
	public final static String op_sma = "<";
	public final static String op_or = "or";
	public final static String op_and = "and";
	public final static String op_not = "not";
	
	/**
	 * Appends into the caller's builder rather than returning a string. A null side is not a
	 * String, so it falls into the Expression branch and throws a NullPointerException.
	 */
	public void getContent(StringBuilder sb) {
		if (leftIsValue()) {
			sb.append((String)left);
		} else {
			((Expression)left).getContent(sb);
		}
		sb.append(operator);
		if (rightIsValue()) {
			sb.append((String)right);
		} else {
			((Expression)right).getContent(sb);
		}
	}
	
	public boolean leftIsValue() {
		return left instanceof String;
	}
	
	public boolean rightIsValue() {
		return right instanceof String;
	}
	
	public void setLeft(Expression left) {
		this.left = left;
	}
	
	public void setOperator(String operator) {
		this.operator = operator;
	}
	
	public void setRight(Expression right) {
		this.right = right;
	}
	
	public void setLeft(String left) {
		this.left = left;
	}
	
	public void setRight(String right) {
		this.right = right;
	}
}
