/*
 * Turns candle data into OpenGL buffers for a volume bar chart in the bottom area, along with the
 * text labels around it. The constructor sizes one vertex array and one color array for klineCount
 * bars. parseGridData must run before any parseMashData call, because it sets mVolumeHeightUnit,
 * which parseMashData uses to scale each bar. Each parseMashData call fills the slot for one
 * index, and getBottomCanvasData then wraps the inherited grid lists and both arrays. The label
 * methods map between the value range [mMinFigure, mMaxFigure] and canvas positions.
 */
package com.selnotix.cwealth.portfolio.data.parser;

import android.util.Pair;

import com.selnotix.cwealth.portfolio.data.klinedata.Kline;
import com.selnotix.cwealth.portfolio.data.klinedata.Mash;
import com.selnotix.cwealth.portfolio.graphics.render.data.BottomCanvasData;
import com.selnotix.cwealth.portfolio.graphics.render.data.CanvasData;
import com.selnotix.cwealth.portfolio.graphics.render.data.ColoredMesh;
import com.selnotix.cwealth.portfolio.graphics.render.data.LabelGroup;
import com.selnotix.cwealth.portfolio.graphics.render.data.PanelData;
import com.selnotix.cwealth.portfolio.graphics.render.data.TextLabel;
import com.selnotix.cwealth.portfolio.graphics.render.data.TextLabelList;
import com.selnotix.cwealth.portfolio.graphics.render.data.TrendChartParams;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartDimens;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartTextUtils;
import com.selnotix.cwealth.portfolio.graphics.drawing.VertexUtils;
import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig;

import java.util.ArrayList;
import java.util.List;

public class CandleVolumeDataParser extends BasicCandleBottomDataParser {
    /**
     * Grid lines sit at depth -1, bars at 1, and the panel and holding label at 1.5, so each layer
     * keeps its own depth plane.
     */
    private static final float GRID_Z = -1.0f;

    private static final float VOLUME_REC_Z = 1.0f;

    private static final float LEFT_LOWER_PANEL_Z = 1.5f;

    private static final float HOLD_LEFT_UPPER_LABEL_Z = 1.5f;

    /**
     * Value shown at the top of the bar area; mMinFigure is the value at its bottom edge.
     */
    private final double mMaxFigure;

    private final double mMinFigure;

    /**
     * Each bar is two triangles, so it takes 6 vertices of 3 coordinates (18 floats) here and 6
     * colors of 4 components (24 floats) in the color array. Bar dataIdx = 2 starts at float 36
     * here and at float 48 in the color array.
     */
    private final float[] mVolumeRectVerticesArray;
    private final float[] mVolumeRectColorsArray;

    /**
     * GL height per unit of value, set by parseGridData. It stays 0 when the range is empty, so
     * every bar falls to the baseline apart from the minimum-height rule.
     */
    private float mVolumeHeightUnit;

    private final TrendChartParams mTrendChartParams;

    public CandleVolumeDataParser(final TrendChartParams params, final int klineCount, final double maxFigure, final double minFigure) {
        mTrendChartParams = params;
        mVolumeRectVerticesArray = new float[6 * 3 * klineCount];
        mVolumeRectColorsArray = new float[6 * 4 * klineCount];
        mMaxFigure = maxFigure;
        mMinFigure = minFigure;
    }

    @Override
    public CanvasData getBottomCanvasData() {
        return new BottomCanvasData(new TextLabelList(mGridLinesVertices, mGridLinesColors),
                new ColoredMesh(mVolumeRectVerticesArray, mVolumeRectColorsArray));
    }

    @Override
    public String getBottomCanvasHoldingLabel(TrendChartParams chartParams, float yCoordinate) {
        // Inverts the linear value-to-screen map, so yCoordinate at mCanvas.bottom gives min and
        // at mCanvas.top gives max. With bottom 300, top 100, y 200, min 0 and max 1000, (100 /
        // 200) * 1000 + 0 = 500.
        final double maxMinDifference = mMaxFigure - mMinFigure;
        final double figure = (mCanvas.bottom - yCoordinate) / (mCanvas.bottom - mCanvas.top) * maxMinDifference + mMinFigure;
        return ChartTextUtils.formatScaledValue(chartParams.getExchangeType(),
                chartParams.getDerivateType(), mMaxFigure, figure);
    }

