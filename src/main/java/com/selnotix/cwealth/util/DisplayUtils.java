/*
 * Converts between pixels and density-independent pixels using the display density reported by the
 * given Context, logging each result.
 */
package com.selnotix.cwealth.util;

import android.content.Context;

public class DisplayUtils {
	private static final String TAG = DisplayUtils.class.getSimpleName();
	
	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int pxToDp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		Logger2.debug(TAG, "pxValue = " + pxValue + " scale = " + scale + " pxValue / scale + 0.5f = " + (int) (pxValue / scale + 0.5f));
		// Adding 0.5 before the int cast rounds positive values to nearest: at density 3.0, 10 px
		// gives 3.33 + 0.5 = 3.83, truncated to 3 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dpToPx(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		Logger2.debug(TAG, "dipValue = " + dipValue + " scale = " + scale + " dipValue * scale + 0.5f = " + (int) (dipValue * scale + 0.5f));
		// Same rounding the other way: 16 dp at density 2.75 is 44.0 + 0.5 = 44.5, truncated to 44
		// px.
		return (int) (dipValue * scale + 0.5f);
	}
}
