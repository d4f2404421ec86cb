/*
 * Turns a KLineCandleEntity's main series, optional secondary series and per-point events into GL
 * vertex and color arrays, plus text labels, for a trend chart of MARGIN_MARKET or ACCOUNT type.
 * parseData is the entry point. It stores the value ranges and creates a CandleVolumeDataParser
 * for the lower panel. It then builds the left axis panel (and, for ACCOUNT, the right one), the
 * horizontal time-label panel and the main canvas, and bundles them into a ChartData. Most helpers
 * share state through fields rather than arguments, so parseData's call order has to be kept.
 * addHoldingData and removeHoldingData later attach or clear a HoldingOverlay on a ChartData that
 * parseData produced.
 */
package com.selnotix.cwealth.portfolio.data.parser;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.Pair;

import com.selnotix.cwealth.App;
import com.selnotix.cwealth.portfolio.data.klinedata.Event;
import com.selnotix.cwealth.portfolio.data.klinedata.KLineCandleEntity;
import com.selnotix.cwealth.portfolio.data.klinedata.Kline;
import com.selnotix.cwealth.portfolio.data.klinedata.Mash;
import com.selnotix.cwealth.portfolio.graphics.model.data.AnnotatedLabel;
import com.selnotix.cwealth.portfolio.graphics.data.canvas.AnnotatedSeries;
import com.selnotix.cwealth.portfolio.graphics.model.data.CandleCanvasData;
import com.selnotix.cwealth.portfolio.graphics.model.data.ChartData;
import com.selnotix.cwealth.portfolio.graphics.render.data.ColoredMesh;
import com.selnotix.cwealth.portfolio.graphics.model.data.HoldingOverlay;
import com.selnotix.cwealth.portfolio.graphics.render.data.LabelGroup;
import com.selnotix.cwealth.portfolio.graphics.render.data.PanelData;
import com.selnotix.cwealth.portfolio.graphics.render.data.TextLabel;
import com.selnotix.cwealth.portfolio.graphics.render.data.TextLabelList;
import com.selnotix.cwealth.portfolio.graphics.render.data.TrendChartParams;
import com.selnotix.cwealth.portfolio.graphics.gl.shape.CircleMarker;
import com.selnotix.cwealth.portfolio.graphics.gl.shape.GlWindow;
import com.selnotix.cwealth.portfolio.graphics.drawing.BitmapCache;
import com.selnotix.cwealth.portfolio.graphics.drawing.CanvasRectFactory;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartDimens;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartTextUtils;
import com.selnotix.cwealth.portfolio.graphics.drawing.VertexUtils;
import com.selnotix.cwealth.portfolio.graphics.view.GLRenderer;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart parser whose per-call state lives in fields. parseData overwrites that state on each call,
 * and addHoldingData needs mBottomDataParser, so parseData must run first. The two window fields
 * are static, which means the last parse by any instance decides the geometry that later helpers
 * read.
 */
public class MarketStatDataParser extends BasicCandleDataParser {
    /**
     * Log tag taken from the simple class name.
     */
    private static final String TAG = MarketStatDataParser.class.getSimpleName();

    /**
     * Text size used for labels in the non-static (interactive) chart, where adaptive sizing may
     * shrink it further.
     */
    private static final int DEFAULT_TEXT_SIZE = ChartDimens.TEXT_SIZE;
    /**
     * Smaller text size used instead whenever params.isStatic() is true.
     */
    private static final int DEFAULT_SMALL_TEXT_SIZE = ChartDimens.SMALL_TEXT_SIZE;

    /**
     * Baseline offset for the default text size. Label y positions subtract it (once or twice) so
     * the text sits just above a grid line instead of crossing it.
     */
    private static final float TEXT_DESCENT = ChartTextUtils.getBaselineOffset(DEFAULT_TEXT_SIZE);

    /**
     * Height of a line of default-size text. It positions the first axis label and spaces the
     * stacked event labels.
     */
    private static final float TEXT_HEIGHT = ChartTextUtils.getTextHeight((float) DEFAULT_TEXT_SIZE);

    /**
     * Height of small text. It is only written to the log below.
     */
    private static final float SMALL_TEXT_HEIGHT = ChartTextUtils.getTextHeight((float) DEFAULT_SMALL_TEXT_SIZE);

    static {
        // Logs the derived text metrics once, when the class is initialised.
        Logger2.info(TAG, "DEFAULT_TEXT_SIZE = " + DEFAULT_TEXT_SIZE + " TEXT_DESCENT = " + TEXT_DESCENT + " TEXT_HEIGHT = " + TEXT_HEIGHT +
                " DEFAULT_SMALL_TEXT_SIZE = " + DEFAULT_SMALL_TEXT_SIZE + " SMALL_TEXT_HEIGHT = " + SMALL_TEXT_HEIGHT);
    }

    /**
     * Number of points in the main series. It sizes every per-point vertex and color array in
     * getCandleCanvasData.
     */
    private int mCandleDataSize;
    /**
     * Value range of the main series, used to map values onto the canvas height. parseData sets
     * mMinPrice to 0 when both ends are equal, so the divisor (max − min) is not zero unless the
     * maximum is also 0.
     */
    private float mMinPrice, mMaxPrice;
    /**
     * Value range of the secondary series, drawn as a second line and labelled in percent on the
     * right panel. It gets the same equal-ends handling as the main range.
     */
    private float mMin2, mMax2;

    /**
     * Lower-panel parser created in parseData. getCandleCanvasData feeds it one point at a time,
     * and addHoldingData asks it for the holding label.
     */
    private BasicCandleBottomDataParser mBottomDataParser;

    /**
     * Moving x cursor in GL units. getCandleCanvasData resets it, then advances it by one spacing
     * per point. getLoadingLabel reads it before the loop, while addEvents and getTimeLineX read
     * it for the current point.
     */
    private float mCanvasStartPointX;

    /**
     * GL-space copy of the main canvas rectangle, set at the start of getCandleCanvasData.
     * addGrid, getLoadingLabel, isInEdgeArea, setCandleLine and setLine all read it, so none of
     * them may run before it is set.
     */
    private static GlWindow mGlCandleCanvasWindow;
    /**
     * Pixel rectangle of the horizontal time-label panel, set by getHoriData. getCandleCanvasData
     * and getTimeLineX read its size, so getHoriData must run first.
     */
    private static RectF mHorizontalPanelWindow;

    /**
     * Fraction of the point spacing used as the drawn point width. For example, a spacing of 0.05
     * gives a width of 0.04, leaving a 0.01 gap.
     */
    private static final float CANDLE_WIDTH_RATIO = 0.8f;

    /**
     * The constants below are the z coordinates written into each group of vertices. For example,
     * the grid sits at −1, the canvas background at −1.8 and the holding lines at 2.0.
     */
    private static final float GRID_Z = -1.0f;
    private static final float WICK_Z = 0.0f;
    private static final float LOADING_LABEL_Z = 1.5f;
    private static final float MA_LINE_Z = 1.0f;
    private static final float CANDLE_Z = 0.0f;
    private static final float MA_LABEL_Z = 1.5f;
    private static final float LEFT_UPPER_PANEL_Z = 1.51f;
    private static final float HORI_PANEL_Z = 1.5f;
    private static final float CANDLE_CANVAS_Z = -1.8f;
    private static final float EVENT_Z = 1.5f;
    private static final float EVENT_LABEL_Z = 1.5f;
    private static final float HOLDING_LINE_Z = 2.0f;
    /**
     * The holding marker circle's z, just below the holding lines.
     */
    private final float HOLDING_CIRCLE_Z = 1.91f;
    private static final float HOLDING_INDICATOR_LABEL_Z = HOLDING_LINE_Z;
    /**
     * Radius of the holding marker circle, in GL units.
     */
    private final float HOLDING_CIRCLE_RADIUS = 0.02f;
    private static final float STATIC_ADJUST_LABEL_Z = 1.6f;

    /**
     * Adds one small square per event of a point to the event lists. It does nothing for static
     * charts or when the point has no events. Squares start at the current x cursor and stack
     * upwards from the canvas bottom, two widths apart.
     */
    private void addEvents(boolean isStatic, List<Event> events, float candleWidth, List<float[]> vertexList, List<float[]> colorList) {
        if (isStatic) {
            return;
        }

        if (events.size() == 0) {
            return;
        }

        // Worked example, assuming candleWidth is 0.04 and the bottom is −0.5: event 0 spans y
        // −0.5 to −0.46, and event 1 spans −0.42 to −0.38.
        for (int i = 0; i < events.size(); i++) {
            // startX equals the cursor. The quad below reads mCanvasStartPointX directly for both
            // of its x edges.
            float startX = mCanvasStartPointX;
            float top = mGlCandleCanvasWindow.bottom + i * candleWidth * 2;
            vertexList.add(VertexUtils.createQuadPositions(startX, top + candleWidth, mCanvasStartPointX + candleWidth, top, EVENT_Z));
            // Adds the quad color once per vertex, in the same order as the vertex list, so the two lists stay
            // index-aligned.
            VertexUtils.repeatVertex(colorList, ChartTextUtils.getColorArray(i));
        }
    }

