package com.selnotix.cwealth.portfolio.graphics.drawing;

import android.content.res.Resources;

/**
 * Sizes and colors shared by the chart parsers and painters. Colors are RGBA floats in 0..1, one
 * per vertex; text sizes are in pixels for the current screen density.
 */
public class ChartDimens {

    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().scaledDensity;

    private static int sp(float value) {
        return (int) (value * DENSITY + 0.5f);
    }

    private static float[] rgba(int argb) {
        return new float[] {
                ((argb >> 16) & 0xff) / 255f,
                ((argb >> 8) & 0xff) / 255f,
                (argb & 0xff) / 255f,
                ((argb >>> 24) & 0xff) / 255f };
    }

    /** Axis and label text. */
    public static final int TEXT_SIZE = sp(10);
    /** Axis text of the static (embedded) charts. */
    public static final int SMALL_TEXT_SIZE = sp(8);
    /** Legend text. */
    public static final int LABEL_TEXT_SIZE = sp(11);
    /** Time axis text of the minute chart. */
    public static final float PRIM_TEXT_SIZE = sp(10);
    public static final float PRIM_TEXT_SIZE_LANDSCAPE = sp(8);

    public static final float[] GRID_COLOR = rgba(0xffe3e3e3);
    public static final float[] RISE_COLOR = rgba(0xffff3333);
    public static final float[] FALL_COLOR = rgba(0xff1ca049);
    public static final float[] FLAT_COLOR = rgba(0xff9b9b9b);
    public static final float[] HOLDING_COLOR = rgba(0xff4a4a4a);
    public static final float[] HOLDING_LABEL_COLOR = rgba(0xff262626);
    public static final float[] INDICATOR_LABEL_COLOR = rgba(0xff262626);
    public static final float[] LABEL_BACKGROUND_COLOR = rgba(0xbbf5f8fc);
    public static final float[] LABEL_EXTRA_ARRAY = rgba(0x00ffffff);

    /** Close line of the candle charts and of the trade record asset line. */
    public static final float[] CLOSE_LINE_COLOR = rgba(0xff6699ff);
    /** Compared series drawn over the close line. */
    public static final float[] SECOND_LINE_COLOR = rgba(0xffff3333);
    public static final float[] CLOSE2_LINE_COLOR = rgba(0xffff3333);
    /** Main line of the margin charts. */
    public static final float[] CANDLE_LINE_COLOR = rgba(0xff33cc66);
    public static final float[] MA_LINE_COLOR = rgba(0xffffcc33);
    public static final float[] DASH_LINE_COLOR = rgba(0xff9b9b9b);

    public static final float[] PRICE_TREND_COLORS = rgba(0xff3d8fe6);
    public static final float[] AVG_PRICE_COLORS = rgba(0xffffbf00);
    public static final float[] PRE_CLOSE_LINE_COLORS = rgba(0xff9b9b9b);
    public static final float[] VOLUME_REC_COLORS = rgba(0xff3d8fe6);

    /** Event marker colors, the same as ChartTextUtils.getColor for types 0, 1 and the rest. */
    public static final float[] COLORS_TYPE_A = rgba(0xbb82aded);
    public static final float[] COLORS_TYPE_B = rgba(0xbba9cd57);
    public static final float[] COLORS_TYPE_C = rgba(0xbb98d4c5);

    /**
     * Texture coordinates of a quad in the vertex order of VertexUtils.createQuadPositions: left
     * top, left bottom, right bottom, right bottom, right top, left top.
     */
    public static final float[] DEFAULT_VERTICES = {
            0f, 0f,
            0f, 1f,
            1f, 1f,
            1f, 1f,
            1f, 0f,
            0f, 0f };
}
