package com.sylevia.zlgc.course;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.view.View;
import android.widget.TextView;

/**
 * 对话框关闭监听器，用于处理对话框的结果
 */
public class Block$OnDismissListenerWithResult implements OnDismissListener {
	/**
	 * Dialog buttons set this before dismissing. Subclasses cast it to String, and null or empty
	 * means nothing chosen.
	 */
	public Object result;
	public Block block;
	public BlockParam blockParam;
	public TextView tvParam;
	public View inputMethodView;
	public BlockView bv;
	public int paramIndex;
	
	public Block$OnDismissListenerWithResult() {
	}
	
	/**
	 * TextView form. bv stays null and paramIndex stays 0.
	 */
	public Block$OnDismissListenerWithResult(Block _block, BlockParam _blockParam, TextView _tvParam, View _inputMethodView) {
		block = _block;
		blockParam = _blockParam;
		tvParam  = _tvParam;
		inputMethodView = _inputMethodView;
	}
	
	/**
	 * BlockView form. tvParam and inputMethodView stay null.
	 */
	public Block$OnDismissListenerWithResult(Block _block, BlockParam _blockParam, BlockView _bv, int _paramIndex) {
		block = _block;
		blockParam = _blockParam;
		bv = _bv;
		paramIndex = _paramIndex;
	}

	/**
	 * Does nothing by default; subclasses override it to act on result.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
