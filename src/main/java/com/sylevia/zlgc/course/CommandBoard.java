package com.sylevia.zlgc.course;

import android.widget.ImageView;

/**
 * 编程指令面板
 */
public class CommandBoard {
	
	/** 指令显示区域 **/
	private ImageView cmdBoard;

}
