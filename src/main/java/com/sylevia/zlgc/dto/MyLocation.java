package com.sylevia.zlgc.dto;

import java.io.Serializable;

// 地址位置对象
public class MyLocation implements Serializable {

	/**
	 * Saved with the User through Gson via User.location; field names are the stored JSON keys.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Explicit no-argument constructor, so the object can be created empty and filled field by
	 * field.
	 */
	public MyLocation() {

	}

	public double lat; // 纬度
	public double lon; // 经度
	public String city; // 城市
	public String address; // 地址

	public String province; // 省
	public String adcode; // 编码
	public String code; // 电信编码
	public String district; // 区或县

}
