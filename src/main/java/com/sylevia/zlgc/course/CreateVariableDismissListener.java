/*
 * Handles the name typed in the create-name dialog. A name that matches a variable visible to the
 * current function, or a reserved name, is rejected with a toast and not added. Otherwise it is
 * appended to the click listener's block's variableNameList as [name, display, host uid], and the
 * open picker dialog gets the rebuilt list.
 */
package com.sylevia.zlgc.course;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevia.zlgc.ui.DefineBlockActivity;

import java.util.List;

class CreateVariableDismissListener extends Block.OnDismissListenerWithResult {
	final CreateVariableClickListener outer;
	private final Dialog dialog;
	private final Block.OnDismissListenerWithResult listener;
	private final Context context;

	CreateVariableDismissListener(CreateVariableClickListener _outer, Block _block, BlockParam _blockParam, TextView _tvParam, View _inputMethodView, Dialog _dialog, Block.OnDismissListenerWithResult _listener, Context _context) {
		super(_block, _blockParam, _tvParam, _inputMethodView);
		outer = _outer;
		dialog = _dialog;
		listener = _listener;
		context = _context;
	}
	
	/**
	 * Names come from outer.block, but the owner uid is compared with this listener's
	 * block.hostFunctionUid. An entry counts only if it has no uid or the same uid. For example,
	 * [x, x, F1] does not block creating x while hostFunctionUid is F2. An entry without a uid
	 * blocks x in every function.
	 */
	private boolean existVariable(String name) {
		boolean exist = false;
		for (int i = 0; i < outer.block.variableNameList.size(); i++) {
			String[] n = outer.block.variableNameList.get(i);
			String uid = null;
			if (n.length > 2)
				uid = n[2];
			if (uid != null && !uid.equals(block.hostFunctionUid))
				continue;
			if (n[0].equals(name)) {
				exist = true;
				break;
			}
		}
		return exist;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog_) {
		String newVariable = (String)result;
		if (!TextUtils.isEmpty(newVariable)) {
			//判断变量是否存在，或者就是保留字
			boolean exist = existVariable(newVariable);
			boolean reserved = DefineBlockActivity.isReservedName(newVariable);
			if (exist || reserved) {
				Toast.makeText(context, exist ? "变量 " + newVariable + " 已存在" : "名称 " + newVariable + " 不可用", Toast.LENGTH_SHORT).show();
				// Returning early keeps the list and the picker unchanged.
				return;
			}
			String[] newItem = new String[] {newVariable, newVariable, block.hostFunctionUid};
			outer.block.variableNameList.add(newItem);
			List variableList;
			// Blocks of type 10 rebuild the list with getPureVariableNameList. All other blocks
			// use getVariableNameList.
			if (block.type == 10)
				variableList = block.getPureVariableNameList(0);
			else
				variableList = block.getVariableNameList(0);
			Block.updateDialogList(dialog, -1, variableList, listener);
		}
	}
}
