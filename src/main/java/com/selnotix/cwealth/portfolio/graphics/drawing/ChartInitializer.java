package com.selnotix.cwealth.portfolio.graphics.drawing;

/**
 * Prepares the shared drawing state before a chart controller is used: the bitmap cache is created
 * and, once a surface size is known, its bitmaps are sized.
 */
public class ChartInitializer {

    public static void init() {
        BitmapCache cache = BitmapCache.getInstance();
        if (CanvasRectFactory.windowWidth > 0 && CanvasRectFactory.windowHeight > 0) {
            cache.initSizes((int) CanvasRectFactory.windowWidth, (int) CanvasRectFactory.windowHeight,
                    CanvasRectFactory.staticMode);
        }
    }
}