    /**
     * Adds the fixed canvas frame: horizontal lines at the top, three quarters, half, one quarter
     * and the bottom, plus vertical lines at the left and right edges. It adds seven vertex
     * entries and two color entries for each.
     */
    private void addGrid(List<float[]> gridVertexList, List<float[]> gridColorList, TrendChartParams params) {
        // Divides the canvas height into quarters. For example, with top 0.5 and bottom −0.5,
        // delta is 0.25, giving lines at 0.25, −0.25 and 0.
        float delta = (mGlCandleCanvasWindow.top - mGlCandleCanvasWindow.bottom) / 4;
        float y = mGlCandleCanvasWindow.top - delta;

        Logger2.info(TAG, "addGrid::mGlCandleCanvasWindow.bottom = " + mGlCandleCanvasWindow.bottom + " mGlCandleCanvasWindow.top = " + mGlCandleCanvasWindow.top);
        Logger2.info(TAG, "addGrid::1/4 y = " + y);

        gridVertexList.add(VertexUtils.createLineVertices(mGlCandleCanvasWindow.left,
                mGlCandleCanvasWindow.right, y, GRID_Z));

        y = mGlCandleCanvasWindow.top - delta * 3;
        Logger2.info(TAG, "addGrid::3/4 y = " + y);
        gridVertexList.add(VertexUtils.createLineVertices(mGlCandleCanvasWindow.left,
                mGlCandleCanvasWindow.right, y, GRID_Z));

        // Midline, computed directly rather than as top − 2·delta.
        y = (mGlCandleCanvasWindow.top + mGlCandleCanvasWindow.bottom) / 2;
        gridVertexList.add(VertexUtils.createLineVertices(mGlCandleCanvasWindow.left,
                mGlCandleCanvasWindow.right, y, GRID_Z));

        gridVertexList.add(VertexUtils.createLineVertices(mGlCandleCanvasWindow.left,
                mGlCandleCanvasWindow.right, mGlCandleCanvasWindow.bottom, GRID_Z));

        gridVertexList.add(VertexUtils.createLineVertices(mGlCandleCanvasWindow.left,
                mGlCandleCanvasWindow.right, mGlCandleCanvasWindow.top, GRID_Z));

        // createTriangle is called with one x and the top and bottom y, giving a vertical edge
        // line at the left border.
        gridVertexList.add(VertexUtils.createTriangle(mGlCandleCanvasWindow.left,
                mGlCandleCanvasWindow.top, mGlCandleCanvasWindow.bottom, GRID_Z));

        gridVertexList.add(VertexUtils.createTriangle(mGlCandleCanvasWindow.right,
                mGlCandleCanvasWindow.top, mGlCandleCanvasWindow.bottom, GRID_Z));

        // Seven entries were added above (five horizontal, two vertical). Each gets two color
        // entries, so the color list stays in step with the vertex list.
        for (int i = 0; i < 7; i ++) {
            gridColorList.add(ChartDimens.GRID_COLOR);
            gridColorList.add(ChartDimens.GRID_COLOR);
        }
    }

    /**
     * Legend strings for the ACCOUNT chart, passed as-is to the annotation series built in
     * getMarketAnnotationLabel.
     */
    private String[] getAccoutLabelString() {
        return new String[] {"交易账户占比", "新开A股账户"};
    }

