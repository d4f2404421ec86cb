/*
 * Keeps a startup bitmap in static fields and starts a StartupImageThread when a bitmap is present
 * and not yet marked loaded.
 */
package com.selnotix.cwealth.data;

import android.graphics.Bitmap;

public class StartupImageCache {
	static final String TAG = StartupImageCache.class.getSimpleName();
	static Bitmap bitmap = null;
	static boolean bitmapLoaded = false;

	public static Bitmap getBitmap() {
		return bitmap;
	}

	public static void setBitmap(Bitmap bitmap) {
		StartupImageCache.bitmap = bitmap;
		// A new bitmap clears the loaded flag, so a later loadStartupImage call can start another
		// thread.
		StartupImageCache.bitmapLoaded = false;
	}

	public static void loadStartupImage() {
		// start a new thread for the startup image
		if (bitmap != null && !bitmapLoaded) {
			StartupImageThread thread = new StartupImageThread();
			thread.start();
		}

	}

}
