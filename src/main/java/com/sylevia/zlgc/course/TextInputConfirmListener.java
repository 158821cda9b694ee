/*
 * Confirm button of a text input dialog. It copies the edit text into the listener's result and
 * dismisses the dialog.
 */
package com.sylevia.zlgc.course;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

class TextInputConfirmListener implements OnClickListener {
	private final Block.OnDismissListenerWithResult result;
	private final EditText input;
	private final Dialog dialog;
	
	TextInputConfirmListener(Block.OnDismissListenerWithResult _result, EditText _input, Dialog _dialog) {
		result = _result;
		input = _input;
		dialog = _dialog;
	}

	@Override
	public void onClick(View v) {
		// An empty text is stored as "" rather than null. The name listeners skip both through
		// TextUtils.isEmpty.
		result.result = input.getText().toString();
		dialog.dismiss();
	}
}