    /**
     * Builds every main-canvas mesh in one pass over the points. It picks the canvas rectangle by
     * chart type, maps it to GL space and works out spacing and scroll shift in both GL and pixel
     * units. For each point it then writes the candle quad, wick, main and secondary line
     * vertices, a pixel-space border path, event squares and a time label. Points are also
     * forwarded to the bottom parser. Time labels go into the caller's timeLabels list. It needs
     * parseData's fields and mHorizontalPanelWindow to be set already.
     */
    private CandleCanvasData getCandleCanvasData(KLineCandleEntity klineEntity,
                                                  List<Mash> candleData, List<Mash> candleData2, TrendChartParams params,
                                                  ArrayList<TextLabel> timeLabels) {
        Logger2.info(TAG, "getCandleCanvasData::TrendChartParams.mChartType = " + params.getChartType() + " TrendChartParams.isStatic = " + params.isStatic());

        TrendChartView.ChartType tc = params.getChartType();

        RectF candleCanvasWindow = null;

        // Only MARGIN_MARKET and ACCOUNT pick a canvas rectangle. Any other type leaves it null.
        if (tc == TrendChartView.ChartType.MARGIN_MARKET) {
            candleCanvasWindow = CanvasRectFactory.create(109);
        } else if (tc == TrendChartView.ChartType.ACCOUNT) {
            candleCanvasWindow = CanvasRectFactory.create(110);
        }

        // Stores the GL rectangle in the static field that the helpers called below rely on.
        mGlCandleCanvasWindow
                = VertexUtils.createNormalizedRectF(candleCanvasWindow, GLRenderer.viewWidth,
                GLRenderer.aspectRatio, GLRenderer.viewHeight, GLRenderer.scale);

        Logger2.info(TAG, "getCandleCanvasData::candleCanvasWindow = " + candleCanvasWindow.toShortString() +
                " mGlCandleCanvasWindow = " + mGlCandleCanvasWindow.toString() +
                " windowWidth = " + CanvasRectFactory.windowWidth + " windowHeight = " + CanvasRectFactory.windowHeight);

        // Grid and event lists grow as they go. Every other array below has a fixed size of
        // mCandleDataSize times the vertices per point times 3 (x, y, z) or 4 (RGBA).
        List<float[]> gridVertexList = new ArrayList<>();
        List<float[]> gridColorList = new ArrayList<>();
        List<float[]> eventVertexList = new ArrayList<>();
        ArrayList<float[]> eventColorList = new ArrayList<>();

        // Each candle is 6 vertices. For example, 10 points need 180 position floats and 240 color
        // floats.
        float[] candleVertices = new float[mCandleDataSize * 6 * 3];
        float[] candleColor = new float[mCandleDataSize * 6 * 4];

        // Each wick is a line of 2 vertices per point.
        float[] wickVertices = new float[mCandleDataSize * 2 * 3];
        float[] wickColor = new float[mCandleDataSize * 2 * 4];

        float[] volumeVertices = new float[mCandleDataSize * 3];
        float[] volumeColors = new float[mCandleDataSize * 4];

        float[] volumeVertices2 = new float[mCandleDataSize * 3];
        float[] volumeColors2 = new float[mCandleDataSize * 4];

        float[] buyVolumeVerticesYewu = new float[mCandleDataSize * 3];
        float[] buyVolumeColorsYewu = new float[mCandleDataSize * 4];

        // The main line gets one vertex per point, filled by setCandleLine.
        float[] candleLineVertices = new float[mCandleDataSize * 3];
        float[] candleLineColors = new float[mCandleDataSize * 4];

        // The secondary line gets one vertex per point, filled by setLine only when a secondary
        // series is present.
        float[] toLineVertices = new float[mCandleDataSize * 3];
        float[] toLineColors = new float[mCandleDataSize * 4];

        // Pixel-space outline of the main line, stored as x,y pairs, one per point. It is followed
        // by two closing points along the bottom, hence the extra 4 floats.
        float[] borderLineVertices = new float[4 + mCandleDataSize * 2];

        // Reset here because the cursor is left one spacing past the last point by the previous
        // parse.
        mCanvasStartPointX = 0;
        Logger2.info(TAG, "params.getmScrollOffset() = " + params.getScrollOffset());
        float tStartPoints = 0;

        // A negative scroll offset moves the first point right by that fraction of the width. For
        // example, with offset −0.2, left −0.8 and right 0.8, the start becomes −0.8 + 0.2·1.6 =
        // −0.48 in GL units. tStartPoints shifts by the same fraction of the pixel width.
        if (params.getScrollOffset() < 0) {
            mCanvasStartPointX = mGlCandleCanvasWindow.left -
                    params.getScrollOffset() * (mGlCandleCanvasWindow.right - mGlCandleCanvasWindow.left);
            tStartPoints = 0 - params.getScrollOffset() * (candleCanvasWindow.right - candleCanvasWindow.left);
        } else {
            mCanvasStartPointX = mGlCandleCanvasWindow.left;
        }
        float candleRightMargin;

        float tCandleRightMargin;

        Logger2.info(TAG, "getCandleCanvasData::params.getmScrollOffset() = " + params.getScrollOffset());
        // A positive scroll offset pulls the last point's position left by that fraction of the
        // width. For example, with offset 0.2 and the window above, the right margin becomes 0.8 −
        // 0.32 = 0.48.
        if (params.getScrollOffset() > 0) {
            candleRightMargin = mGlCandleCanvasWindow.right - params.getScrollOffset() * (mGlCandleCanvasWindow.right - mGlCandleCanvasWindow.left);
            tCandleRightMargin = candleCanvasWindow.right - params.getScrollOffset() * (candleCanvasWindow.right - candleCanvasWindow.left);
        } else {
            candleRightMargin = mGlCandleCanvasWindow.right;
            tCandleRightMargin = candleCanvasWindow.right;
        }
        // per and perT convert a value into a height above the bottom, in GL and in pixel units.
        // For example, a GL height of 1.0 with range 100..200 gives per 0.01, so the value 150
        // sits 0.5 above the bottom. A zero maximum yields 0, which puts every point on the bottom
        // edge.
        float per, perT;
        float candleCandleSpace;

        float  tCandleSpace;
        //value to GlWindow's percent
        per = (mMaxPrice == 0) ? 0:
                (mGlCandleCanvasWindow.top - mGlCandleCanvasWindow.bottom) / (mMaxPrice - mMinPrice);

        perT = (mMaxPrice == 0) ? 0: candleCanvasWindow.height() / (mMaxPrice - mMinPrice);

        // The same conversion for the secondary range. It is used only by setLine.
        float per2 = (mMax2 == 0) ? 0:
                (mGlCandleCanvasWindow.top - mGlCandleCanvasWindow.bottom) / (mMax2 - mMin2);

        // With fewer than 31 points and no scroll, the width is split into 30 gaps. A short series
        // then keeps the spacing of a 31-point chart and is packed against the left edge rather
        // than stretched. Otherwise the first point lands on the start and the last on the right
        // margin. For example, a width of 1.6 with 10 points gives a spacing of 1.6/30 ≈ 0.053.
        if (mCandleDataSize < 31 && params.getScrollOffset() == 0) {
            candleCandleSpace = (candleRightMargin - mCanvasStartPointX) / (30);
            tCandleSpace = (tCandleRightMargin - (candleCanvasWindow.left + tStartPoints)) / (30);
        } else {
            candleCandleSpace = (candleRightMargin - mCanvasStartPointX) / (mCandleDataSize - 1);
            tCandleSpace = (tCandleRightMargin - (candleCanvasWindow.left + tStartPoints)) / (mCandleDataSize - 1);
        }

        Logger2.info(TAG, "mGlCandleCanvasWindow.right = " + mGlCandleCanvasWindow.right + " mGlCandleCanvasWindow.left = " +
                mGlCandleCanvasWindow.left + " candleRightMargin = " + candleRightMargin + " mCanvasStartPointX = " +
                mCanvasStartPointX + " candleCandleSpace = " + candleCandleSpace);

        Logger2.info(TAG, "candleCanvasWindow.right = \t" + candleCanvasWindow.right +
                " candleCanvasWindow.left = " + candleCanvasWindow.left + "tCandleRightMargin = " + tCandleRightMargin +
                " tStartPoints = " + tStartPoints + " tCandleSpace  = " + tCandleSpace + " candleCanvasWindow.width() = " + candleCanvasWindow.width());

        // Candle widths take 80% of the spacing in both GL and pixel units.
        float candleWidth = candleCandleSpace * CANDLE_WIDTH_RATIO;
        float tCandleWidth = tCandleSpace * CANDLE_WIDTH_RATIO;

        float candleCenter = tStartPoints + tCandleWidth / 2;
        float candeleHalfWidth = candleWidth / 2;

        float candleXStart = mCanvasStartPointX;

        // The frame goes first, so the per-point vertical lines added in the loop follow its seven
        // entries in the grid lists.
        addGrid(gridVertexList, gridColorList, params);

        // Built before the loop, while the cursor still marks the first point, so the loading
        // button is placed just left of it.
        AnnotatedLabel candleTimeBtnLabel = getLoadingLabel(params);

        // Vertical position that centres default-size text in the horizontal panel. It relies on
        // getHoriData having set mHorizontalPanelWindow.
        float averageTextHeight = ChartTextUtils.centerBetween(mHorizontalPanelWindow.height(),
                TEXT_HEIGHT);

        // Index i is also used for the interval list and the secondary series. Both must hold at
        // least as many entries as the main series, otherwise get(i) throws.
        for (int i = 0; i < candleData.size(); i++) {
            Logger2.info(TAG, "getCandleCanvasData::i = " + i + " candleData.size() = " + candleData.size());
            Mash candle = candleData.get(i);
            Mash averageCandle = null;
            // A null or empty secondary series leaves averageCandle null, and the secondary line
            // stays unwritten.
            if (null != candleData2 && candleData2.size() > 0) {
                averageCandle = candleData2.get(i);
            }

            Kline kline = candle.kline;
            // Array offsets for this point: 18 candle position floats, 24 candle color floats, 6
            // wick position floats and 8 wick color floats per point, plus 2 border floats.
            int candleIndex = i * 6 * 3;
            int candleColorIndex = i * 6 * 4;
            int wickIndex = i * 2 * 3;
            int wickColorIndex = i * 2 * 4;
            int lineIndex = 2 * i;

            // A null interval entry means no time label and no vertical grid line for this point.
            String kLineText = klineEntity.getIntervalList().get(i);
            // Captures the cursor before this iteration advances it. It serves as the label anchor
            // and as the bottom parser's x.
            float leftEndPoint = mCanvasStartPointX;
            if (kLineText != null) {
                int textSize = DEFAULT_TEXT_SIZE;
                if (params.isStatic()) {
                    textSize = DEFAULT_SMALL_TEXT_SIZE;
                }

                float textWidth = ChartTextUtils.measureTextWidth(kLineText, textSize);

                // Vertical grid lines are only added away from the edges that addGrid already
                // drew. Each one adds one vertex entry and two color entries, keeping the grid
                // lists aligned.
                if (!isInEdgeArea(leftEndPoint, tCandleWidth) ) {
                    gridVertexList.add(VertexUtils.createTriangle(leftEndPoint,
                            mGlCandleCanvasWindow.top, mGlCandleCanvasWindow.bottom, GRID_Z));
                    gridColorList.add(ChartDimens.GRID_COLOR);
                    gridColorList.add(ChartDimens.GRID_COLOR);
                }

                // getTimeLineX converts the cursor to a pixel x and clamps it. The label is then
                // drawn textWidth to the left of the returned x.
                float x = getTimeLineX(textWidth, 0);
                TextLabel hourLabel = new TextLabel(kLineText,
                        x - textWidth,
                        averageTextHeight,
                        textSize,
                        -11908534);

                timeLabels.add(hourLabel);
            }

            // The main line takes the close value, scaled by the main range.
            setCandleLine(candle.kline.close, per, candleLineVertices, candleLineColors, i, mCanvasStartPointX,
                    ChartDimens.CANDLE_LINE_COLOR);

            if (averageCandle != null) {
                setLine(averageCandle.kline.close, per2, toLineVertices, toLineColors, i, mCanvasStartPointX,
                        ChartDimens.SECOND_LINE_COLOR);
            }

            // Pixel-space border point with y measured down from the top. For example, a height of
            // 300, min 100, perT 3 and close 150 gives y = 300 − 150 = 150.
            borderLineVertices[lineIndex] = tStartPoints;
            borderLineVertices[lineIndex + 1] = candleCanvasWindow.height() -
                    (candle.kline.close - mMinPrice) * perT;

            // candle.event is read without a null check, unlike in getHoldingEventLabel.
            addEvents(params.isStatic(), candle.event, candleWidth, eventVertexList, eventColorList);

            // Candle y values are offsets above the GL canvas bottom, using the same per as the
            // main line.
            float yValueOpen = (kline.open - mMinPrice) * per;
            //GL coordinate system
            float yGlOpen = mGlCandleCanvasWindow.bottom + yValueOpen;

            float yValueClose = (kline.close - mMinPrice) * per;
            float yGlClose = mGlCandleCanvasWindow.bottom + yValueClose;

            float yValueHigh = (kline.high - mMinPrice) * per;
            float yGlHigh = mGlCandleCanvasWindow.bottom + yValueHigh;

            float yValueLow = (kline.low - mMinPrice) * per;
            float yGlLow = mGlCandleCanvasWindow.bottom + yValueLow;

            // Color rule: a close below the open falls and above it rises. When the two are equal,
            // close is compared with the previous close, and equality there too gives the flat
            // color.
            float[] wickColorus = null;
            if (kline.close < kline.open) {
                wickColorus = ChartDimens.FALL_COLOR;
            } else if (kline.close > kline.open) {
                wickColorus = ChartDimens.RISE_COLOR;
            } else {
                if (kline.close < kline.preClose) {
                    wickColorus = ChartDimens.FALL_COLOR;
                } else if (kline.close > kline.preClose) {
                    wickColorus = ChartDimens.RISE_COLOR;
                } else {
                    wickColorus = ChartDimens.FLAT_COLOR;
                }
            }

            // Near the edges the bottom parser gets no label text and an x of 0 instead of the
            // current label and anchor.
            if (mBottomDataParser instanceof CandleVolumeDataParser) {
                if (!isInEdgeArea(leftEndPoint, tCandleWidth)) {
                    ((CandleVolumeDataParser) mBottomDataParser).parseMashData(candle,
                            i, mCanvasStartPointX, candleWidth, kLineText, leftEndPoint);
                } else {
                    ((CandleVolumeDataParser) mBottomDataParser).parseMashData(candle,
                            i, mCanvasStartPointX, candleWidth, null, 0);
                }
            }

            // The candle body spans from open to close in y and one candle width from the cursor
            // in x. Its 6 vertices get the chosen color repeated 6 times.
            VertexUtils.setTriangleVertices(candleVertices, candleIndex, mCanvasStartPointX,
                    yGlOpen, mCanvasStartPointX + candleWidth, yGlClose, CANDLE_Z);


            VertexUtils.setRepeatedVertices6(candleColor, candleColorIndex,
                    wickColorus);

            // The wick is a vertical line from high to low at the cursor x. Its 2 vertices get the
            // same color as the body.
            VertexUtils.setLineVertices(wickVertices, wickIndex, mCanvasStartPointX, yGlHigh,
                    yGlLow, WICK_Z);

            VertexUtils.setRepeatedVertices2(wickColor, wickColorIndex,
                    wickColorus);

            // Advances both cursors by one spacing. After the last point they sit one spacing
            // beyond it, which the border code below undoes.
            mCanvasStartPointX += candleCandleSpace;
            float mCanvasCurX = mCanvasStartPointX + candleWidth / 2;

            tStartPoints += tCandleSpace;
            float tNextX = tStartPoints + tCandleWidth / 2;
        }

        // Closes the border path: down to the bottom at the last point's x (cursor minus one
        // spacing), then to x 0. The height is truncated to an int and reduced by 1.
        borderLineVertices[mCandleDataSize * 2] = (tStartPoints - tCandleSpace);
        borderLineVertices[mCandleDataSize * 2 + 1] = (int)candleCanvasWindow.height() - 1;
        borderLineVertices[mCandleDataSize * 2 + 2] = 0;
        borderLineVertices[mCandleDataSize * 2 + 3] = (int)candleCanvasWindow.height() - 1;

        // Bundles the meshes. The volume arrays are passed as they were allocated. The background
        // quad covers the GL canvas window at CANDLE_CANVAS_Z.
        CandleCanvasData candleCanvasData
                = new CandleCanvasData(
                new TextLabelList(gridVertexList, gridColorList),
                new ColoredMesh(candleLineVertices, candleLineColors),
                new ColoredMesh(toLineVertices, toLineColors),
                new ColoredMesh(wickVertices, wickColor),
                new ColoredMesh(volumeVertices, volumeColors),
                new ColoredMesh(volumeVertices2, volumeColors2),
                new ColoredMesh(buyVolumeVerticesYewu, buyVolumeColorsYewu),
                borderLineVertices,
                new ColoredMesh(
                        VertexUtils.createWindowPositions(
                                mGlCandleCanvasWindow, CANDLE_CANVAS_Z),
                        VertexUtils.getDefaultVertices()),
                null);

        // Events are only attached when at least one square was produced.
        if (eventVertexList.size() != 0) {
            candleCanvasData.setEvents(
                    new TextLabelList(
                            eventVertexList,
                            eventColorList));
        }

        // A null label is stored when the scroll offset is not negative.
        candleCanvasData.setLoadingLabel(candleTimeBtnLabel);

        return candleCanvasData;
    }