    @Override
    public LabelGroup getHoldingLabel(Mash mash, boolean isMinuteChart) {
        Kline kline = mash.kline;
        final double volume;
        // Uses the same amount-versus-volume condition as parseMashData, so the label shows the
        // figure that sized the bar.
        if (mTrendChartParams.getDerivateType() == 4 && mTrendChartParams.getExchangeType() == KLineConfig.StockExchangeType.HK) {
            volume = kline.amount;
        } else {
            volume = kline.volume;
        }
        Pair<String, String> pair = ChartTextUtils.formatAmountWithUnit(
                mTrendChartParams.getExchangeType(), mTrendChartParams.getDerivateType(),
                volume);

        // formatAmountWithUnit returns the number and its unit separately; here they are joined
        // into one string.
        String text = pair.first + pair.second;
        float[] rect = VertexUtils.createWindowPositions(mUpperLabel, HOLD_LEFT_UPPER_LABEL_Z);
        float[] rectColor = ChartDimens.LABEL_EXTRA_ARRAY;
        float x;
        // On minute charts the text starts at the default left padding; otherwise it is
        // right-aligned to the upper label window width.
        if (isMinuteChart) {
            x = ChartTextUtils.getDefaultPadding();
        } else {
            x = ChartTextUtils.getRightAlignedX(text, ChartDimens.TEXT_SIZE, mUpperLabelWindow.width());
        }

        List<TextLabel> labels = new ArrayList<>(1);
        labels.add(new TextLabel(text, x, ChartTextUtils.getTextBoxHeight(ChartDimens.TEXT_SIZE), ChartDimens.TEXT_SIZE, -11908534));
        return new LabelGroup(labels, rect, rectColor);
    }

    @Override
    public PanelData getLeftLowerPanelData() {
        final float[] rect = VertexUtils.createWindowPositions(mPanel, LEFT_LOWER_PANEL_Z);
        float[] panelRectColor = VertexUtils.getDefaultVertices();

        List<TextLabel> labels = new ArrayList<>();
        // Static charts get the panel rectangle with an empty label list, so no scale text is
        // drawn.
        if (mTrendChartParams.isStatic()) {
            return new PanelData(new LabelGroup(labels, rect, panelRectColor));
        }

        Pair<String, String> pair = ChartTextUtils.formatAmountWithUnit(
                mTrendChartParams.getExchangeType(),
                mTrendChartParams.getDerivateType(),
                mMaxFigure);

        final String topText = pair.first;
        final float lowerTextBottom = ChartTextUtils.getBaselineOffset(ChartDimens.TEXT_SIZE);
        // Text size is shrunk until the number string fits the panel width. The unit label reuses
        // that size so both lines match.
        final int zoomedTextSize = ChartTextUtils.getAdaptiveTextSize(mPanelWindow.width(), topText, ChartDimens.TEXT_SIZE);
        final float topTextBoxHeight = ChartTextUtils.getTextBoxHeight(zoomedTextSize);
        // The number goes at the top, with its y set to the text box height; the unit goes at the
        // panel bottom, raised by the baseline offset.
        labels.add(new TextLabel(topText,
                ChartTextUtils.getRightAlignedX(topText, zoomedTextSize, mPanelWindow.width()),
                topTextBoxHeight, zoomedTextSize, -11908534));

        final String lowerText = pair.second;
        labels.add(new TextLabel(lowerText,
                ChartTextUtils.getRightAlignedX(lowerText, zoomedTextSize, mPanelWindow.width()),
                mPanelWindow.height() - lowerTextBottom, zoomedTextSize, -11908534));

        return new PanelData(new LabelGroup(labels, rect, panelRectColor));
    }

