/*
 * Handles an item click in a list dialog. It stores the string at the tapped position as the
 * listener's result and dismisses the dialog.
 */
package com.sylevia.zlgc.course;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ItemPickListener implements OnItemClickListener {
	private final Block.OnDismissListenerWithResult listener;
	private final String[] paramArray;
	private final Dialog dialog;

	ItemPickListener(Block.OnDismissListenerWithResult _listener, String[] _paramArray, Dialog _dialog) {
		listener = _listener;
		paramArray = _paramArray;
		dialog = _dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// position indexes paramArray directly, so the array must line up with the rows the
		// adapter shows.
		listener.result = paramArray[position];
		dialog.dismiss();
	}
}