    /**
     * Builds the event text panel for one point: one white label per event reading "<formatted
     * date> <description>". It returns null when the point has no events or the list is null.
     * isPreClose chooses left padding; otherwise each label is right-aligned to the panel width.
     */
    private LabelGroup getHoldingEventLabel(KLineCandleEntity klineEntity, int position,
                                            boolean isPreClose) {
        List<Event> events = klineEntity.getKLineArray().get(position).event;

        if (events == null || events.size() == 0) {
            return null;
        }

        List<TextLabel> textLabels = new ArrayList<>();

        RectF eventWindow = CanvasRectFactory.create(104);

        GlWindow eventGlWindow = VertexUtils.createNormalizedRectF(eventWindow,
                GLRenderer.viewWidth, GLRenderer.aspectRatio, GLRenderer.viewHeight,
                GLRenderer.scale);

        // Labels stack downwards, 1.3 line heights apart. For example, with TEXT_HEIGHT 20 the
        // labels sit at y 20, 46 and 72.
        for (int j = 0; j < events.size(); j++) {
            float midY = 1.3f * TEXT_HEIGHT * j + TEXT_HEIGHT;

            Event event = events.get(j);
            String eventStr = ChartTextUtils.formatDateString(klineEntity.getKLineArray().get(position).date)
                    + " " + event.desc;

            float x;
            if (isPreClose) {
                x = ChartTextUtils.getDefaultPadding();
            } else {
                x = ChartTextUtils.getRightAlignedX(eventStr, DEFAULT_TEXT_SIZE,
                        eventWindow.width());
            }

            TextLabel label = new TextLabel(eventStr, x, midY,
                    DEFAULT_TEXT_SIZE, Color.WHITE);

            textLabels.add(label);
        }

        // The panel's quad covers the whole event window, regardless of how many labels it holds.
        float[] vertices = VertexUtils.createWindowPositions(eventGlWindow, EVENT_LABEL_Z);

        LabelGroup group =
                new LabelGroup(textLabels, vertices, VertexUtils.getDefaultVertices());

        return group;
    }



    /**
     * Sets the static horizontal panel rectangle that getCandleCanvasData and getTimeLineX read.
     * It wraps the given label list in a panel quad. parseData passes the list here while it is
     * still empty and fills it in getCandleCanvasData afterwards.
     */
    private PanelData getHoriData(List<TextLabel> tls, TrendChartParams params) {

        mHorizontalPanelWindow = CanvasRectFactory.create(6);

        GlWindow labelGl
                = VertexUtils.createNormalizedRectF(mHorizontalPanelWindow, GLRenderer.viewWidth,
                GLRenderer.aspectRatio, GLRenderer.viewHeight, GLRenderer.scale);

        //panel
        float[] vertices =
                VertexUtils.createWindowPositions(labelGl, HORI_PANEL_Z);
        float[] colors = VertexUtils.getDefaultVertices();

        LabelGroup group =
                new LabelGroup(tls, vertices, colors);

        return new PanelData(group);
    }

