/*
 * Gender restriction values whose getTitle gives a Chinese label, such as 男女不限 for N.
 */
package com.sylevia.zlgc.enumconst;

public enum GenderType {
	F,
	M,
	N;
	
	
	public String getTitle() {
		String title = null;
		switch (this) {
		case N:
			title = "男女不限";
			break;
		case F:
			title = "仅限女生";
			break;
		case M:
			title = "仅限男生";
			break;
		}
		return title;
	}
	
}
