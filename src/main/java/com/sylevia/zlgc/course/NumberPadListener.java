/*
 * Handles the integer keypad. Each button's Integer tag chooses the action: 0 to 9 append that
 * digit, 10 clears, 11 confirms and 12 cancels.
 */
package com.sylevia.zlgc.course;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

class NumberPadListener implements OnClickListener {
	private final EditText input;
	private final Block.OnDismissListenerWithResult dismissListener;
	private final Dialog dialog;
	
	NumberPadListener(EditText input, Block.OnDismissListenerWithResult result, Dialog dialog) {
		this.input = input;
		this.dismissListener = result;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The tag must be a non-null Integer. Tags above 12 do nothing.
		int digit = (Integer)v.getTag();
		if (digit < 10) {
			//插入数字
			String number = String.valueOf(digit);
			input.setText(input.getText().toString() + number);
		} else if (digit == 10) {
			//清除
			dismissListener.result = null;
			input.setText("");
		} else if (digit == 11) {
			//确定
			String text = input.getText().toString();
			try {
				// Empty text, or a number too large for an int, throws NumberFormatException; the
				// toast then shows and the dialog stays open. Valid text is normalized, so "007"
				// is stored as "7".
				int value = Integer.valueOf(text);
				dismissListener.result = String.valueOf(value);
				dialog.dismiss();
			} catch (NumberFormatException e) {
				Toast.makeText(v.getContext(), "请输入正整数", Toast.LENGTH_SHORT).show();
			}
		} else if (digit == 12) {
			//取消
			dismissListener.result = null;
			dialog.cancel();
		}
	}
}
