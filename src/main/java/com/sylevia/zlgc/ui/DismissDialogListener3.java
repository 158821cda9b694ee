/*
 * Click listener whose only effect is to dismiss the dialog it was built with.
 */
package com.sylevia.zlgc.ui;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener3 implements View.OnClickListener {

	final BaseActivity activity;
	private final Dialog dialog;

	DismissDialogListener3(final BaseActivity activity, final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}


	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}

}
