/*
 * Applies a variable-name picker result to a block's text views. A non-empty name becomes the
 * selected variable [name, display, host uid] and the parameter's expression, and it is shown in
 * the outer listener's variable view.
 */
package com.sylevia.zlgc.course;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

//变量名选择对话框结果监听器
class TextViewVariableDismissListener extends Block.OnDismissListenerWithResult {
	final Block.VariableNameViewListener outer;
	
	TextViewVariableDismissListener(Block.VariableNameViewListener _outer, Block _block, BlockParam _blockParam, TextView _tvParam, View _inputMethodView) {
		super(_block, _blockParam, _tvParam, _inputMethodView);
		outer = _outer;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		String newVariable = (String)result;
		if (!TextUtils.isEmpty(newVariable)) {
			block.selectVariableName = new String[] {newVariable, newVariable, block.hostFunctionUid};
			// No break, so a duplicated name gives the last index. An unlisted name leaves
			// variableIndex as it was.
			for (int i = 0; i < block.variableNameList.size(); i++) {
				if (block.variableNameList.get(i)[0].equals(newVariable)) {
					block.variableIndex = i;
				}
			}
			blockParam.createExpression(newVariable, newVariable);
			outer.tvVariable.setText(newVariable);
			// A null tvValue means there is no value view. Otherwise it shows the first entry of
			// the block's second parameter.
			if (outer.tvValue != null) {
				BlockParam blockParam2 = block.getParam(1);
				outer.tvValue.setText(blockParam2.getContent()[0]);
			}
		}
	}
}
