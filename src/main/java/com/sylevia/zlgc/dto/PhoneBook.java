/*
 * Serializable contact-list entry holding a name and a phone number as plain strings.
 */
package com.sylevia.zlgc.dto;

import java.io.Serializable;

// 通讯录条目
public class PhoneBook implements Serializable {

	private static final long serialVersionUID = 1L;

	public PhoneBook() {

	}

	public String name; // 姓名
	public String number; // 号码

}
