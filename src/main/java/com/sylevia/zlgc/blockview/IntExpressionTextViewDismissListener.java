/*
 * On dismissal, parses the dialog's text as an int, stores it on blockParam through
 * createExpression, and shows the typed text in a separate result label rather than in tvParam.
 */
package com.sylevia.zlgc.blockview;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylevia.zlgc.course.Block;
import com.sylevia.zlgc.course.Block.OnDismissListenerWithResult;
import com.sylevia.zlgc.course.BlockParam;

class IntExpressionTextViewDismissListener extends OnDismissListenerWithResult {
	/**
	 * This is the view that displays the entered number. It is set once from the constructor's
	 * last argument.
	 */
	private final TextView resultView;

	IntExpressionTextViewDismissListener(Block block, BlockParam blockParam, TextView tvParam, View inputMethodView,
			TextView resultView) {
		super(block, blockParam, tvParam, inputMethodView);
		this.resultView = resultView;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		String input = (String) result;
		// Null or empty input leaves both blockParam and resultView unchanged.
		if (!TextUtils.isEmpty(input)) {
			// Integer.valueOf("42") stores 42. Text such as "4.2" throws NumberFormatException
			// before resultView is written.
			blockParam.createExpression(Integer.valueOf(input).intValue());
			resultView.setText(input);
		}
	}
}
