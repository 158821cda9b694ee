/*
 * Registers a new variable name typed in a dialog when it is dismissed. Names already present in
 * block.variableNameList are rejected with a short toast. A new name is appended to that list, set
 * as the parameter's expression, and shown in tvParam.
 */
package com.sylevia.zlgc.blockview;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevia.zlgc.course.Block;
import com.sylevia.zlgc.course.Block.OnDismissListenerWithResult;
import com.sylevia.zlgc.course.BlockParam;

class VariableNameDismissListener extends OnDismissListenerWithResult {
	/**
	 * This is a case-sensitive equals check on element 0 of each list entry. It returns false for
	 * an empty list, so the first name is always accepted.
	 */
	private boolean hasVariable(Block block, String variableName) {
		boolean has = false;
		for (int i = 0; i < block.variableNameList.size(); i++) {
			if (block.variableNameList.get(i)[0].equals(variableName)) {
				has = true;
				break;
			}
		}
		return has;
	}

	VariableNameDismissListener(Block block, BlockParam blockParam, TextView tvParam, View inputMethodView) {
		super(block, blockParam, tvParam, inputMethodView);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		String variable = (String) result;
		if (!TextUtils.isEmpty(variable)) {
			// A duplicate name leaves the list, the expression and the label unchanged, and only
			// shows a toast built from inputMethodView's context.
			if (!hasVariable(block, variable)) {
				// The list entry and the expression are separate two-element arrays holding the
				// name twice; for example, "count" gives {"count","count"}. Because the entry is
				// added first, a later attempt to add the same name fails hasVariable.
				block.variableNameList.add(new String[] { variable, variable });
				blockParam.createExpression(new String[] { variable, variable });
				if (tvParam != null)
					tvParam.setText(variable);
			} else
				Toast.makeText(inputMethodView.getContext(), "变量 " + variable + " 已存在", Toast.LENGTH_SHORT).show();
		}
	}
}
