/*
 * Stores a typed name as a parameter expression when the dialog is dismissed. The same string
 * fills both elements of the pair passed to createExpression, and the name is then shown in
 * tvParam.
 */
package com.sylevia.zlgc.blockview;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylevia.zlgc.course.Block;
import com.sylevia.zlgc.course.Block.OnDismissListenerWithResult;
import com.sylevia.zlgc.course.BlockParam;

class NameExpressionDismissListener extends
		OnDismissListenerWithResult {

	NameExpressionDismissListener(Block block, BlockParam blockParam,
			TextView tvParam, View inputMethodView) {
		super(block, blockParam, tvParam, inputMethodView);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		String input = (String) result;
		// TextUtils.isEmpty rejects both null and "", so no expression is built from blank input.
		if (!TextUtils.isEmpty(input)) {
			// For example, the input "speed" gives createExpression(new String[] { "speed",
			// "speed" }).
			blockParam.createExpression(new String[] { input, input });
			if (tvParam != null)
				tvParam.setText(input);
		}
	}
}
