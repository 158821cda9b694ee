/*
 * Negative-button handler for the exit prompt that resumes the battle paused by onBackPressed,
 * whatever button index it gets.
 */
package com.sylevia.zlgc.ui;

import android.content.DialogInterface;

final class ResumeClickListener implements DialogInterface.OnClickListener {
	final TankGameDialog dialogHost;

	ResumeClickListener(TankGameDialog dialogHost) {
		this.dialogHost = dialogHost;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialogHost.resumeBattle();
	}
}
