/*
 * Holds one process-wide Volley request queue and image loader, both created by init. init must
 * run first: otherwise getImageLoader throws IllegalStateException, and the queue methods
 * dereference a null queue.
 */
package com.selnotix.cwealth.data;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

/**
 * 网络访问请求管理器
 */
public class RequestManager {

    /*
     * Volley 对象
     */
    private static RequestQueue requestQueue;
    /*
     * 图片加载对象
     */
    private static ImageLoader imageLoader;

    public static ImageLoader getImageLoader() {
        if (imageLoader != null) {
            return imageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }

    /**
     * 初始化Volley对象
     */
    public static void init(Context context) {
        // Passes 20 * 1024 * 1024 = 20,971,520 as the factory's size argument; calling init again
        // replaces both the queue and the loader.
        requestQueue = RequestQueueFactory.newRequestQueue(context, 20 * 1024 * 1024);
        imageLoader = new ImageLoader(requestQueue, BitmapLruCache.getInstance());
    }

    /**
     * 将请求加入请求队列
     */
    public static <T> void addRequest(Request<T> request, Object tag) {
        // With a null tag the request keeps whatever tag it already had.
        if (tag != null) {
            request.setTag(tag);
        }
        PlatformTrustManager.installPlatformTrust();
        requestQueue.add(request);
    }

    /**
     * 取消该标记的所有请求
     */
    public static void cancelRequests(Object tag) {
        requestQueue.cancelAll(tag);
    }

}
