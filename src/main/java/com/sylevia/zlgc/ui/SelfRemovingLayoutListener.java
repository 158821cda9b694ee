/*
 * One-shot layout listener that, on the tank surface's first global layout, unregisters itself,
 * selects code tank 1 and stores it on CodeTankActivity.
 */
package com.sylevia.zlgc.ui;

import android.view.ViewTreeObserver;

import com.sylevia.zlgc.course.tank.Tank;

final class SelfRemovingLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {
	final CodeTankActivity activity;

	SelfRemovingLayoutListener(CodeTankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// Removing the listener first keeps later layout passes from resetting the current tank
		// again.
		activity.tankSurface.getViewTreeObserver()
				.removeOnGlobalLayoutListener(this);
		// The surface's own listener ran first and made player tank 1.
		activity.game.setCurrentCodeTank(1);
		activity.tank = (Tank) activity.game.getCurrentCodeTank();
	}
}
