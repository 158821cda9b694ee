/*
 * Bundles a debug entry's type code, title and content, all set by the constructor and left as
 * public fields.
 */
package com.sylevia.zlgc.course;

/**
 * 调试数据格式
 */
public class DebugData {
	/** 数据类型 **/
	public int dataType;
	
	/** 调试标题 **/
	public String title;
	
	/** 调试内容 **/
	public String content;
	
	public DebugData(int dataType, String title, String content) {
		this.dataType = dataType;
		this.title = title;
		this.content = content;
	}
	
}
