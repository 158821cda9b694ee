package com.sylevia.zlgc.course;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevia.zlgc.R;

//变量名组件监听器
public class Block$VariableNameViewListener implements OnClickListener {
	TextView tvVariable;
	TextView tvValue;
	private Block block;
	private BlockParam blockParam;
	private boolean showCreateButton;
	private View inputMethodView;
	private String uid;
	private BlockView bv;
	/**
	 * index1 is the BlockView slot for the name and index2 the slot for the value; a negative
	 * index2 means no value slot.
	 */
	int index1;
	int index2;
	
	/**
	 * TextView form. bv stays null, so clicks take the TextView path.
	 */
	public Block$VariableNameViewListener(TextView tvVariable, TextView tvValue, Block block, BlockParam blockParam, boolean showCreateButton, View inputMethodView) {
		this.tvVariable = tvVariable;
		this.tvValue = tvValue;
		this.block = block;
		this.blockParam = blockParam;
		this.showCreateButton = showCreateButton;
		this.inputMethodView = inputMethodView;
	}
	
	/**
	 * BlockView form. tvVariable, tvValue and inputMethodView stay null.
	 */
	public Block$VariableNameViewListener(BlockView _bv, int _index1, int _index2, Block _block, BlockParam _blockParam, boolean _showCreateButton) {
		bv = _bv;
		index1 = _index1;
		index2 = _index2;
		block = _block;
		blockParam = _blockParam;
		showCreateButton = _showCreateButton;
	}

	@Override
	public void onClick(View v) {
		// With no variables and no create button the dialog would have nothing to offer, so only a
		// toast is shown.
		if (block.variableNameList.size() == 0 && !showCreateButton) {
			Toast.makeText(v.getContext(), v.getContext().getString(R.string.me_no_variable), Toast.LENGTH_SHORT).show();
			return;
		}
		// bv picks the result listener: it updates BlockView slots when set and the TextViews
		// otherwise.
		if (bv != null) {
			block.showVariableListAndCreateVariableDlg(v.getContext(), block, new BlockViewVariableDismissListener(this, block, blockParam, bv, index1), showCreateButton);
		} else
			block.showVariableListAndCreateVariableDlg(v.getContext(), block, new TextViewVariableDismissListener(this, block, blockParam, null, inputMethodView), showCreateButton);
	}
}
