package com.sylevia.view;

import android.support.v4.view.ViewPager;

/**
 * ViewPager
 * 
 *
 */
class ScrollStateResetTask implements Runnable {

	final VerticalViewPager pager;

	ScrollStateResetTask(VerticalViewPager pager) {
	   this.pager = pager;
	}

	@Override
	public void run() {
		// The state is set to idle before populate runs.
		pager.setScrollState(ViewPager.SCROLL_STATE_IDLE);
		pager.populate();
	}
}
