/*
 * Handles the name typed in the create-name dialog. A name that matches an array visible to the
 * current function, or a reserved name, is rejected with a toast. Otherwise the name is appended
 * to the click listener's block's arrayNameList, and the open picker dialog gets the rebuilt list.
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

class CreateArrayDismissListener extends Block.OnDismissListenerWithResult {
	final CreateArrayClickListener outer;
	private final Dialog dialog;
	private final Block.OnDismissListenerWithResult listener;
	private final Context context;

	CreateArrayDismissListener(CreateArrayClickListener _outer, Block _block, BlockParam _blockParam, TextView _tvParam, View _inputMethodView, Dialog _dialog, Block.OnDismissListenerWithResult _listener, Context _context) {
		super(_block, _blockParam, _tvParam, _inputMethodView);
		outer = _outer;
		dialog = _dialog;
		listener = _listener;
		context = _context;
	}
	
	/**
	 * Names come from outer.block, but the owner uid is compared with this listener's
	 * block.hostFunctionUid. An entry is skipped only when it has a different non-null uid. For
	 * example, [a, a, F1] is ignored while hostFunctionUid is F2, so a may be created there.
	 * Entries with no third element match every function.
	 */
	private boolean existArray(String name) {
		boolean exist = false;
		for (int i = 0; i < outer.block.arrayNameList.size(); i++) {
			String[] n = outer.block.arrayNameList.get(i);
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
		String newArray = (String)result;
		if (!TextUtils.isEmpty(newArray)) {
			//判断数组是否存在，或者就是保留字
			boolean exist = existArray(newArray);
			boolean reserved = DefineBlockActivity.isReservedName(newArray);
			if (exist || reserved) {
				Toast.makeText(context, exist ? "数组 " + newArray + " 已存在" : "名称 " + newArray + " 不可用", Toast.LENGTH_SHORT).show();
				// Nothing is added and the picker list stays as it was.
				return;
			}
			String[] newItem = new String[] {newArray, newArray, block.hostFunctionUid};
			outer.block.arrayNameList.add(newItem);
			List arrayList;
			// Blocks of type 20 rebuild the list with getPureArrayNameList. All other blocks use
			// getArrayNameList.
			if (block.type == 20)
				arrayList = block.getPureArrayNameList(0);
			else
				arrayList = block.getArrayNameList(0);
			Block.updateDialogList(dialog, -1, arrayList, listener);
		}
	}
}
