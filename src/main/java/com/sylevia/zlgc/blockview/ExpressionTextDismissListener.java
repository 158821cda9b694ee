/*
 * Dismiss handler that copies the first string of the dialog's ExpressionInput into a TextView
 * rather than into a BlockView slot; the parameter itself is not written.
 */
package com.sylevia.zlgc.blockview;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.sylevia.zlgc.course.Block;
import com.sylevia.zlgc.course.Block.OnDismissListenerWithResult;
import com.sylevia.zlgc.course.BlockParam;
import com.sylevia.zlgc.course.ExpressionInput;

class ExpressionTextDismissListener extends
		OnDismissListenerWithResult {

	ExpressionTextDismissListener(Block block, BlockParam blockParam,
			TextView tvParam, View inputMethodView) {
		super(block, blockParam, tvParam, inputMethodView);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		ExpressionInput input = (ExpressionInput) result;
		if (input != null) {
			String[] expression = input.getExpression();
			// Skipped when no result was set or no TextView was supplied.
			if (tvParam != null)
				tvParam.setText(expression[0]);
		}
	}
}
