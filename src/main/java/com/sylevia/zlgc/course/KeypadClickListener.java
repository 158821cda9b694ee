/*
 * Handles every key of the create-name keypad. Clear empties the text and the result. OK stores
 * the text as the result and dismisses. Cancel nulls the result and cancels. Any other key appends
 * its label. buttons[0..9] are the digit keys.
 */
package com.sylevia.zlgc.course;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylevia.zlgc.R;

class KeypadClickListener implements OnClickListener {
	private final Block.OnDismissListenerWithResult dismissListener;
	private final EditText input;
	private final boolean anyText;
	private final Button[] buttons;
	private final Dialog dialog;
	
	KeypadClickListener(Block.OnDismissListenerWithResult result, EditText input, boolean anyText, Button[] buttons, Dialog dialog) {
		this.dismissListener = result;
		this.input = input;
		this.anyText = anyText;
		this.buttons = buttons;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.create_variable_keypad_button_clear) {
			//清空按钮按下
			dismissListener.result = null;
			input.setText("");
			//如果不允许任意文本，则禁用数字键
			if (!anyText) {
				for (int i = 0; i < 10; i++)
					buttons[i].setEnabled(false);
			}
		} else if (id == R.id.create_variable_keypad_button_ok) {
			//确定按下
			dismissListener.result = input.getText().toString();
			dialog.dismiss();
		} else if (id == R.id.create_variable_keypad_button_cancel) {
			//取消按下
			dismissListener.result = null;
			dialog.cancel();
		} else {
			//输入按钮按下
			TextView button = (TextView)v;
			String digit = button.getText().toString();
			//按下了非数字键，则启用数字键
			if (digit.compareTo("0") < 0 || digit.compareTo("9") > 0) {
				// Checking buttons[0] alone works because the clear and this loop always switch
				// all ten keys together.
				if (!buttons[0].isEnabled()) {
					for (int i = 0; i < 10; i++)
						buttons[i].setEnabled(true);
				}
			}
			input.setText(input.getText().toString() + digit);
		}
	}
}
