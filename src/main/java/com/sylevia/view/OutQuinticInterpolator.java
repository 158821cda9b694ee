/*
 * Quintic ease-out (f-1)^5+1, so 0 maps to 0, 0.5 maps to 0.96875, and 1 maps to 1.
 */
package com.sylevia.view;

import android.view.animation.Interpolator;

/**
 * ViewPager
 * 
 * 
 *
 */
class OutQuinticInterpolator implements Interpolator {
	
	@Override
	public float getInterpolation(float f){  
		
		f -= 1.0f;
		return (f * f * f * f * f) + 1;
	}
	
}
