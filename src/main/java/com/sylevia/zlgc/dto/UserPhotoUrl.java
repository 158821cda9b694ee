/*
 * Serializable user photo record with small and big image URLs, owner details and a creation time
 * held in a long.
 */
package com.sylevia.zlgc.dto;

import com.sylevia.zlgc.enumconst.GenderType;

import java.io.Serializable;

/**
 * 用户图片模板
 */
public class UserPhotoUrl implements Serializable {

	private static final long serialVersionUID = 1L;
	public int pid;
	public int uid;
	public String smallUrl;
	public String bigUrl;
	public boolean isHead;

	public String headUrl;
	public String nick;

	public int age;
	public GenderType sex;
	public int followId;

	public long createTime;
	
	/**
	 * Returns createTime boxed as a Long.
	 */
	public Long createTime(){
		return this.createTime; 
	}

}
