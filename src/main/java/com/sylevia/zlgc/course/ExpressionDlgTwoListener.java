/*
 * Same as ExpressionDlgOneListener, except it passes 2 instead of 1 as the dialog argument. The
 * result goes back to the same listener.
 */
package com.sylevia.zlgc.course;

import android.view.View;
import android.view.View.OnClickListener;

class ExpressionDlgTwoListener implements OnClickListener {
	private final Block.OnDismissListenerWithResult result;
	
	ExpressionDlgTwoListener(Block.OnDismissListenerWithResult result) {
		this.result = result;
	}

	@Override
	public void onClick(View v) {
		Block.showExpressionInputDlg(v.getContext(), result.inputMethodView, result.block.getPureVariableNameList(), result.block.getFunctionParamNameList(), result, 2, result.blockParam.input);
	}
}
