/*
 * Plain holder for a popup dialog's settings: type, title, content, background and role image ids,
 * a memo and its buttons, exposed through fields and getters, with printString for debugging.
 */
package com.sylevia.zlgc.course;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出框的设置信息
 */
public class Dlg {
	/**
	 * 弹出框类型
	 */
	public String type;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 内容
	 */
	public String content;
	/**
	 * 背景图片id
	 */
	public int bkgImgId;
	/**
	 * 角色图片id
	 */
	public int roleImgId;
	/**
	 * 备注
	 */
	public String memo;
	/**
	 * 按键列表
	 */
	public List<Btn> btnList = new ArrayList<Btn>();

	public Dlg() {

	}

	public int getBkgImgId() {
		return bkgImgId;
	}

	public List<Btn> getBtnList() {
		return btnList;
	}

	public String getContent() {
		return content;
	}

	public String getMemo() {
		return memo;
	}

	public int getRoleImgId() {
		return roleImgId;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	/**
	 * Builds a one-line summary in which each button appears only by its text, and the memo is
	 * left out.
	 */
	public String printString() {
		StringBuilder sb = new StringBuilder();
		sb.append("dlg: {");
		sb.append("type=" + type + ", ");
		sb.append("title=" + title + ", ");
		sb.append("content=" + content + ", ");
		sb.append("bkgImgId=" + bkgImgId + ", ");
		sb.append("roleImgId=" + roleImgId + ", ");
		for (int i = 0; i < btnList.size(); i++) {
			sb.append("[" + btnList.get(i).text + "]  ");
		}
		sb.append("}");
		return sb.toString();
	}
}
