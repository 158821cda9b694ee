/*
 * Holds one pager item's object, position and layout values, with fields only.
 */
package com.sylevia.view;

/**
 * ViewPager
 * 
 * 
 *
 */
class ItemInfo {
	
	Object object;
	
	int position;
	
	boolean scrolling;
	
	float widthFactor;
	
	float offset;
	
}
