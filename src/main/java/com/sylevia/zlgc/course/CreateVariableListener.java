/*
 * Opens the create-name dialog for the given result listener. It passes on that listener's
 * inputMethodView and the anyText flag exactly as received.
 */
package com.sylevia.zlgc.course;

import android.view.View;
import android.view.View.OnClickListener;

class CreateVariableListener implements OnClickListener {
	private final Block.OnDismissListenerWithResult result;
	private final boolean anyText;
		
	CreateVariableListener(Block.OnDismissListenerWithResult result, boolean anyText) {
		this.result = result;
		this.anyText = anyText;
	}

	@Override
	public void onClick(View v) {
		Block.showCreateVariableDlg(v.getContext(), result.inputMethodView, result, anyText);
	}
}
