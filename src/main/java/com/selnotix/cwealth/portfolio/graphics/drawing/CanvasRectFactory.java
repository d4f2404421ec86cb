package com.selnotix.cwealth.portfolio.graphics.drawing;

import android.graphics.RectF;

/**
 * Pixel rectangles of the chart parts, by part id, for the surface size given to setup. The
 * surface is split into a price area (top 69 %), the time axis (8 %) and a volume area (23 %),
 * with the axis panels in the left 8.2 % of the width; the margin and account charts use a taller
 * price area (85 %) and a right panel.
 */
public class CanvasRectFactory {

    public static float windowWidth;
    public static float windowHeight;
    public static boolean staticMode;

    private static final float PANEL = 0.082f;
    private static final float CANVAS_RIGHT = 0.982f;
    private static final float NARROW_RIGHT = 0.916f;
    private static final float RIGHT_PANEL_RIGHT = 0.998f;

    /**
     * Records the surface size and sizes the cached bitmaps for it.
     */
    public static void setup(int width, int height, boolean isStatic) {
        windowWidth = width;
        windowHeight = height;
        staticMode = isStatic;
        BitmapCache.getInstance().initSizes(width, height, isStatic);
    }

    private static RectF rect(float left, float top, float right, float bottom) {
        return new RectF(left * windowWidth, top * windowHeight, right * windowWidth, bottom * windowHeight);
    }

    public static RectF create(int type) {
        switch (type) {
            case 0:     // price scale of the candle and minute charts
                return rect(0, 0, PANEL, 0.69f);
            case 2:     // time axis of the candle and minute charts
                return rect(0, 0.69f, 1, 0.77f);
            case 3:     // volume area
                return rect(PANEL, 0.77f, CANVAS_RIGHT, 1);
            case 4:     // whole chart area the holding cross spans
                return rect(PANEL, 0, CANVAS_RIGHT, 1);
            case 5:     // volume scale
                return rect(0, 0.77f, PANEL, 1);
            case 6:     // time axis of the margin and account charts
                return rect(0, 0.85f, 1, 0.93f);
            case 7:     // value scale of the margin and account charts
                return rect(0, 0, PANEL, 0.85f);
            case 8:     // volume tag of a held candle
                return rect(PANEL, 0.77f, CANVAS_RIGHT, 0.84f);
            case 100:   // candle area
            case 200:   // minute area
                return rect(PANEL, 0, CANVAS_RIGHT, 0.69f);
            case 101:   // legend strip
                return rect(PANEL, 0, CANVAS_RIGHT, 0.07f);
            case 103:   // operation tag
                return rect(PANEL, 0, PANEL + 0.2f, 0.07f);
            case 104:   // event text of a held candle
                return rect(PANEL, 0, CANVAS_RIGHT, 0.6f);
            case 109:   // margin market area
                return rect(PANEL, 0, CANVAS_RIGHT, 0.85f);
            case 110:   // account and trade record area
                return rect(PANEL, 0, NARROW_RIGHT, 0.85f);
            case 111:   // right value scale of the account and trade record charts
                return rect(NARROW_RIGHT, 0, RIGHT_PANEL_RIGHT, 0.85f);
            case 112:   // margin stock area
                return rect(PANEL, 0, NARROW_RIGHT, 0.62f);
            case 113:   // right scale of the margin stock chart
                return rect(NARROW_RIGHT, 0, RIGHT_PANEL_RIGHT, 0.62f);
            case 114:   // left scale of the margin stock chart
                return rect(0, 0, PANEL, 0.62f);
            case 212:   // time axis of the margin stock chart
                return rect(0, 0.62f, 1, 0.704f);
            case 213:   // purchase and payment bars of the margin stock chart
                return rect(PANEL, 0.704f, NARROW_RIGHT, 0.899f);
            case 214:   // scale of those bars
                return rect(0, 0.704f, PANEL, 0.899f);
            case 215:   // tag of a held margin stock bar
                return rect(PANEL, 0.704f, NARROW_RIGHT, 0.76f);
            case 301:   // legend strip of the margin charts
                return rect(PANEL, 0, NARROW_RIGHT, 0.08f);
            default:
                return rect(0, 0, 1, 1);
        }
    }
}
