package com.sylevia.zlgc.course;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevia.zlgc.R;

//数组名组件监听器
public class Block$ArrayNameViewListener implements OnClickListener {
	TextView tvArray;
	private Block block;
	private BlockParam blockParam;
	private boolean showCreateButton;
	private View inputMethodView;
	
	public Block$ArrayNameViewListener(TextView tvArray, Block block, BlockParam blockParam, boolean showCreateButton, View inputMethodView) {
		this.tvArray = tvArray;
		this.block = block;
		this.blockParam = blockParam;
		this.showCreateButton = showCreateButton;
		this.inputMethodView = inputMethodView;
	}

	@Override
	public void onClick(View v) {
		// With no arrays and no create button the dialog would have nothing to offer, so only a
		// toast is shown.
		if (block.arrayNameList.size() == 0 && !showCreateButton) {
			Toast.makeText(v.getContext(), v.getContext().getString(R.string.me_no_array), Toast.LENGTH_SHORT).show();
			return;
		}
		// tvParam is null here; the chosen name is written to tvArray through outer.
		block.showArrayListAndCreateDlg(v.getContext(), block, new ArrayNameDismissListener(this, block, blockParam, null, inputMethodView), showCreateButton);
	}
}
