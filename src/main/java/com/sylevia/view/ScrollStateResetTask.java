package com.sylevia.view;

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
		// The state is set to 0 before populate runs.
		pager.setScrollState(0);
		pager.populate();
	}
}