    /**
     * Builds the five main-axis labels for the value range: max, three quarter steps and min. For
     * example, with range 100..200 the labels are 200, 175, 150, 125 and 100. Only MARGIN_MARKET
     * and ACCOUNT produce labels. Any other type leaves the list empty and the window null.
     */
    private PanelData getLeftUpperPanelLabel(TrendChartParams params) {
        TrendChartView.ChartType chartType = params.getChartType();
        List<TextLabel> textLabels = new ArrayList<>();
        GlWindow labelGlWindow = null;

        if ((chartType == TrendChartView.ChartType.MARGIN_MARKET)
                || (chartType == TrendChartView.ChartType.ACCOUNT)){
            // Distance between neighbouring axis labels, a quarter of the range. Each label below
            // subtracts one more multiple of it from the max.
            float quarterPrice = (mMaxPrice - mMinPrice) / 4;

            // The formatted amount and its unit come back as a pair and are concatenated into one
            // label.
            Pair<String, String> tempStr1 = ChartTextUtils.formatAmountWithUnit(
                    params.getExchangeType(), params.getDerivateType(), mMaxPrice);

            String label1 = tempStr1.first + tempStr1.second;

            RectF tempRectF = CanvasRectFactory.create(7);

            labelGlWindow = VertexUtils.createNormalizedRectF(tempRectF, GLRenderer.viewWidth,
                    GLRenderer.aspectRatio, GLRenderer.viewHeight, GLRenderer.scale);

            // Interactive charts size each label to fit the panel width, right-align it and offset
            // it by half a line so it is centred on its grid line. Static charts use small,
            // left-padded text set just above each line.
            if (!params.isStatic()) {
                Logger2.info(TAG, "getLeftUpperPanelLabel::leftUpperVerticalPanelWindow.width() = " + tempRectF.width());
                int textSize = ChartTextUtils.getAdaptiveTextSize(tempRectF.width(), label1, DEFAULT_TEXT_SIZE);

                Logger2.info(TAG, "getLeftUpperPanelLabel::label1 = " + label1 + " textSize = " + textSize +
                        " x = " + ChartTextUtils.getRightAlignedX(label1, textSize, tempRectF.width()));

                // Text height comes from the first label's adaptive size and is reused for all
                // later labels, even when their sizes differ.
                float textHeight = ChartTextUtils.getTextHeight((float) textSize);
                TextLabel cur = new TextLabel(label1,
                        ChartTextUtils.getRightAlignedX(label1, textSize, tempRectF.width()),
                        textHeight,
                        textSize,
                        -11908534);
                textLabels.add(cur);

                Pair<String, String> tempStr2 = ChartTextUtils.formatAmountWithUnit(
                        params.getExchangeType(), params.getDerivateType(), mMaxPrice - quarterPrice * 1);

                String label2 = tempStr2.first + tempStr2.second;

                textSize = ChartTextUtils.getAdaptiveTextSize(tempRectF.width(), label2, DEFAULT_TEXT_SIZE);
                Logger2.info(TAG, "getLeftUpperPanelLabel::label2 = " + label2 + " textSize = " + textSize +
                        " x = " + ChartTextUtils.getRightAlignedX(label2, textSize, tempRectF.width()));
                TextLabel half = new TextLabel(label2,
                        ChartTextUtils.getRightAlignedX(label2, textSize, tempRectF.width()),
                        textHeight / 2 + tempRectF.height() / 4 * 1,
                        textSize,
                        -11908534);
                textLabels.add(half);

                Pair<String, String> tempStr3 = ChartTextUtils.formatAmountWithUnit(
                        params.getExchangeType(),  params.getDerivateType(), mMaxPrice - quarterPrice * 2);

                String label3 = tempStr3.first + tempStr3.second;

                textSize = ChartTextUtils.getAdaptiveTextSize(tempRectF.width(), label3, DEFAULT_TEXT_SIZE);

                Logger2.info(TAG, "getLeftUpperPanelLabel::label3 = " + label3 + " textSize = " + textSize +
                        " x = " + ChartTextUtils.getRightAlignedX(label3, textSize, tempRectF.width()));
                TextLabel half2 = new TextLabel(label3,
                        ChartTextUtils.getRightAlignedX(label3, textSize, tempRectF.width()),
                        textHeight / 2 + tempRectF.height() / 2,
                        textSize,
                        -11908534);
                textLabels.add(half2);

                Pair<String, String> tempStr4 = ChartTextUtils.formatAmountWithUnit(
                        params.getExchangeType(),  params.getDerivateType(), mMaxPrice - quarterPrice * 3);

                String label4 = tempStr4.first + tempStr4.second;

                textSize = ChartTextUtils.getAdaptiveTextSize(tempRectF.width(), label4, DEFAULT_TEXT_SIZE);
                Logger2.info(TAG, "getLeftUpperPanelLabel::label4 = " + label4 + " textSize = " + textSize +
                        " x = " + ChartTextUtils.getRightAlignedX(label4, textSize, tempRectF.width()));
                TextLabel end = new TextLabel(label4,
                        ChartTextUtils.getRightAlignedX(label4, textSize, tempRectF.width()),
                        textHeight / 2 + tempRectF.height() / 4 * 3,
                        textSize,
                        -11908534);
                textLabels.add(end);

                Pair<String, String> tempStr5 = ChartTextUtils.formatAmountWithUnit(
                        params.getExchangeType(), params.getDerivateType(), mMinPrice);

                String label5 = tempStr5.first + tempStr5.second;

                textSize = ChartTextUtils.getAdaptiveTextSize(tempRectF.width(), label5, DEFAULT_TEXT_SIZE);

                Logger2.info(TAG, "getLeftUpperPanelLabel::label5 = " + label5 + " textSize = " + textSize +
                        " x = " + ChartTextUtils.getRightAlignedX(label5, textSize, tempRectF.width()));
                // The min label sits one descent above the panel bottom, so its baseline stays
                // inside the panel.
                TextLabel end2 = new TextLabel(label5,
                        ChartTextUtils.getRightAlignedX(label5, textSize, tempRectF.width()),
                        tempRectF.height() - TEXT_DESCENT,
                        textSize,
                        -11908534);
                textLabels.add(end2);

            } else {
                // Static layout: left padding and the fixed small size. y is each quarter line
                // minus two descents.
                float leftX = ChartTextUtils.getDefaultPadding();
                TextLabel cur = new TextLabel(label1,
                        leftX,
                        TEXT_HEIGHT,
                        DEFAULT_SMALL_TEXT_SIZE,
                        -11908534);
                textLabels.add(cur);

                Pair<String, String> tempStr2 = ChartTextUtils.formatAmountWithUnit(
                        params.getExchangeType(), params.getDerivateType(),  mMaxPrice - quarterPrice * 1);

                String label2 = tempStr2.first + tempStr2.second;

                TextLabel half = new TextLabel(label2,
                        leftX,
                        tempRectF.height() / 4 * 1  - TEXT_DESCENT * 2,
                        DEFAULT_SMALL_TEXT_SIZE,
                        -11908534);
                textLabels.add(half);

                Pair<String, String> tempStr3 = ChartTextUtils.formatAmountWithUnit(
                        params.getExchangeType(), params.getDerivateType(),  mMaxPrice - quarterPrice * 2);

                String label3 = tempStr3.first + tempStr3.second;

                TextLabel half2 = new TextLabel(label3,
                        leftX,
                        tempRectF.height() / 2 -  TEXT_DESCENT * 2,
                        DEFAULT_SMALL_TEXT_SIZE,
                        -11908534);
                textLabels.add(half2);

                Pair<String, String> tempStr4 = ChartTextUtils.formatAmountWithUnit(
                        params.getExchangeType(),  params.getDerivateType(), mMaxPrice - quarterPrice * 3);

                String label4 = tempStr4.first + tempStr4.second;

                TextLabel end = new TextLabel(label4,
                        leftX,
                        tempRectF.height() / 4 * 3 -  TEXT_DESCENT * 2,
                        DEFAULT_SMALL_TEXT_SIZE,
                        -11908534);
                textLabels.add(end);

                Pair<String, String> tempStr5 = ChartTextUtils.formatAmountWithUnit(
                        params.getExchangeType(), params.getDerivateType(), mMinPrice);

                String label5 = tempStr5.first + tempStr5.second;

                TextLabel end2 = new TextLabel(label5,
                        leftX,
                        tempRectF.height() -  TEXT_DESCENT,
                        DEFAULT_SMALL_TEXT_SIZE,
                        -11908534);
                textLabels.add(end2);
            }
        }
        //panel

        float[] vertices =
                VertexUtils.createWindowPositions(labelGlWindow, LEFT_UPPER_PANEL_Z);
        // Both panel quads (left and right) use LEFT_UPPER_PANEL_Z.
        float[] colors = VertexUtils.getDefaultVertices();

        return new PanelData(new LabelGroup(textLabels, vertices, colors));
    }

    /**
     * Returns the loading button for a scrolled chart, or null when the scroll offset is not
     * negative. The button's bitmap size is converted to GL units and the quad is placed to the
     * left of the first point, centred vertically on the canvas. It must be called after the
     * cursor is set for the first point and before the loop moves it.
     */
    private AnnotatedLabel getLoadingLabel(TrendChartParams params) {
        AnnotatedLabel candleTimeBtnLabel = null;
        Logger2.info(TAG, "getLoadingLabel::params.getmScrollOffset = " + params.getScrollOffset() + "params.getmScrollLoadingMsg = " + params.getScrollLoadingMsg());
        if (params.getScrollOffset() < 0) {
            Bitmap btnBitmap = BitmapCache.getInstance().getBitmap(102);
            // Pixel-to-GL conversion: GL spans 2 units over the view, so height in GL = pixels /
            // (viewHeight/2). For example, 100 px in a 1000 px view gives 0.2. Widths are also
            // multiplied by the aspect ratio.
            float glBtnBitmapHeight =  btnBitmap.getHeight() / ((float) GLRenderer.viewHeight / 2);
            float glBtnBitmapWidth = btnBitmap.getWidth() / ((float) GLRenderer.viewWidth / 2) * GLRenderer.aspectRatio;
            float startX = mCanvasStartPointX;
            // The quad runs from one bitmap width left of the cursor up to the cursor.
            float endX = mCanvasStartPointX - glBtnBitmapWidth;
            float y = (mGlCandleCanvasWindow.top
                    + mGlCandleCanvasWindow.bottom) / 2 - glBtnBitmapHeight / 2;

            String loadingText = params.getScrollLoadingMsg();

            // The loading text is vertically centred within the bitmap's pixel height and starts
            // at x 0.
            float loadingTextHeight = ChartTextUtils.centerBetween(btnBitmap.getHeight(), TEXT_HEIGHT);

            TextLabel text = new TextLabel(loadingText,
                    0,
                    loadingTextHeight,
                    DEFAULT_TEXT_SIZE,
                    -11908534);

            float[] vertices = VertexUtils.createQuadPositions(
                    endX, y + glBtnBitmapHeight, startX, y, LOADING_LABEL_Z);

            float[] color = VertexUtils.getDefaultVertices();

            candleTimeBtnLabel = new AnnotatedLabel(text, vertices, color);
        }

        return candleTimeBtnLabel;
    }

