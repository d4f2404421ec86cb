/*
 * Image cache for Volley's ImageLoader: getInstance creates one process-wide LRU map of url to
 * bitmap, and sizeOf counts entries in kilobytes so the limit and the sizes use the same unit.
 */
package com.selnotix.cwealth.data;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 图片内存缓存: one app-wide LRU cache of decoded bitmaps, sized in kilobytes to an eighth of the
 * heap the VM may use.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    private static BitmapLruCache instance;

    private BitmapLruCache(int maxSizeKb) {
        super(maxSizeKb);
    }

    /**
     * Synchronized, so two threads can never each create a cache.
     */
    public static synchronized BitmapLruCache getInstance() {
        if (instance == null) {
            // Example: a 256 MB heap limit gives 268435456 / 1024 / 8 = 32768 KB.
            instance = new BitmapLruCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
        }
        return instance;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Rounded down in KB, so a bitmap under 1 KB counts as 0.
        return value.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
