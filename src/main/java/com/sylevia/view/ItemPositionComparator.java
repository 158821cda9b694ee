/*
 * Orders ItemInfo objects by ascending position through a plain subtraction of positions, and the
 * casts in compare reject other types.
 */
package com.sylevia.view;

import java.util.Comparator;

/**
 * ViewPager
 * 
 *
 */
class ItemPositionComparator implements Comparator {
	
	
	public int compareByPosition(ItemInfo info1, ItemInfo info2){

		return info1.position - info2.position;
		
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByPosition((ItemInfo) lhs,(ItemInfo) rhs);
	}
	
}
