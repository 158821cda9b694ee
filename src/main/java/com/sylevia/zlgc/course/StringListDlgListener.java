/*
 * Opens a list dialog showing the first entry of each stringList item. It passes the parameter's
 * current expression text and the listener that receives the choice.
 */
package com.sylevia.zlgc.course;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.ArrayList;
import java.util.List;

class StringListDlgListener implements OnClickListener {
	private final Block.OnDismissListenerWithResult result;
	
	StringListDlgListener(Block.OnDismissListenerWithResult result) {
		this.result = result;
	}

	@Override
	public void onClick(View v) {
		List<String> list = new ArrayList<String>();
		// stringList must not be null here, and addString creates it only once an item is added.
		for (int i = 0; i < result.blockParam.stringList.size(); i++) {
			list.add(result.blockParam.stringList.get(i)[0]);
		}
		Block.showListDlg(v.getContext(), result.blockParam.getContent()[0], list, result, true);
	}
}