    /**
     * Legend strings for the MARGIN_MARKET chart.
     */
    private String[] getMarginMarketLableString() {
        return new String[] {"融资余额"};
    }

    /**
     * Builds the legend series in a fixed rectangle. MARGIN_MARKET gets its own strings, and every
     * other type gets the ACCOUNT strings.
     */
    private AnnotatedSeries getMarketAnnotationLabel(TrendChartParams params) {

        RectF labelRectF = CanvasRectFactory.create(301);
        GlWindow labelGl
                = VertexUtils.createNormalizedRectF(labelRectF, GLRenderer.viewWidth,
                GLRenderer.aspectRatio, GLRenderer.viewHeight, GLRenderer.scale);
        float[] vertices =
                VertexUtils.createWindowPositions(labelGl, 1.5f);
        float[] colors = VertexUtils.getDefaultVertices();

        String[] labelString;
        if (params.getChartType() == TrendChartView.ChartType.MARGIN_MARKET) {
            labelString = getMarginMarketLableString();
        } else {
            labelString = getAccoutLabelString();
        }

        AnnotatedSeries group =
                new AnnotatedSeries(labelString, vertices, colors);

        return group;
    }

    /**
     * Builds the five right-axis labels for the secondary range, each as a number followed by "%":
     * max, three quarter steps and min. It is only called for ACCOUNT charts. Both layouts
     * right-align the labels. The interactive one adds a padding of 6 and adapts the size per
     * label; the static one uses the small size.
     */
    private PanelData getRightUpperPanelLabel(TrendChartParams params) {
        List<TextLabel> textLabels = new ArrayList<>();
        // For example, with secondary range 0..8 the labels are 8%, 6%, 4%, 2% and 0%.
        float quarterPrice = (mMax2 - mMin2) / 4;

        String label1 = NumberFormatter.format(mMax2) + "%";

        RectF tempRectF = CanvasRectFactory.create(111);
        GlWindow labelGlWindow
                = VertexUtils.createNormalizedRectF(tempRectF, GLRenderer.viewWidth,
                GLRenderer.aspectRatio, GLRenderer.viewHeight, GLRenderer.scale);

        if (params.isStatic()) {
            TextLabel cur = new TextLabel(label1,
                    ChartTextUtils.getRightAlignedX(label1, DEFAULT_SMALL_TEXT_SIZE, tempRectF.width()),
                    TEXT_HEIGHT,
                    DEFAULT_SMALL_TEXT_SIZE,
                    -11908534);
            textLabels.add(cur);

            String label2 = NumberFormatter.format(mMax2 - quarterPrice * 1) + "%";

            TextLabel half = new TextLabel(label2,
                    ChartTextUtils.getRightAlignedX(label2, DEFAULT_SMALL_TEXT_SIZE, tempRectF.width()),
                    tempRectF.height() / 4 * 1 - TEXT_DESCENT * 2,
                    DEFAULT_SMALL_TEXT_SIZE,
                    -11908534);
            textLabels.add(half);

            String label3 = NumberFormatter.format(mMax2 - quarterPrice * 2) + "%";

            TextLabel half2 = new TextLabel(label3,
                    ChartTextUtils.getRightAlignedX(label3, DEFAULT_SMALL_TEXT_SIZE, tempRectF.width()),
                    tempRectF.height() / 2 - TEXT_DESCENT * 2,
                    DEFAULT_SMALL_TEXT_SIZE,
                    -11908534);
            textLabels.add(half2);

            String label4 = NumberFormatter.format(mMax2 - quarterPrice * 3) + "%";

            TextLabel end = new TextLabel(label4,
                    ChartTextUtils.getRightAlignedX(label4, DEFAULT_SMALL_TEXT_SIZE, tempRectF.width()),
                    tempRectF.height() / 4 * 3 - TEXT_DESCENT * 2,
                    DEFAULT_SMALL_TEXT_SIZE,
                    -11908534);
            textLabels.add(end);

            String label5 = NumberFormatter.format(mMin2) + "%" ;

            TextLabel end2 = new TextLabel(label5,
                    ChartTextUtils.getRightAlignedX(label5, DEFAULT_SMALL_TEXT_SIZE, tempRectF.width()),
                    tempRectF.height() - TEXT_DESCENT,
                    DEFAULT_SMALL_TEXT_SIZE,
                    -11908534);
            textLabels.add(end2);

        } else {
            int textSize = ChartTextUtils.getAdaptiveTextSize(tempRectF.width(), label1, DEFAULT_TEXT_SIZE);
            // As on the left panel, the first label's text height is reused for every offset
            // below.
            float textHeight = ChartTextUtils.getTextHeight((float) textSize);
            TextLabel cur = new TextLabel(label1,
                    ChartTextUtils.getRightAlignedXWithPadding(label1, textSize, tempRectF.width(), 6),
                    textHeight,
                    textSize,
                    -11908534);
            textLabels.add(cur);

            String label2 = NumberFormatter.format(mMax2 - quarterPrice * 1) + "%";

            textSize = ChartTextUtils.getAdaptiveTextSize(tempRectF.width(), label2, DEFAULT_TEXT_SIZE);

            TextLabel half = new TextLabel(label2,
                    ChartTextUtils.getRightAlignedXWithPadding(label2, textSize, tempRectF.width(), 6),
                    textHeight / 2 + tempRectF.height() / 4 * 1,
                    textSize,
                    -11908534);
            textLabels.add(half);

            String label3 = NumberFormatter.format(mMax2 - quarterPrice * 2) + "%";
            textSize = ChartTextUtils.getAdaptiveTextSize(tempRectF.width(), label3, DEFAULT_TEXT_SIZE);
            TextLabel half2 = new TextLabel(label3,
                    ChartTextUtils.getRightAlignedXWithPadding(label3, textSize, tempRectF.width(), 6),
                    textHeight / 2 + tempRectF.height() / 2,
                    textSize,
                    -11908534);
            textLabels.add(half2);

            String label4 = NumberFormatter.format(mMax2 - quarterPrice * 3) + "%";
            textSize = ChartTextUtils.getAdaptiveTextSize(tempRectF.width(), label4, DEFAULT_TEXT_SIZE);
            TextLabel end = new TextLabel(label4,
                    ChartTextUtils.getRightAlignedXWithPadding(label4, textSize, tempRectF.width(), 6),
                    textHeight / 2 + tempRectF.height() / 4 * 3,
                    textSize,
                    -11908534);
            textLabels.add(end);

            String label5 = NumberFormatter.format(mMin2) + "%";
            textSize = ChartTextUtils.getAdaptiveTextSize(tempRectF.width(), label5, DEFAULT_TEXT_SIZE);

            TextLabel end2 = new TextLabel(label5,
                    ChartTextUtils.getRightAlignedXWithPadding(label5, textSize, tempRectF.width(), 6),
                    tempRectF.height() - TEXT_DESCENT,
                    textSize,
                    -11908534);
            textLabels.add(end2);

        }
        //panel

        float[] vertices =
                VertexUtils.createWindowPositions(labelGlWindow, LEFT_UPPER_PANEL_Z);
        float[] colors = VertexUtils.getDefaultVertices();

        LabelGroup leftLabels =
                new LabelGroup(textLabels, vertices, colors);

        return new PanelData(leftLabels);
    }

