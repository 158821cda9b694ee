/*
 * Static helpers that read the display metrics of a context's resources, for converting dp to
 * pixels and for building a one-line summary of screen size and density.
 */
package com.sylevia.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The Class DisplayUtils.屏幕相关信息的工具类
 */
public class DisplayUtils {

	/**
	 * dp转px
	 * @param context
	 * @param dipValue
	 * @return px值
	 */
	public static int dip2px(Context context, double dipValue) {
		final float density = context.getResources()
				.getDisplayMetrics().density;

		// Adding 0.5 before the int cast rounds to the nearest pixel for positive values; for
		// example, 10dp at density 1.5 gives 15.0 + 0.5, which casts to 15 px.
		return (int) (dipValue * density + 0.5);
	}
	
	/**
	 * 获取屏幕信息值
	 * 
	 * @param mContext
	 * @return 屏幕信息
	 */
	public static String getScreenInfo(Context mContext) {
		StringBuilder sb = new StringBuilder();
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels; // 获取屏幕分辨率宽度
		int screenHeight = dm.heightPixels;
		int densityDpi = dm.densityDpi; // 屏幕密度DPI
		float density = dm.density; // 屏幕密度dpi/160
		float scaledDensity = dm.scaledDensity;

		// Density and font scale are floats, so they are formatted with %s rather than %d.
		sb.append(
				String.format(
						"screen = [width=%d,height=%d,dpi=%d,scale=%s,fontscale=%s]",
						screenWidth, screenHeight, densityDpi, density,
						scaledDensity));
		return sb.toString();
	}
}
