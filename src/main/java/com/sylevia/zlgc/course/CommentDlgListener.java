/*
 * Opens the comment dialog from the clicked view's context and hands it the listener that receives
 * the entered text.
 */
package com.sylevia.zlgc.course;

import android.view.View;
import android.view.View.OnClickListener;

class CommentDlgListener implements OnClickListener {
	private final Block.OnDismissListenerWithResult result;
	
	CommentDlgListener(Block.OnDismissListenerWithResult result) {
		this.result = result;
	}
	@Override
	public void onClick(View v) {
		Block.showCommentDlg(v.getContext(), result);
	}

}