    /**
     * Converts the cursor (plus offsetX) from GL x to a pixel x and keeps the label inside the
     * horizontal panel. The caller draws the text starting at x − textWidth.
     */
    private float getTimeLineX(float textWidth, float offsetX) {
        // Example conversion: in a 1000 px view with aspect ratio 1, GL x −1 maps to 0 px, GL x 0
        // to 500 px and GL x 0.6 to 800 px.
        float rawX = (mCanvasStartPointX + offsetX)/ GLRenderer.aspectRatio * ((float) GLRenderer.viewWidth / 2) + (float) GLRenderer.viewWidth / 2;

        float x = rawX;
        // A label that would overflow the right edge is moved so it ends one text width before the
        // panel's right edge, shifted by the two margin dimensions.
        if (x + textWidth > mHorizontalPanelWindow.width()) {
            x = App.getInstance().getResources().getDimension(
                    R.dimen.trendchart_static_left_margin) +
                    App.getInstance().getResources().getDimension(
                            R.dimen.trendchart_static_chart_right_margin) +
                    mHorizontalPanelWindow.width() -
                    textWidth * 2;
        } else if (x - textWidth < 0) {
            // A label that would start left of 0 is pinned to the sum of the two margin
            // dimensions.
            x = App.getInstance().getResources().getDimension(
                    R.dimen.trendchart_static_left_margin) +
                    App.getInstance().getResources().getDimension(
                            R.dimen.trendchart_static_chart_right_margin);
        }

        return x;
    }

