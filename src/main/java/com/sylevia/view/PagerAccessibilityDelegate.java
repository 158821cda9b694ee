/*
 * Reports the vertical pager to accessibility services under the standard ViewPager class name,
 * reading the pager's adapter and currentItem fields directly. Events and node info are marked
 * scrollable only when more than one page exists. Scroll-forward and scroll-backward actions are
 * offered and performed only when canScrollInDirection allows that direction, and each moves
 * currentItem by exactly one page.
 */
package com.sylevia.view;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {

	PagerAccessibilityDelegate(VerticalViewPager pager) {
		this.pager = pager;
	}

	private boolean canScroll() {
		// A null adapter, or one with zero or one page, counts as not scrollable.
		return (pager.adapter != null) && (pager.adapter.getCount() > 1);
	}

	final  VerticalViewPager pager;

	@Override
	public void onInitializeAccessibilityEvent(View host,
			AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(host, event);
		event.setClassName(ViewPager.class.getName());
		final AccessibilityRecordCompat recordCompat = AccessibilityEventCompat
				.asRecord(event);
		recordCompat.setScrollable(canScroll());
		// Item count and indices are filled in only for scrolled events that have an adapter, and
		// the from and to index both equal currentItem.
		if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED
				&& (pager.adapter != null)) {
			recordCompat.setItemCount(pager.adapter.getCount());
			recordCompat.setFromIndex(pager.currentItem);
			recordCompat.setToIndex(pager.currentItem);
		}
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(View host,
			AccessibilityNodeInfoCompat info) {
		super.onInitializeAccessibilityNodeInfo(host, info);
		info.setClassName(ViewPager.class.getName());
		info.setScrollable(canScroll());
		// Direction 1 means the next item and -1 the previous one, matching the forward and
		// backward actions below.
		if (pager.canScrollInDirection(1)) {
			info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
		}
		if (pager.canScrollInDirection(-1)) {
			info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
		}
	}

	@Override
	public boolean performAccessibilityAction(View host, int action,
			Bundle args) {
		// The base delegate handles the action first, so only actions it does not handle reach the
		// scroll cases.
		if (super.performAccessibilityAction(host, action, args)) {
			return true;
		}
		switch (action) {
		case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD: {
			if (pager.canScrollInDirection(1)) {
				pager.setCurrentItem(pager.currentItem + 1);
				return true;
			}
		}
			return false;
		case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD: {
			if (pager.canScrollInDirection(-1)) {
				pager.setCurrentItem(pager.currentItem - 1);
				return true;
			}
		}
			return false;
		}
		return false;
	}
}
