/*
 * Both methods read the width for the given Context on each call and keep nothing.
 */
package com.selnotix.cwealth.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes in pixels: the width apps may use, and the real width of the display including
 * system decorations.
 */
public class ScreenUtil {

	public static int getWidth(Context context) {
		// These metrics leave out areas such as a navigation bar, so the value can be smaller than
		// getRealWidth.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getRealWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		// getRealMetrics fills the given object with the full size of the physical display.
		wm.getDefaultDisplay().getRealMetrics(metrics);
		return metrics.widthPixels;
	}
}
