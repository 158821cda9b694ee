/*
 * Opens the expression input dialog with the block's pure variable names, its function parameter
 * names and the parameter's current ExpressionInput. It passes the constant 1, where
 * ExpressionDlgTwoListener passes 2.
 */
package com.sylevia.zlgc.course;

import android.view.View;
import android.view.View.OnClickListener;

class ExpressionDlgOneListener implements OnClickListener {
	private final Block.OnDismissListenerWithResult result;
	
	ExpressionDlgOneListener(Block.OnDismissListenerWithResult onDismissListenerWithResult) {
		this.result = onDismissListenerWithResult;
	}

	@Override
	public void onClick(View v) {
		Block.showExpressionInputDlg(v.getContext(), result.inputMethodView, result.block.getPureVariableNameList(), result.block.getFunctionParamNameList(), result, 1, result.blockParam.input);
	}
}
