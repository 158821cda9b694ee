/*
 * Positive-button handler for the tank game's exit prompt that calls TankGameDialog.exitGame
 * whatever button index it gets.
 */
package com.sylevia.zlgc.ui;

import android.content.DialogInterface;

final class ExitConfirmClickListener implements DialogInterface.OnClickListener {
	final TankGameDialog dialogHost;

	ExitConfirmClickListener(TankGameDialog dialogHost) {
		this.dialogHost = dialogHost;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialogHost.exitGame();
	}
}
