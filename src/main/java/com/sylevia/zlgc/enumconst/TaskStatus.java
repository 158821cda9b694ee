/*
 * Activity states, each mapped by getStatusName to a Chinese display label.
 */
package com.sylevia.zlgc.enumconst;

// 活动状态
public enum TaskStatus {
	No_complete, No_send, expiretime, completed, cancel, wait_for_join, wait_for_select, running;

	public String getStatusName() {
		String statusName = "";
		switch (this) {
		// No_complete and No_send set no label, so their name stays the empty string.
		case No_complete:
			break;
		case No_send:
			break;
		case expiretime:
			statusName = "已结束";
			break;
		case completed:
			statusName = "已完成";
			break;
		case cancel:
			statusName = "已取消";
			break;
		case wait_for_join:
			statusName = "等待报名";
			break;
		case wait_for_select:
			statusName = "等待选择";
			break;
		case running:
			statusName = "进行中";
			break;
		}
		return statusName;
	}

}
