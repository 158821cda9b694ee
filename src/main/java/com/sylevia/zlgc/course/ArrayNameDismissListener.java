/*
 * Applies the choice made in the array-name picker. A non-empty name in result becomes the block's
 * selected array as [name, display name, host function uid], becomes the parameter's expression
 * and is shown in the outer listener's array text view.
 */
package com.sylevia.zlgc.course;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

//数组名选择对话框结果监听器
class ArrayNameDismissListener extends Block.OnDismissListenerWithResult {
	final Block.ArrayNameViewListener outer;
	
	ArrayNameDismissListener(Block.ArrayNameViewListener _outer, Block _block, BlockParam _blockParam, TextView _tvParam, View _inputMethodView) {
		super(_block, _blockParam, _tvParam, _inputMethodView);
		outer = _outer;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		String newArray = (String)result;
		if (!TextUtils.isEmpty(newArray)) {
			block.selectArrayName = new String[] {newArray, newArray, block.hostFunctionUid};
			// The loop does not stop at a match, so a name listed twice gives the last index. A
			// name that is not listed leaves arrayIndex unchanged.
			for (int i = 0; i < block.arrayNameList.size(); i++) {
				if (block.arrayNameList.get(i)[0].equals(newArray)) {
					block.arrayIndex = i;
				}
			}
			blockParam.createExpression(newArray, newArray);
			outer.tvArray.setText(newArray);
		}
	}
}
