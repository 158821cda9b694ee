/*
 * Formats a byte count with one decimal place; for example, 2048000 gives "2.0 mb" and 1024 gives
 * "1024 b".
 */
package com.sylevia.util;

import java.text.DecimalFormat;

public class SizeFormat {
	public static String formatSize(int size){
		String res;
		// The megabyte threshold and divisor are 1024*1000, not 1024*1024.
		if(size>1024*1000){
			// MB
			res=new DecimalFormat("##0.0").format(1.0f*size/1024000)+" mb";
		}else if(size>1024){
			// KB
			res=new DecimalFormat("##0.0").format(1.0f*size/1024)+" kb";
		}else{
			// B
			res=size+" b";
		}
		return res;
	}
}
