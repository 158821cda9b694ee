/*
 * Cancelling the tank game's exit prompt resumes the battle through TankGameDialog.resumeBattle.
 */
package com.sylevia.zlgc.ui;

import android.content.DialogInterface;

final class ResumeCancelListener implements DialogInterface.OnCancelListener {
	final TankGameDialog dialogHost;

	ResumeCancelListener(TankGameDialog dialogHost) {
		this.dialogHost = dialogHost;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialogHost.resumeBattle();
	}
}
