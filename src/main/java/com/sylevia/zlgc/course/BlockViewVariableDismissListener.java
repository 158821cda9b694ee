/*
 * Applies a variable-name picker result to a block drawn in a BlockView. A non-empty name becomes
 * the block's selected variable and the parameter's expression. The view then updates the slot at
 * the outer listener's index1.
 */
package com.sylevia.zlgc.course;

import android.content.DialogInterface;
import android.text.TextUtils;

class BlockViewVariableDismissListener extends Block.OnDismissListenerWithResult {
	final Block.VariableNameViewListener outer;
	
	BlockViewVariableDismissListener(Block.VariableNameViewListener _outer, Block _block, BlockParam _blockParam, BlockView _bv, int _paramIndex) {
		super(_block, _blockParam, _bv, _paramIndex);
		outer = _outer;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		String newVariable = (String)result;
		if (!TextUtils.isEmpty(newVariable)) {
			block.selectVariableName = new String[] {newVariable, newVariable, block.hostFunctionUid};
			// There is no break, so the last matching entry sets variableIndex. An unlisted name
			// leaves it unchanged.
			for (int i = 0; i < block.variableNameList.size(); i++) {
				if (block.variableNameList.get(i)[0].equals(newVariable)) {
					block.variableIndex = i;
				}
			}
			blockParam.createExpression(newVariable, newVariable);
			bv.updateContent(newVariable, outer.index1);
			// A negative index2 means there is no second slot. Otherwise it shows the first entry
			// of the block's second parameter.
			if (outer.index2 >= 0) {
				BlockParam blockParam2 = block.getParam(1);
				bv.updateContent(blockParam2.getContent()[0], outer.index2);
			}
		}
	}
}
