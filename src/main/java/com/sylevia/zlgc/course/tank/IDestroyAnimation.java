/*
 * Destruction animation contract: start it, draw it on a Canvas, and report the end through the
 * nested callback.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;

public interface IDestroyAnimation {
	public static interface IDestroyAnimationCallback{
		public void destroyAnimationEnd(IDestroyAnimation destroyAnimation);
	}

	void startDestroyAnimation();
	void drawDestroy(Canvas canvas);
}
