/*
 * When the dialog closes, finds the entry in blockParam.stringList keyed by the chosen string and
 * makes it the parameter's expression, then shows the string in tvParam.
 */
package com.sylevia.zlgc.blockview;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylevia.zlgc.course.Block;
import com.sylevia.zlgc.course.Block.OnDismissListenerWithResult;
import com.sylevia.zlgc.course.BlockParam;

import java.util.List;

class StringListDismissListenerD extends OnDismissListenerWithResult {

	StringListDismissListenerD(Block block, BlockParam blockParam, TextView tvParam, View inputMethodView) {
		super(block, blockParam, tvParam, inputMethodView);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		String item = (String) result;
		// TextUtils.isEmpty treats null and "" alike, so either one ends the method immediately.
		if (!TextUtils.isEmpty(item)) {
			List<String[]> list = blockParam.stringList;
			// This walks the list in order and calls createExpression with the full String[] entry
			// at most once, because of the break.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i)[0].equals(item)) {
					blockParam.createExpression(list.get(i));
					break;
				}
			}
			// The label is set even if no key matched, so the label can show a value that has no
			// expression behind it.
			if (tvParam != null)
				tvParam.setText(item);
		}
	}
}
