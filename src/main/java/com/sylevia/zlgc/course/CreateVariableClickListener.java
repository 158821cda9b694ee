/*
 * Handles the create button of a variable picker. It opens the create-name dialog with a
 * CreateVariableDismissListener, which gets the picker dialog and its listener so a new variable
 * can be added and the list refreshed.
 */
package com.sylevia.zlgc.course;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

class CreateVariableClickListener implements OnClickListener {
	/**
	 * The dismiss listener reads this block's variableNameList through outer and appends to it.
	 * dlgBlock becomes that listener's own block.
	 */
	final Block block;
	private final Block.OnDismissListenerWithResult listener;
	private final Block dlgBlock;
	private final Dialog dialog;
	
	CreateVariableClickListener(Block block, Block.OnDismissListenerWithResult _listener, Block _dlgBlock, Dialog _dialog) {
		this.block = block;
		listener = _listener;
		dlgBlock = _dlgBlock;
		dialog = _dialog;
	}

	@Override
	public void onClick(View v) {
		Context context = v.getContext();
		Block.showCreateVariableDlg(context, listener.inputMethodView,
			new CreateVariableDismissListener(this, dlgBlock, null, null, null, dialog, listener, context),
			false
		);
	}
}
