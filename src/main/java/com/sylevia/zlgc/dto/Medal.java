/*
 * Serializable pair of an integer medal id and its grade.
 */
package com.sylevia.zlgc.dto;

import java.io.Serializable;

public class Medal implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int id;
	public int grade;

}
