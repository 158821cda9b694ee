/*
 * When the dialog is dismissed, writes element 0 of the ExpressionInput's expression array into a
 * separate result label passed to the constructor, not into tvParam.
 */
package com.sylevia.zlgc.blockview;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.sylevia.zlgc.course.Block;
import com.sylevia.zlgc.course.Block.OnDismissListenerWithResult;
import com.sylevia.zlgc.course.BlockParam;
import com.sylevia.zlgc.course.ExpressionInput;

class ExpressionTextViewDismissListener extends
		OnDismissListenerWithResult {
	/**
	 * This label receives the expression text and is the only view onDismiss writes to.
	 */
	private final TextView resultView;

	ExpressionTextViewDismissListener(Block block, BlockParam blockParam,
			TextView tvParam, View inputMethodView, TextView resultView) {
		super(block, blockParam, tvParam, inputMethodView);
		this.resultView = resultView;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		ExpressionInput input = (ExpressionInput) result;
		// With a null result nothing is written, so resultView keeps its previous text.
		if (input != null) {
			String[] expression = input.getExpression();
			resultView.setText(expression[0]);
		}
	}
}
