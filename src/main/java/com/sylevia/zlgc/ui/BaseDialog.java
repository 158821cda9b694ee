package com.sylevia.zlgc.ui;

import android.app.Dialog;

public class BaseDialog extends Dialog{

	/**
	 * Takes no context and passes null to the Dialog constructor.
	 */
	protected BaseDialog(){
		 super(null);
	}
}
