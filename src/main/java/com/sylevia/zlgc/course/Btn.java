/*
 * Holds a button's icon resource id and label text, read through two getters.
 */
package com.sylevia.zlgc.course;

/**
 * 按钮定义
 */
public class Btn {
	/** 按钮标记的图标 */
	public int imgId;
	/** 按钮上的文本 */
	public String text;
    
	public int getImgId() {
		return imgId;
	}
	public String getText() {
		return text;
	}
	
}
