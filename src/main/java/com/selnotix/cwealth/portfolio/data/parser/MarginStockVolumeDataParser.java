/*
 * Builds OpenGL buffers for a bottom chart that draws two bars per candle slot: payments in the
 * fall color and purchases in the rise color, each in its own vertex and color arrays. The
 * constructor first sets its own canvas, panel and upper-label rectangles from fixed factory ids,
 * then sizes the four arrays for klineCount slots. As with other bottom parsers, parseGridData
 * sets the height unit and must run before the per-slot parseMashData calls; getBottomCanvasData
 * then returns the grid and both meshes. The side panel shows a single max-value label, and there
 * is no holding label.
 */
package com.selnotix.cwealth.portfolio.data.parser;

import android.util.Pair;

import com.selnotix.cwealth.portfolio.data.klinedata.Kline;
import com.selnotix.cwealth.portfolio.data.klinedata.Mash;
import com.selnotix.cwealth.portfolio.graphics.render.data.ColoredMesh;
import com.selnotix.cwealth.portfolio.graphics.render.data.LabelGroup;
import com.selnotix.cwealth.portfolio.graphics.render.data.CanvasData;
import com.selnotix.cwealth.portfolio.graphics.render.data.BottomCanvasData;
import com.selnotix.cwealth.portfolio.graphics.render.data.PanelData;
import com.selnotix.cwealth.portfolio.graphics.render.data.TextLabel;
import com.selnotix.cwealth.portfolio.graphics.render.data.TextLabelList;
import com.selnotix.cwealth.portfolio.graphics.render.data.TrendChartParams;
import com.selnotix.cwealth.portfolio.graphics.drawing.CanvasRectFactory;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartDimens;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartTextUtils;
import com.selnotix.cwealth.portfolio.graphics.drawing.VertexUtils;
import com.selnotix.cwealth.portfolio.graphics.view.GLRenderer;
import com.selnotix.cwealth.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public class MarginStockVolumeDataParser extends BasicCandleBottomDataParser {
    private static final String TAG = MarginStockVolumeDataParser.class.getSimpleName();

    private static final float GRID_Z = -1.0f;

    private static final float VOLUME_REC_Z = 1.0f;

    private static final float LEFT_LOWER_PANEL_Z = 1.5f;

    private static final float HOLD_LEFT_UPPER_LABEL_Z = 1.5f;

    private final double mMaxFigure;

    private final double mMinFigure;

    private final float[] mVolumeRectVerticesArray;
    private final float[] mVolumeRectColorsArray;

    /**
     * Second mesh, holding the purchases bars, indexed exactly like the first: 18 vertex floats
     * and 24 color floats per slot.
     */
    private final float[] mVolumeRectVerticesArray2;
    private final float[] mVolumeRectColorsArray2;

    private float mVolumeHeightUnit;

    private final TrendChartParams mTrendChartParams;

    public MarginStockVolumeDataParser(final TrendChartParams params, final int klineCount, final double maxFigure, final double minFigure) {
        // Runs before the other fields are set, so every canvas and panel rectangle exists before
        // any grid, panel or label method reads it.
        resetCanvas();
        mTrendChartParams = params;
        mVolumeRectVerticesArray = new float[6 * 3 * klineCount];
        mVolumeRectColorsArray = new float[6 * 4 * klineCount];
        mVolumeRectVerticesArray2 = new float[6 * 3 * klineCount];
        mVolumeRectColorsArray2 = new float[6 * 4 * klineCount];
        mMaxFigure = maxFigure;
        mMinFigure = minFigure;
    }

    /**
     * Each screen rectangle is paired with its normalized GL copy. The screen copies drive label
     * math, and the GL copies drive vertex positions.
     */
    private void resetCanvas() {
        mCanvas = CanvasRectFactory.create(213);
        mGLCanvas = VertexUtils.createNormalizedRectF(mCanvas,
                GLRenderer.viewWidth, GLRenderer.aspectRatio, GLRenderer.viewHeight, GLRenderer.scale);

        mPanelWindow = CanvasRectFactory.create(214);
        mPanel = VertexUtils.createNormalizedRectF(mPanelWindow,
                GLRenderer.viewWidth, GLRenderer.aspectRatio, GLRenderer.viewHeight, GLRenderer.scale);

        mUpperLabelWindow = CanvasRectFactory.create(215);
        mUpperLabel = VertexUtils.createNormalizedRectF(mUpperLabelWindow,
                GLRenderer.viewWidth, GLRenderer.aspectRatio, GLRenderer.viewHeight, GLRenderer.scale);
    }

    @Override
    public CanvasData getBottomCanvasData() {
        return new BottomCanvasData(new TextLabelList(mGridLinesVertices, mGridLinesColors),
                new ColoredMesh(mVolumeRectVerticesArray, mVolumeRectColorsArray),
                new ColoredMesh(mVolumeRectVerticesArray2, mVolumeRectColorsArray2));
    }

    @Override
    public String getBottomCanvasHoldingLabel(TrendChartParams chartParams, float yCoordinate) {
        final double maxMinDifference = mMaxFigure - mMinFigure;
        final double figure = (mCanvas.bottom - yCoordinate) / (mCanvas.bottom - mCanvas.top) * maxMinDifference + mMinFigure;
        return ChartTextUtils.formatScaledValue(chartParams.getExchangeType(),
                chartParams.getDerivateType(), mMaxFigure, figure);
    }

    @Override
    public LabelGroup getHoldingLabel(Mash mash, boolean isMinuteChart) {
        // Returns null, so this parser supplies no holding label for a selected candle.
        return null;
    }

    @Override
    public PanelData getLeftLowerPanelData() {
        final float[] rect = VertexUtils.createWindowPositions(mPanel, LEFT_LOWER_PANEL_Z);
        float[] panelRectColor = VertexUtils.getDefaultVertices();

        List<TextLabel> labels = new ArrayList<>();
        if (mTrendChartParams.isStatic()) {
            return new PanelData(new LabelGroup(labels, rect, panelRectColor));
        }

        // Number and unit are joined into one label at the top of the panel, sized to fit the
        // panel width.
        Pair<String, String> pair = ChartTextUtils.formatValueWithUnit((float) mMaxFigure);

        String text = pair.first + pair.second;
        final int zoomedTextSize = ChartTextUtils.getAdaptiveTextSize(mPanelWindow.width(), text, ChartDimens.TEXT_SIZE);
        final float topTextBoxHeight = ChartTextUtils.getTextBoxHeight(zoomedTextSize);
        labels.add(new TextLabel(text,
                ChartTextUtils.getRightAlignedX(text, zoomedTextSize, mPanelWindow.width()),
                topTextBoxHeight, zoomedTextSize, -11908534));

        return new PanelData(new LabelGroup(labels, rect, panelRectColor));
    }

    @Override
    public void parseGridData() {
        // Guards against dividing by zero when the max or the range is 0; bars then rest on the
        // baseline unless the minimum-height rule lifts them.
        if (mMaxFigure == 0F || mMaxFigure - mMinFigure == 0F) {
            mVolumeHeightUnit = 0F;
        } else {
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

        for (int i = 0; i < 4; i++) {
            mGridLinesColors.add(ChartDimens.GRID_COLOR);
            mGridLinesColors.add(ChartDimens.GRID_COLOR);
        }
    }


    public void parseMashData(Mash mash, int dataIdx, float left, float width, String timeLabel, float gridPosition) {
        final Kline kline = mash.kline;

        // Logs every slot's payments and the scale bounds at debug level.
        Logger2.debug(TAG, "parseMashData::kline.payments = " + kline.payments + " mMinFigure = " + mMinFigure + " mMaxFigure = " + mMaxFigure);

        if (timeLabel != null) {
            addGridLine(mGLCanvas.top, mGLCanvas.bottom, gridPosition);
        }

        final float paymentsStickHeight;
        // Payments at or below mMinFigure stay on the baseline; otherwise the height is the scaled
        // offset above it.
        if (kline.payments - mMinFigure <= 0) {
            paymentsStickHeight = mGLCanvas.bottom;
        } else {
            paymentsStickHeight = (float) (mVolumeHeightUnit * (kline.payments - mMinFigure) + mGLCanvas.bottom);
        }

        float finalPaymentsStickHeight = paymentsStickHeight;
        // A positive payment whose bar would be under 0.01 GL units tall is raised to 0.01 so it
        // stays visible.
        if (kline.payments > 0 && finalPaymentsStickHeight - mGLCanvas.bottom < 0.01F) {
            finalPaymentsStickHeight = mGLCanvas.bottom + 0.01F;
        }

        // payments bar takes the left half of the slot, purchases bar the right half
        float right = left + width / 2;
        VertexUtils.setTriangleVertices(mVolumeRectVerticesArray, 6 * 3 * dataIdx,
                left, finalPaymentsStickHeight, right, mGLCanvas.bottom,
                VOLUME_REC_Z);

        // Colors are fixed per bar kind and do not depend on open versus close.
        float[] volumeRectColor = ChartDimens.FALL_COLOR;
        VertexUtils.setRepeatedVertices6(mVolumeRectColorsArray, 6 * 4 * dataIdx, volumeRectColor);

        float purchesStickHeight;
        // Purchases use the same min-offset scaling and the same 0.01 minimum height as payments.
        if (kline.purchases - mMinFigure <= 0) {
            purchesStickHeight = mGLCanvas.bottom;
        } else {
            purchesStickHeight = (float) (mVolumeHeightUnit * (kline.purchases - mMinFigure) + mGLCanvas.bottom);
        }

        if (kline.purchases > 0 && purchesStickHeight - mGLCanvas.bottom < 0.01F) {
            purchesStickHeight = mGLCanvas.bottom + 0.01F;
        }

        float right2 = left + width;
        // The purchases bar starts at the payments bar's right edge, so the two share a boundary
        // with no gap.
        VertexUtils.setTriangleVertices(mVolumeRectVerticesArray2, 6 * 3 * dataIdx,
                right, purchesStickHeight, right2, mGLCanvas.bottom,
                VOLUME_REC_Z);

        float[] volumeRectColor2 = ChartDimens.RISE_COLOR;
        VertexUtils.setRepeatedVertices6(mVolumeRectColorsArray2, 6 * 4 * dataIdx, volumeRectColor2);
    }
}
