/*
 * Opens the integer input dialog from the clicked view's context, with the listener that will
 * receive the number.
 */
package com.sylevia.zlgc.course;

import android.view.View;
import android.view.View.OnClickListener;

class IntegerInputListener implements OnClickListener {
	private final Block.OnDismissListenerWithResult result;
	
	IntegerInputListener(Block.OnDismissListenerWithResult result) {
		this.result = result;
	}
	@Override
	public void onClick(View v) {
		Block.showIntegerInputDlg(v.getContext(), result);
	}
}
