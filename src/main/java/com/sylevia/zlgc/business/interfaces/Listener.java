package com.sylevia.zlgc.business.interfaces;

/**
 * 
 * used to realizing callback by interface! should extend this interface
 * 
 * */
public abstract interface Listener {
	
}
