/*
 * Bundles the renderer's three notifications, so one listener gets readiness, each captured frame
 * with its cache flag and status, and ready-state changes.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import android.graphics.Bitmap;

/**
 * Events of GLRenderer: the surface is ready and wants data, a static frame was captured, and the
 * parsed data was drawn.
 */
interface RenderCallback {
    void onRenderReady();

    void onBitmapReady(Bitmap bitmap, boolean isFromCache, GLRenderer.Status status);

    void onStateChanged(boolean stateReady);
}
