/*
 * Carries one rendered bitmap and its status to the fragment's image view. It reaches the fragment
 * through listener.fragment. Because it touches views, it has to run on the UI thread.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.selnotix.cwealth.portfolio.graphics.view.GLRenderer.Status;
import com.selnotix.cwealth.util.Logger2;

/**
 * Shows the rendered chart bitmap in the fragment's image view; a null bitmap leaves the view as
 * it is.
 */
class TradeRecordBitmapTask implements Runnable {
    final TradeRecordChartListener listener;
    final Bitmap bitmap;
    final boolean isFromCache;
    final Status status;

    TradeRecordBitmapTask(TradeRecordChartListener listener, Bitmap bitmap, boolean isFromCache, Status status) {
        this.listener = listener;
        this.bitmap = bitmap;
        this.isFromCache = isFromCache;
        this.status = status;
    }

    @Override
    public void run() {
        // isFromCache and status are only logged; they do not change what is shown.
        Logger2.d(TradeRecordFragment.TAG, "show bitmap = " + bitmap + " isFromCache = " + isFromCache + " status = " + status);
        if (bitmap != null) {
            // The bitmap replaces the previous image, and the view is made visible in case it was
            // hidden.
            listener.fragment.bitmapView.setImageBitmap(bitmap);
            listener.fragment.bitmapView.setVisibility(View.VISIBLE);
        }
    }
}
