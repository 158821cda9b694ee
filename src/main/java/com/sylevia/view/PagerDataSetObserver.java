/*
 * Sends both the change and the invalidation notices from the adapter to the pager's
 * dataSetChanged, and treats the two alike.
 */
package com.sylevia.view;

import android.database.DataSetObserver;

/**
 * ViewPager
 * 
 * 
 *
 */
class PagerDataSetObserver extends DataSetObserver {
	
	
	PagerDataSetObserver(VerticalViewPager pager) {
	   this.pager = pager;
	}
	
	final VerticalViewPager pager;
	
	@Override
	public void onChanged() {
		pager.dataSetChanged();
	}
	
	@Override
	public void onInvalidated() {
		pager.dataSetChanged();
	}
	
}
