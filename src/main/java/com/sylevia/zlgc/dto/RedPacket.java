/*
 * Serializable red packet record with integer type, amount in yuan, description and status.
 */
package com.sylevia.zlgc.dto;

import java.io.Serializable;

public class RedPacket implements Serializable {

	private static final long serialVersionUID = 1L;

	public int type; // 类型
	public int yuan; // 面额
	public String memo; // 描述
	public int status; // 状态
	
}