    @Override
    public void parseGridData() {
        // A zero max or zero range would divide by zero below, so the unit is forced to 0 instead.
        if (mMaxFigure == 0F || mMaxFigure - mMinFigure == 0F) {
            mVolumeHeightUnit = 0F;
        } else {
            // GL y grows upward, so top - bottom is positive. With top 0.2, bottom -0.6, min 0 and
            // max 4000, the unit is 0.0002, and a volume of 1000 reaches -0.6 + 0.2 = -0.4.
            mVolumeHeightUnit = (float) ((mGLCanvas.top - mGLCanvas.bottom) / (mMaxFigure - mMinFigure)) ;
        }

        mGridLinesVertices.add(VertexUtils.createLineVertices(mGLCanvas.left, mGLCanvas.right,
                mGLCanvas.bottom, GRID_Z));
        mGridLinesVertices.add(VertexUtils.createLineVertices(mGLCanvas.left, mGLCanvas.right,
                mGLCanvas.top, GRID_Z));

        mGridLinesVertices.add(VertexUtils.createTriangle(mGLCanvas.left, mGLCanvas.top,
                mGLCanvas.bottom, GRID_Z));
        mGridLinesVertices.add(VertexUtils.createTriangle(mGLCanvas.right, mGLCanvas.top,
                mGLCanvas.bottom, GRID_Z));

        // Adds two color entries for each of the four grid entries above, keeping the color list
        // in step with the vertex list.
        for (int i = 0; i < 4; i++) {
            mGridLinesColors.add(ChartDimens.GRID_COLOR);
            mGridLinesColors.add(ChartDimens.GRID_COLOR);
        }
    }


    public void parseMashData(Mash mash, int dataIdx, float left, float width, String timeLabel, float gridPosition) {
        final Kline kline = mash.kline;
        // A non-null time label marks a slot that also gets a vertical grid line at gridPosition.
        if (timeLabel != null) {
            addGridLine(mGLCanvas.top, mGLCanvas.bottom, gridPosition);
        }
        final double volume;
        float stickHeight;
        // For derivate type 4 on the HK exchange the bar uses kline.amount; every other case uses
        // kline.volume. Values at or below mMinFigure sit on the baseline.
        if (mTrendChartParams.getDerivateType() == 4 && mTrendChartParams.getExchangeType() == KLineConfig.StockExchangeType.HK) {
            volume = kline.amount;
            if (kline.amount - mMinFigure <= 0) {
                stickHeight = mGLCanvas.bottom;
            } else {
                stickHeight = (float) (mVolumeHeightUnit * (kline.amount - mMinFigure) + mGLCanvas.bottom);
            }
        } else {
            volume = kline.volume;
            if (kline.volume - mMinFigure <= 0) {
                stickHeight = mGLCanvas.bottom;
            } else {
                stickHeight = (float) (mVolumeHeightUnit * (kline.volume - mMinFigure) + mGLCanvas.bottom);
            }
        }

        // keep any non-zero value visible with a minimum bar height
        if (volume > 0 && stickHeight - mGLCanvas.bottom < 0.01F) {
            stickHeight = mGLCanvas.bottom + 0.01F;
        }

        // The bar fills the whole slot from left to left + width.
        float right = left + width;
        // dataIdx must be below the klineCount given to the constructor, or the write goes past
        // the array.
        VertexUtils.setTriangleVertices(mVolumeRectVerticesArray, 6 * 3 * dataIdx,
                left, stickHeight, right, mGLCanvas.bottom,
                VOLUME_REC_Z);

        final float[] volumeRectColor;
        // Bar color follows the candle: close below open gives the fall color, above gives the
        // rise color, and equal gives the flat color.
        if (kline.close < kline.open) {
            volumeRectColor = ChartDimens.FALL_COLOR;
        } else if (kline.close > kline.open) {
            volumeRectColor = ChartDimens.RISE_COLOR;
        } else {
            volumeRectColor = ChartDimens.FLAT_COLOR;
        }

        VertexUtils.setRepeatedVertices6(mVolumeRectColorsArray, 6 * 4 * dataIdx, volumeRectColor);
    }
}
