/*
 * Serializable holder for a poster's text fields and its download and click URLs, all strings.
 */
package com.sylevia.zlgc.dto;

import java.io.Serializable;

public class Poster implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String title;
	public String memo;
	public String size;
	public String downlUrl;
	public String clickUrl;

}
