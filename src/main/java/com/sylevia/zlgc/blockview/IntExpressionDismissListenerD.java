/*
 * When the dialog is dismissed, stores the entered text as an integer expression via
 * createExpression and mirrors the text into tvParam if that label exists.
 */
package com.sylevia.zlgc.blockview;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylevia.zlgc.course.Block;
import com.sylevia.zlgc.course.Block.OnDismissListenerWithResult;
import com.sylevia.zlgc.course.BlockParam;

class IntExpressionDismissListenerD extends
		OnDismissListenerWithResult {

	IntExpressionDismissListenerD(Block block, BlockParam blockParam,
			TextView tvParam, View inputMethodView) {
		super(block, blockParam, tvParam, inputMethodView);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		String input = (String) result;
		// TextUtils.isEmpty returns true for null as well as "", so a missing result needs no
		// separate check.
		if (!TextUtils.isEmpty(input)) {
			// Values outside the int range, such as "2147483648", make Integer.valueOf throw
			// NumberFormatException before anything is stored.
			blockParam.createExpression(Integer.valueOf(input).intValue());
			if (tvParam != null)
				tvParam.setText(input);
		}
	}
}