    /**
     * Reports whether left lies within candleWidth of either canvas edge, after mapping the point
     * and both edges through getTextSizeForScale. It returns false only when the point is strictly
     * inside both margins.
     */
    private boolean isInEdgeArea(float left, float candleWidth) {
        float hx = ChartTextUtils.getTextSizeForScale(left);
        float leftH = ChartTextUtils.getTextSizeForScale(mGlCandleCanvasWindow.left);
        float rightH = ChartTextUtils.getTextSizeForScale(mGlCandleCanvasWindow.right);

        if ((hx > leftH + candleWidth) && (hx < rightH - candleWidth)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Writes one main-line vertex for point i at the given x, with a fixed z of 1.0, plus its
     * color. Callers pass the close value even though the parameter is named open. A value of
     * exactly 0 is drawn at the canvas bottom instead of being scaled.
     */
    private void setCandleLine(
            float open,
            float per,
            float[] vertices,
            float[] color,
            int i,
            float mCanvasStartPointX,
            float[] lineColor
    ) {
        float yValueClose;
        float yValueLower;
        // Stride of 3 floats per vertex and 4 per color, one vertex per point.
        int candleIndex = i * 3;
        int candleColorIndex = i * 4;
        // Example: min 100 and per 0.01 place a value of 150 at bottom + 0.5.
        yValueClose = (open != 0) ?
                (open - mMinPrice) * per + mGlCandleCanvasWindow.bottom :
                mGlCandleCanvasWindow.bottom;
        yValueLower = yValueClose;
        VertexUtils.setVertex3(vertices, candleIndex, mCanvasStartPointX, yValueLower, 1.0f);

        VertexUtils.setVertexFromArray(color, candleColorIndex, lineColor);
    }

    /**
     * Fills the overlay with a crosshair and two value tags. A vertical line passes through the
     * chosen point's x across the full canvas height, and a horizontal line through its main-line
     * y across the full width. Tags sit left and right of a fixed stick panel at that y. The left
     * tag shows the formatted close and the right tag the net change ratio.
     */
    private void setHoldingLines(CandleCanvasData candleCanvasData, KLineCandleEntity candleEntity,
                                 TrendChartParams chartParams, int openPosition, float ceilingStart, HoldingOverlay overlay) {

        RectF rawWindow = null;
        if (chartParams.getChartType() == TrendChartView.ChartType.ACCOUNT) {
            rawWindow = CanvasRectFactory.create(110);
        } else if (chartParams.getChartType() == TrendChartView.ChartType.MARGIN_MARKET) {
            rawWindow = CanvasRectFactory.create(109);
        }

        // The stick panel sets the tags' x positions and the lower clamp for their y.
        RectF rawStickPanel = CanvasRectFactory.create(4);

        GlWindow glCurveWindow =
                VertexUtils.createNormalizedRectF(rawWindow,
                        GLRenderer.viewWidth, GLRenderer.aspectRatio, GLRenderer.viewHeight,
                        GLRenderer.scale);

        GlWindow glStickWindow =
                VertexUtils.createNormalizedRectF(rawStickPanel,
                        GLRenderer.viewWidth, GLRenderer.aspectRatio, GLRenderer.viewHeight,
                        GLRenderer.scale);

        // The y of the point's main-line vertex, at float offset index·3 + 1 in the main line
        // array.
        float bottomValue = candleCanvasData.getMainLine().getVertices()[openPosition * 3 + 1];

        // Four vertices forming two lines (vertical, then horizontal), each given the holding
        // color below.
        float[] holdingVertices = {
                candleCanvasData.getBarData().getVertices()[openPosition * 6], glCurveWindow.top, HOLDING_LINE_Z,
                candleCanvasData.getBarData().getVertices()[openPosition * 6], glCurveWindow.bottom, HOLDING_LINE_Z,
                glCurveWindow.left, bottomValue, HOLDING_LINE_Z,
                glCurveWindow.right, bottomValue, HOLDING_LINE_Z
        };

        float[] holdingColors = {
                ChartDimens.HOLDING_COLOR[0], ChartDimens.HOLDING_COLOR[1], ChartDimens.HOLDING_COLOR[2], ChartDimens.HOLDING_COLOR[3],
                ChartDimens.HOLDING_COLOR[0], ChartDimens.HOLDING_COLOR[1], ChartDimens.HOLDING_COLOR[2], ChartDimens.HOLDING_COLOR[3],
                ChartDimens.HOLDING_COLOR[0], ChartDimens.HOLDING_COLOR[1], ChartDimens.HOLDING_COLOR[2], ChartDimens.HOLDING_COLOR[3],
                ChartDimens.HOLDING_COLOR[0], ChartDimens.HOLDING_COLOR[1], ChartDimens.HOLDING_COLOR[2], ChartDimens.HOLDING_COLOR[3],

        };

        // The tag bitmap's pixel size, converted to GL units as in getLoadingLabel, sets the size
        // of both tag quads.
        Bitmap curveStickCeiling = BitmapCache.getInstance().getBitmap(18);
        float bottomLabelGlWidth = curveStickCeiling.getWidth() /
                ((float) GLRenderer.viewWidth / 2)
                * GLRenderer.aspectRatio;
        float bottomLabelGlHeight = curveStickCeiling.getHeight() /
                ((float) GLRenderer.viewHeight / 2);

        float indicatorLabelStartX = glStickWindow.left - bottomLabelGlWidth;
        float indicatorLabelEndX = glStickWindow.left;
        // The tag is centred on the line's y. For example, with a height of 0.1 and y 0.3 it spans
        // 0.35 down to 0.25.
        float indicatorLabelStartY = bottomLabelGlHeight / 2 + bottomValue;
        float indicatorLabelEndY = indicatorLabelStartY - bottomLabelGlHeight;

        // The tag is clamped so it stays inside the canvas. For example, with y 0.95, top 0.9 and
        // height 0.1 it becomes 0.9..0.8. Near the bottom it is pushed up to rest on the stick
        // panel's bottom.
        if (indicatorLabelStartY > glCurveWindow.top) {
            indicatorLabelStartY = glCurveWindow.top;
            indicatorLabelEndY = glCurveWindow.top - bottomLabelGlHeight;
        } else if (indicatorLabelEndY < glStickWindow.bottom) {
            indicatorLabelEndY = glStickWindow.bottom;
            indicatorLabelStartY = glStickWindow.bottom + bottomLabelGlHeight;
        }

        float[] indicatorLabelPositions = VertexUtils.createQuadPositions(
                indicatorLabelStartX, indicatorLabelStartY, indicatorLabelEndX,
                indicatorLabelEndY, HOLDING_INDICATOR_LABEL_Z);

        String labelString =
                ChartTextUtils.formatWithPrecision(chartParams.getDerivateType(),
                        candleEntity.getKLineArray().get(openPosition).kline.close);

        // The right tag mirrors the left tag, sitting one bitmap width to the right of the stick
        // panel at the same clamped y.
        float[] timeLineTextStickPositions =
                VertexUtils.createQuadPositions(glStickWindow.right,
                        indicatorLabelStartY,
                        glStickWindow.right + bottomLabelGlWidth,
                        indicatorLabelEndY, HOLDING_INDICATOR_LABEL_Z);

        String labelChangeRatio = ChartTextUtils.formatPercent(
                candleEntity.getKLineArray().get(openPosition).kline.netChangeRatio);

        // Only the left tag's text is fitted to the bitmap width. The ratio text uses the default
        // size.
        int textSize = ChartTextUtils.getAdaptiveTextSize(curveStickCeiling.getWidth(), labelString, DEFAULT_TEXT_SIZE);

        TextLabel curveStickTextLabel =
                new TextLabel(labelString,
                        ChartTextUtils.getCenteredTextX(labelString, textSize, curveStickCeiling.getWidth()),
                        ChartTextUtils.centerBetween(curveStickCeiling.getHeight(),
                                ChartTextUtils.getTextHeight((float) textSize)),
                        textSize,
                        Color.WHITE);

        TextLabel timeLineTextStickRatio = new TextLabel(labelChangeRatio,
                ChartTextUtils.getCenteredTextX(labelChangeRatio, DEFAULT_TEXT_SIZE, curveStickCeiling.getWidth()),
                ChartTextUtils.centerBetween(curveStickCeiling.getHeight(),
                        ChartTextUtils.getTextHeight((float) DEFAULT_TEXT_SIZE)),
                DEFAULT_TEXT_SIZE,
                Color.WHITE);

        float[] indicatorLabelColors = ChartDimens.HOLDING_LABEL_COLOR;

        // The lines are always set. The tags are set together, since both are built on every call.
        overlay.setLines(new ColoredMesh(holdingVertices, holdingColors));

        if (curveStickTextLabel != null) {
            overlay.setLeftIndicator(
                new AnnotatedLabel(curveStickTextLabel,
                        indicatorLabelPositions, indicatorLabelColors));

            overlay.setRightIndicator(new AnnotatedLabel(timeLineTextStickRatio,
                    timeLineTextStickPositions, indicatorLabelColors));

        }
    }

    /**
     * Writes one secondary-line vertex for point i. It works like setCandleLine but offsets by the
     * secondary minimum. A value of exactly 0 is drawn at the canvas bottom.
     */
    private void setLine(
            float close,
            float per,
            float[] vertices,
            float[] color,
            int i,
            float mCanvasStartPointX,
            float[] lineColor
    ) {
        float yValueClose;
        float yValueLower;
        int closeIndex = i * 3;
        int closeColorIndex = i * 4;
        yValueClose = (close != 0) ?
                (close - mMin2) * per + mGlCandleCanvasWindow.bottom :
                mGlCandleCanvasWindow.bottom;
        yValueLower = yValueClose;

        VertexUtils.setVertex3(vertices, closeIndex, mCanvasStartPointX, yValueLower, 1.0f);

        VertexUtils.setVertexFromArray(color, closeColorIndex, lineColor);
    }

    /**
     * Marks point indexPosition on an already parsed chart. It places a circle on the main line,
     * takes an average label from the bottom parser and an event label (left-padded), then adds
     * crosshair lines and tags. Everything goes into one HoldingOverlay on the canvas data. It
     * returns without changes when the chart has no points. indexPosition must be a valid index
     * into both the entity's series and the main line vertices.
     */
    @Override
    public void addHoldingData(ChartData processedData, KLineCandleEntity candleEntity,
                               TrendChartParams chartParams, int indexPosition, float xCeilingStart) {
        if (processedData.getCandleCanvasData().getMainLine().getVertices().length == 0) {
            return;
        }

        CandleCanvasData candleCanvasData = processedData.getCandleCanvasData();

        // Uses the same point list that parseData read.
        Mash tempMash = candleEntity.getKLineArray().get(indexPosition);

        // The circle's centre is the main-line vertex for this point, read back from the built
        // mesh rather than recomputed.
        float holdingCircleX = VertexUtils.getVertexX(
                candleCanvasData.getMainLine().getVertices(), indexPosition);

        float holdingCircleY = VertexUtils.getVertexY(
                candleCanvasData.getMainLine().getVertices(), indexPosition);

        LabelGroup holdingAverageGroup =
                mBottomDataParser.getHoldingLabel(tempMash, true);

        // Passing true always selects the left-padded event layout. The result is null when the
        // point has no events.
        LabelGroup holdingEventGroup = getHoldingEventLabel(candleEntity,
                indexPosition, true);
        CircleMarker circle = new CircleMarker(
                new float[] { holdingCircleX, holdingCircleY, HOLDING_CIRCLE_Z },
                ChartDimens.HOLDING_COLOR,
                720, HOLDING_CIRCLE_RADIUS);

        HoldingOverlay holdingOverlay = new HoldingOverlay(holdingAverageGroup, holdingEventGroup,
                circle);

        // Runs after the overlay exists, because setHoldingLines writes its lines and tags
        // straight into it.
        setHoldingLines(candleCanvasData, candleEntity,  chartParams,
                indexPosition,  xCeilingStart, holdingOverlay);

        candleCanvasData.setHoldingOverlay(holdingOverlay);
    }

    /**
     * Entry point that resets every per-parse field from the entity, then builds the panels in
     * dependency order. The left and right axis panels only need the ranges. getHoriData must
     * precede getCandleCanvasData, which reads its panel size. The canvas pass also feeds the
     * bottom parser before its data is collected into the ChartData.
     */
    @Override
    public ChartData parseData(KLineCandleEntity candleEntity, TrendChartParams chartParams) {

        List<Mash> candleData = candleEntity.getKLineArray();
        List<Mash> secondaryData = candleEntity.getKLineArray2();

        // Sizes every per-point array. An empty series gives zero-length meshes, which makes
        // addHoldingData return early.
        mCandleDataSize = candleData.size();

        mMinPrice = candleEntity.getMinPrice();
        mMaxPrice = candleEntity.getMaxPrice();
        mMin2 = candleEntity.getMin2();
        mMax2 = candleEntity.getMax2();

        Logger2.info(TAG, "parseData::mMinPrice = " + mMinPrice + " mMaxPrice = " + mMaxPrice + " mMin2 = " + mMin2 + " mMax2 = " + mMax2);

        // A flat range starts at 0 instead, so the scale divisor is not zero. For example, min =
        // max = 50 gives a range of 0..50, and every point is drawn at the top.
        if (mMaxPrice == mMinPrice) {
            mMinPrice = 0;
        }

        if (mMax2 == mMin2) {
            mMin2 = 0;
        }

        // The bottom panel's range gets the same flat-range handling before being handed to its
        // parser.
        double volMax = candleEntity.getMaxIndicator();
        double volMin = candleEntity.getMinIndicator();

        if (volMax == volMin) {
            volMin = 0;
        }

        TrendChartView.ChartType chartType = chartParams.getChartType();

        Logger2.info(TAG, "parseData::chartType = " + chartType);
        // Replaced on every parse. The new parser is sized to this series and filled during
        // getCandleCanvasData.
        mBottomDataParser = new CandleVolumeDataParser(chartParams, mCandleDataSize, volMax, volMin);

        // Starts empty. getHoriData wraps it, then getCandleCanvasData appends one time label per
        // point that has interval text.
        ArrayList<TextLabel> txtLabelList = new ArrayList<>();

        PanelData rightUpperPanelLabelData = null;

        PanelData leftUpperPanelLabel = getLeftUpperPanelLabel(chartParams);
        // Only ACCOUNT charts get a right axis panel. For other types the slot in ChartData is
        // null.
        if (chartParams.getChartType() == TrendChartView.ChartType.ACCOUNT) {
            rightUpperPanelLabelData = getRightUpperPanelLabel(chartParams);
        }

        PanelData horiData = getHoriData(txtLabelList, chartParams);
        CandleCanvasData candleCanvasData = getCandleCanvasData(
                candleEntity, candleData, secondaryData, chartParams, txtLabelList);

        AnnotatedSeries group = getMarketAnnotationLabel(chartParams);
        candleCanvasData.setMarginMarketLabel(group);

        // The bottom parser's canvas data and lower-left panel are read only after
        // getCandleCanvasData has passed it every point.
        return new ChartData(
                mBottomDataParser.getBottomCanvasData(),
                leftUpperPanelLabel,
                mBottomDataParser.getLeftLowerPanelData(),
                horiData,
                candleCanvasData,
                rightUpperPanelLabelData);
    }

    /**
     * Clears any holding overlay from the chart's canvas data and returns true in both cases,
     * whether or not an overlay was present.
     */
    @Override
    public boolean removeHoldingData(ChartData processedData, KLineCandleEntity candleEntity) {

        if (processedData == null) {
            Logger2.warn(TAG, "processedData is null");
        }

        CandleCanvasData candleCanvasData = processedData.getCandleCanvasData();

        if (candleCanvasData.getHoldingOverlay() == null) {
            return true;
        }

        // The cast selects the HoldingOverlay overload of the setter for the null argument.
        candleCanvasData.setHoldingOverlay((HoldingOverlay) null);

        return true;
    }
}
