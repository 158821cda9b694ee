/*
 * Callback that receives a pager's previous and new PagerAdapter when the adapter changes.
 */
package com.sylevia.view;

import android.support.v4.view.PagerAdapter;

interface OnAdapterChangedListener {
	
	void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter);
	
}
