package com.selnotix.cwealth.data;

import android.graphics.Bitmap;

import com.selnotix.cwealth.App;
import com.selnotix.cwealth.util.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the image held by StartupImageCache to the app's cache directory (PNG) off the main
 * thread, then marks it loaded so it is not written again until a new image is set.
 */
class StartupImageThread extends Thread {

    static final String FILE_NAME = "startup_image.png";

    StartupImageThread() {
        super("StartupImageThread");
    }

    @Override
    public void run() {
        Bitmap bitmap = StartupImageCache.bitmap;
        if (bitmap == null) {
            return;
        }
        File file = new File(App.getInstance().getCacheDir(), FILE_NAME);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // Only the image that was written counts as loaded; a newer one set meanwhile is not.
            if (StartupImageCache.bitmap == bitmap) {
                StartupImageCache.bitmapLoaded = true;
            }
            Logger2.debug(StartupImageCache.TAG, "startup image saved to " + file);
        } catch (IOException e) {
            Logger2.error(StartupImageCache.TAG, "saving the startup image failed", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger2.warn(StartupImageCache.TAG, "close failed: " + e.getMessage());
                }
            }
        }
    }
}
