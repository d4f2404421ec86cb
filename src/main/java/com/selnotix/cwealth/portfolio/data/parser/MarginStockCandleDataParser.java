/*
 * Turns a KLineCandleEntity into the GL vertex, color and text-label data for a margin-trading
 * chart. It produces candle bodies and wicks, a balance-of-financing line scaled to the price
 * range, a second close-price line scaled to its own range, a grid, time labels, and five-step
 * axis labels on two side panels. parseData drives everything: it stores the ranges and candle
 * count in fields, builds a MarginStockVolumeDataParser for the lower panel, builds the panels,
 * then lets getCandleCanvasData walk the candles once, feeding each one to the bottom parser as
 * well. The horizontal panel rectangle and the GL candle window live in static fields written
 * during parseData and read by later helpers, so getHoriData must run before getCandleCanvasData.
 * addHoldingData and removeHoldingData work on a ChartData already returned by parseData,
 * attaching or clearing a HoldingOverlay.
 */
package com.selnotix.cwealth.portfolio.data.parser;

import android.graphics.Bitmap;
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
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of the latest parseData call in instance fields, which the private helpers and
 * addHoldingData read back.
 */
public class MarginStockCandleDataParser extends BasicCandleDataParser {

    private static final String TAG = MarginStockCandleDataParser.class.getSimpleName();

    /**
     * Lower-panel parser, replaced by a new MarginStockVolumeDataParser on every parseData call;
     * getCandleCanvasData pushes each candle into it and addHoldingData asks it for the holding
     * label.
     */
    private BasicCandleBottomDataParser mBottomDataParser;

    /**
     * Number of candles in the main K-line list; it sizes every per-candle array, and a value
     * under 20 with no scroll switches spacing to a fixed twentieth of the width.
     */
    private int mCandleDataSize;

    /**
     * Price range for the candle bodies, wicks, balance line and price axis labels; parseData sets
     * mMinPrice to 0 when both are equal so the scale divisor stays non-zero.
     */
    private float mMinPrice;
    private float mMaxPrice;

    /**
     * Derivate type taken from params, passed to formatWithPrecision for the second-series axis
     * labels.
     */
    private int mDerivateType;

    /**
     * Range of the second line (close prices from the second K-line list), with the same zeroing
     * of the minimum as the price range when the two are equal.
     */
    private float mMax2;
    private float mMin2;

    /**
     * Running GL x of the current candle's left edge: reset to the canvas start in
     * getCandleCanvasData, advanced by one slot per loop step and read by getTimeLineX and
     * getLoadingLabel, so after the loop it holds the position just past the last candle.
     */
    private float mCanvasStartPointX;

    /**
     * Candle canvas in GL coordinates, static and so shared by all instances; written at the start
     * of getCandleCanvasData and read by addGrid, isInEdgeArea, setCandleLine, setLine and
     * getLoadingLabel.
     */
    private static GlWindow mGlCandleCanvasWindow;

    /**
     * Pixel rectangle of the horizontal time-label panel, stored by getHoriData and read when
     * placing time labels in getCandleCanvasData and getTimeLineX.
     */
    private static RectF mHorizontalPanelWindow;

    /**
     * Depth and radius of the circle marker placed on the holding point; assigned in the
     * constructor.
     */
    private final float HOLDING_CIRCLE_Z;
    private final float HOLDING_CIRCLE_RADIUS;

    /**
     * Depth values passed as the z coordinate to the vertex builders for each layer; grid and
     * canvas background use negative values, lines, labels and holding markers positive ones.
     */
    private static final float GRID_Z = -1f;
    private static final float CANDLE_Z = 0f;
    private static final float WICK_Z = 0f;
    private static final float MA_LINE_Z = 1f;
    private static final float CANDLE_WIDTH_RATIO = 0.8f;
    private static final float CANDLE_CANVAS_Z = -1.8f;
    private static final float HORI_PANEL_Z = 1.5f;
    private static final float LEFT_UPPER_PANEL_Z = 1.51f;
    /**
     * Text metrics computed once when the class loads, from the chart's default and small text
     * sizes.
     */
    private static final int DEFAULT_TEXT_SIZE = ChartDimens.TEXT_SIZE;
    private static final int DEFAULT_SMALL_TEXT_SIZE = ChartDimens.SMALL_TEXT_SIZE;
    private static final float TEXT_DESCENT = ChartTextUtils.getBaselineOffset(DEFAULT_TEXT_SIZE);
    private static final float TEXT_HEIGHT = ChartTextUtils.getTextHeight(DEFAULT_TEXT_SIZE);
    private static final float SMALL_TEXT_HEIGHT = ChartTextUtils.getTextHeight(DEFAULT_SMALL_TEXT_SIZE);

    /**
     * Overlay depths: labels and events at 1.5, holding lines and indicators at 2, sitting above
     * the holding circle's 1.91 set in the constructor.
     */
    private static final float MA_LABEL_Z = 1.5f;
    private static final float LOADING_LABEL_Z = 1.5f;
    private static final float EVENT_LABEL_Z = 1.5f;
    private static final float HOLDING_LINE_Z = 2f;
    private static final float HOLDING_INDICATOR_LABEL_Z = 2f;
    private static final float EVENT_Z = 1.5f;

    static {

        // Logs the computed text metrics once at class load.
        Logger2.debug(
                TAG,
                "DEFAULT_TEXT_SIZE = " + DEFAULT_TEXT_SIZE + " TEXT_DESCENT = " + TEXT_DESCENT + " TEXT_HEIGHT = "
                        + TEXT_HEIGHT + " DEFAULT_SMALL_TEXT_SIZE = " + DEFAULT_SMALL_TEXT_SIZE + " SMALL_TEXT_HEIGHT = "
                        + SMALL_TEXT_HEIGHT);

    }

    /**
     * Sets the holding-circle depth and radius, which are final instance fields rather than static
     * constants.
     */
    public MarginStockCandleDataParser() {
        super();
        HOLDING_CIRCLE_Z = 1.91f;
        HOLDING_CIRCLE_RADIUS = 0.02f;
    }

    /**
     * Adds seven grid entries to the candle canvas: horizontal lines at the top, the quarter, half
     * and three-quarter heights and the bottom, plus one createTriangle entry at each side edge.
     * Example: with top 1 and bottom -1 the quarter step g1_4y is 0.5, giving lines at 0.5, -0.5,
     * 0, -1 and 1.
     */
    private void addGrid(List<float[]> txVertex, List<float[]> txColor, TrendChartParams params) {

        float g1_4y = (mGlCandleCanvasWindow.top - mGlCandleCanvasWindow.bottom) / 4f;

        float y;

        float g3_4y;
        // First grid line, one quarter of the height below the top.
        y = mGlCandleCanvasWindow.top - g1_4y;

        Logger2.debug(TAG,
                "addGrid::mGlCandleCanvasWindow.bottom = " + mGlCandleCanvasWindow.bottom + " mGlCandleCanvasWindow.top = "
                        + mGlCandleCanvasWindow.top);

        Logger2.debug(TAG, "addGrid::1/4 y = " + y);

        txVertex.add(VertexUtils.createLineVertices(mGlCandleCanvasWindow.left, mGlCandleCanvasWindow.right, y, GRID_Z));

        // Three quarter steps down from the top, i.e. one quarter above the bottom.
        g3_4y = mGlCandleCanvasWindow.top - g1_4y * 3;

        Logger2.debug(TAG, "addGrid::3/4 y = " + g3_4y);
        txVertex.add(VertexUtils.createLineVertices(mGlCandleCanvasWindow.left, mGlCandleCanvasWindow.right, g3_4y, GRID_Z));

        txVertex.add(VertexUtils.createLineVertices(
                mGlCandleCanvasWindow.left,
                mGlCandleCanvasWindow.right,
                (mGlCandleCanvasWindow.top + mGlCandleCanvasWindow.bottom) / 2,
                GRID_Z));

        txVertex.add(VertexUtils.createLineVertices(mGlCandleCanvasWindow.left, mGlCandleCanvasWindow.right, mGlCandleCanvasWindow.bottom, GRID_Z));
        txVertex.add(VertexUtils.createLineVertices(mGlCandleCanvasWindow.left, mGlCandleCanvasWindow.right, mGlCandleCanvasWindow.top, GRID_Z));
        txVertex.add(VertexUtils.createTriangle(mGlCandleCanvasWindow.left, mGlCandleCanvasWindow.top, mGlCandleCanvasWindow.bottom, GRID_Z));
        txVertex.add(VertexUtils.createTriangle(mGlCandleCanvasWindow.right, mGlCandleCanvasWindow.top, mGlCandleCanvasWindow.bottom, GRID_Z));

        // Colors are added in pairs, seven pairs for the seven entries above; getCandleCanvasData
        // keeps the same two-per-entry pairing when it appends time lines, so txColor stays twice
        // the length of txVertex.
        for (int i = 0; i < 7; i++) {
            txColor.add(ChartDimens.GRID_COLOR);
            txColor.add(ChartDimens.GRID_COLOR);
        }

    }

    /**
     * Builds all candle-canvas geometry in one pass over kLineArray. GL coordinates serve the
     * bodies, wicks and two lines; pixel coordinates (the t-prefixed values) serve the marginVA
     * polygon and time labels. It also appends time labels to the caller's labels list and feeds
     * each candle to the bottom parser. It expects mCandleDataSize and the ranges to be set, and
     * mHorizontalPanelWindow to be stored by getHoriData first.
     */
    private CandleCanvasData getCandleCanvasData(KLineCandleEntity entity, List<Mash> kLineArray,
                                                    List<Mash> kLineArray2, TrendChartParams params,
                                                    ArrayList<TextLabel> labels) {

        Logger2.debug(TAG,
                "getCandleCanvasData::TrendChartParams.mChartType = " + params.getChartType()
                        + " TrendChartParams.isStatic = " + params.isStatic());
        // Fresh pixel rectangle for the candle canvas, converted to GL units and stored in the
        // static window that every later helper in this pass reads.
        RectF candleCanvasWindow = CanvasRectFactory.create(112);

        mGlCandleCanvasWindow = VertexUtils.createNormalizedRectF(
                                                                                candleCanvasWindow,
                                                                                GLRenderer.viewWidth,
                                                                                GLRenderer.aspectRatio,
                                                                                GLRenderer.viewHeight,
                                                                                GLRenderer.scale);

        Logger2.debug(TAG, "getCandleCanvasData::candleCanvasWindow = " + candleCanvasWindow.toShortString()
                + " mGlCandleCanvasWindow = " + mGlCandleCanvasWindow.toString()
                + " windowWidth = " + CanvasRectFactory.windowWidth
                + " windowHeight = " + CanvasRectFactory.windowHeight);

        // txVertex and txColor collect grid and time lines; txVertex2 and txColor2 become a second
        // grid only if they hold entries when the pass ends.
        List<float[]> txVertex = new ArrayList<float[]>();
        List<float[]> txColor = new ArrayList<float[]>();

        List<float[]> txVertex2 = new ArrayList<>();
        List<float[]> txColor2 = new ArrayList<>();
        // Per-candle buffers sized by stride: 18 floats per body (six xyz vertices) and 24 color
        // floats (six RGBA), 6 and 8 for the two-vertex wick, and 3 and 4 for one point of each
        // line; candle i writes at i times each stride.
        float[] candleData = new float[(mCandleDataSize) * 18];
        float[] candleDataColor = new float[(mCandleDataSize) * 24];
        float[] wickData = new float[(mCandleDataSize) * 6];
        float[] wickDataColor = new float[(mCandleDataSize) * 8];
        float[] currentMonthMaData = new float[(mCandleDataSize) * 3];
        float[] currentMonthMaColor = new float[(mCandleDataSize) * 4];
        float[] threeMonthMaData = new float[(mCandleDataSize) * 3];
        float[] threeMonthMaColor = new float[(mCandleDataSize) * 4];
        float[] extraLineData = new float[(mCandleDataSize) * 3];
        float[] extraLineColor = new float[(mCandleDataSize) * 4];
        float[] fMarginBalanceData = new float[(mCandleDataSize) * 3];
        float[] fMarginBalanceColor = new float[(mCandleDataSize) * 4];
        float[] sixMonthMaData = new float[mCandleDataSize * 3];
        float[] sixMonthMaColor = new float[(mCandleDataSize) * 4];
        // Two pixel coordinates per candle for the balance polygon, plus four for the two closing
        // points added after the loop.
        float[] marginVA = new float[(mCandleDataSize) * 2 + 4];

        // 蜡烛开始的x坐标, 即mGlCandleCanvasWindow.left 加上平移的距离
        mCanvasStartPointX = 0;
        float tStartPoints = 0;
        Logger2.debug(TAG, "params.getmScrollOffset() = " + params.getScrollOffset());
        // A negative scroll offset moves the first candle right by that fraction of the canvas
        // width, in both GL and pixel units. Example: offset -0.1 on a GL window from -1 to 1
        // gives a start of -1 + 0.1 × 2 = -0.8.
        if (params.getScrollOffset() < 0) {
            mCanvasStartPointX = mGlCandleCanvasWindow.left;

            mCanvasStartPointX -= params.getScrollOffset() * (mGlCandleCanvasWindow.right - mGlCandleCanvasWindow.left);

            tStartPoints -= params.getScrollOffset()
                                             * (candleCanvasWindow.right - candleCanvasWindow.left);
        } else {
            mCanvasStartPointX = mGlCandleCanvasWindow.left; // 保证起点始终为蜡烛图在上下移动的左端点
        }
        float candleRightMargin = mGlCandleCanvasWindow.right;
        float tCandleRightMargin = candleCanvasWindow.right;
        // A positive offset pulls the right end left by the same fraction; e.g. 0.1 on a window
        // from -1 to 1 gives 0.8. Either way the candles fill only the remaining span.
        if (params.getScrollOffset() > 0) {

            candleRightMargin -= params.getScrollOffset()
                                             * (mGlCandleCanvasWindow.right - mGlCandleCanvasWindow.left);

            tCandleRightMargin -= params.getScrollOffset()
                                             * (candleCanvasWindow.right - candleCanvasWindow.left);
        } else {
            candleRightMargin = mGlCandleCanvasWindow.right; // 保证最右端始终为K线端的最右端
        }
        // GL units per price unit; zero when the maximum is zero, which collapses every price onto
        // the bottom edge. Example: min 100, max 200 and a GL height of 2 give 0.02, so a price of
        // 150 sits 1.0 above the bottom.
        float maxContrast =
                mMaxPrice == 0 ? 0 : (mGlCandleCanvasWindow.top - mGlCandleCanvasWindow.bottom)
                                             / (mMaxPrice - mMinPrice);

        // Same scale in pixels, used for the marginVA polygon.
        float tMaxContrast = mMaxPrice == 0 ? 0 : candleCanvasWindow.height() / (mMaxPrice - mMinPrice);

        // Scale for the second line, from its own range mMin2 to mMax2.
        float equityMaxContrast =
                mMax2 == 0 ? 0 : (mGlCandleCanvasWindow.top - mGlCandleCanvasWindow.bottom) / (mMax2 - mMin2);
        float candleCandleSpace;
        float tCandleSpace;
        // Short, unscrolled series are spaced as if there were 20 candles, so each keeps a fixed
        // width and the set starts at the left. Example: 5 candles over a GL width of 2 give a
        // spacing of 0.1 and fill the left quarter; 100 candles give 0.02 each.
        if (mCandleDataSize < 20 && params.getScrollOffset() == 0) {
            candleCandleSpace = (candleRightMargin - mCanvasStartPointX) / 20;
            tCandleSpace = (tCandleRightMargin - (candleCanvasWindow.left + tStartPoints)) / 20;
        } else {
            candleCandleSpace = (candleRightMargin - mCanvasStartPointX) / mCandleDataSize;
            tCandleSpace = (tCandleRightMargin - (candleCanvasWindow.left + tStartPoints)) / mCandleDataSize;
        }
        Logger2.debug(TAG, "mGlCandleCanvasWindow.right = " + mGlCandleCanvasWindow.right
                              + " mGlCandleCanvasWindow.left = " + mGlCandleCanvasWindow.left
                              + " candleRightMargin = " + candleRightMargin + " mCanvasStartPointX = "
                              + mCanvasStartPointX + " candleCandleSpace = " + candleCandleSpace);

        Logger2.debug(TAG,
                "candleCanvasWindow.right = \t" + candleCanvasWindow.right
                        + " candleCanvasWindow.left = " + candleCanvasWindow.left
                        + "tCandleRightMargin = " + tCandleRightMargin + " tStartPoints = " + tStartPoints
                        + " tCandleSpace  = " + tCandleSpace + " candleCanvasWindow.width() = "
                        + candleCanvasWindow.width());
        // Bodies take 80% of each slot; candleStartPointX is the slot's centre, used for wicks and
        // line points.
        float tGlTCandleWidth = candleCandleSpace * CANDLE_WIDTH_RATIO;
        float tCandleWidth = tCandleSpace * CANDLE_WIDTH_RATIO;
        float candleStartPointX = mCanvasStartPointX + tGlTCandleWidth / 2f;

        // Grid entries go first so that the seven pairs of grid colors precede the time-line
        // colors in txColor.
        addGrid(txVertex, txColor, params);

        // Built here, before the loop advances mCanvasStartPointX, so the loading label sits
        // against the first candle's left edge.
        AnnotatedLabel holdingLoadingLabel = getLoadingLabel(params);

        // Vertical position that centers one line of default text in the horizontal panel's
        // height; it requires mHorizontalPanelWindow to be set.
        float mUsLoanLabelStartPointY = ChartTextUtils.centerBetween(mHorizontalPanelWindow.height(),
                TEXT_HEIGHT);

        String dataType = null;

        // Half a candle body in pixels; lastPoint is therefore the pixel x of the current candle's
        // centre.
        float tTime = tCandleSpace * CANDLE_WIDTH_RATIO / 2f;

        float lastPoint = tTime + tStartPoints;

        for (int i = 0; i < kLineArray.size(); i++) {

            Mash mash = kLineArray.get(i);

            Mash secondMash = null;
            // The second list is indexed with the same i, so when it is non-empty it must hold at
            // least as many entries as kLineArray.
            if (kLineArray2 != null && kLineArray2.size() > 0) {
                secondMash = kLineArray2.get(i);
            }

            Kline kline = mash.kline;
            // Strides match the buffer sizes above; maControlIndex steps by 2 through the pixel
            // polygon.
            int glPointIndex = i * 18;

            int glContrastPointIndex = i * 24;

            int glWickPointIndex = i * 6;

            int wickcontrolIndex = i * 8;

            int maControlIndex = i * 2;

            // The interval list gives one string per candle; a non-null entry marks a candle that
            // gets a time label and, away from the edges, a vertical grid line.
            dataType = entity.getIntervalList().get(i);
            float tTimePoint = mCanvasStartPointX + tGlTCandleWidth / 2f; // 时间线的起始点
            if (dataType != null) {
                int textSize = DEFAULT_TEXT_SIZE;
                // Static charts draw time labels in the small text size.
                if (params.isStatic()) {
                    textSize = DEFAULT_SMALL_TEXT_SIZE;
                }
                float tYearWidth = ChartTextUtils.measureTextWidth(dataType, textSize);
                // The vertical time line is skipped when the candle lies near either canvas edge;
                // its two color entries are skipped with it, so the pairing stays intact.
                if (!isInEdgeArea(tTimePoint, tCandleWidth)) {
                    txVertex.add(VertexUtils.createTriangle(
                                                                                    tTimePoint,
                                                                                    mGlCandleCanvasWindow.top,
                                                                                    mGlCandleCanvasWindow.bottom,
                                                                                    GRID_Z));
                    txColor.add(ChartDimens.GRID_COLOR);
                    txColor.add(ChartDimens.GRID_COLOR);
                }
                // getTimeLineX turns the candle's GL centre into panel pixels and clamps it;
                // subtracting the text width makes that x the label's right edge.
                float timeLineX = getTimeLineX(tYearWidth, tGlTCandleWidth / 2f);
                labels.add(new TextLabel(
                        dataType,
                        timeLineX - tYearWidth,
                        mUsLoanLabelStartPointY,
                        textSize,
                        -11908534));
            }

            // Balance-of-financing point at the candle centre, scaled on the price range like the
            // candles.
            setCandleLine(
                    mash.kline.balance_of_financing,
                    maxContrast,
                    fMarginBalanceData,
                    fMarginBalanceColor,
                    i,
                    candleStartPointX,
                    ChartDimens.CANDLE_LINE_COLOR);
            if (secondMash != null) {
                Logger2.debug(
                        TAG,
                        "getCandleCanvasData::second line line.kline.close = "
                                + secondMash.kline.close);
                // Second-series close price, scaled on its own range.
                setLine(
                        secondMash.kline.close_price,
                        equityMaxContrast,
                        sixMonthMaData,
                        sixMonthMaColor,
                                    i,
                        candleStartPointX,
                        ChartDimens.MA_LINE_COLOR);
            }

            // Polygon vertex in pixels with y measured down from the top: height minus the scaled
            // value. Example: height 300, min 100 and max 200 give tMaxContrast 3, so a balance of
            // 150 maps to y 150.
            marginVA[maControlIndex] = lastPoint;
            marginVA[maControlIndex + 1] =
                    candleCanvasWindow.height()
                            - (mash.kline.balance_of_financing - mMinPrice) * tMaxContrast;

            // Price to GL y: offset from the minimum times the scale, lifted by the window bottom.
            float tOpenPrice = (kline.open - mMinPrice) * maxContrast + mGlCandleCanvasWindow.bottom;

            float tClosePrice = (kline.close - mMinPrice) * maxContrast + mGlCandleCanvasWindow.bottom;

            float tHighPrice = (kline.high - mMinPrice) * maxContrast + mGlCandleCanvasWindow.bottom;

            float tLowPrice = (kline.low - mMinPrice) * maxContrast + mGlCandleCanvasWindow.bottom;

            float[] colorValue;
            // Color rule: compare close with open first; if they are equal, compare close with the
            // previous close; equal to both gives the flat color.
            if (kline.close < kline.open) {
                colorValue = ChartDimens.FALL_COLOR;
            } else if (kline.close > kline.open) {
                colorValue = ChartDimens.RISE_COLOR;
            } else if (kline.close < kline.preClose) {
                colorValue = ChartDimens.FALL_COLOR;
            } else if (kline.close > kline.preClose) {
                colorValue = ChartDimens.RISE_COLOR;
            } else {
                colorValue = ChartDimens.FLAT_COLOR;

            }

            // The bottom parser receives the time label and x only for candles away from the
            // edges, mirroring the time-line test above; edge candles get null and 0.
            if (mBottomDataParser instanceof MarginStockVolumeDataParser) {
                if (!isInEdgeArea(tTimePoint, tCandleWidth)) {
                    ((MarginStockVolumeDataParser) mBottomDataParser).parseMashData(
                            mash,
                            i,
                            mCanvasStartPointX,
                            tGlTCandleWidth,
                            dataType,
                            tTimePoint);
                } else {
                    ((MarginStockVolumeDataParser) mBottomDataParser).parseMashData(
                            mash,
                            i,
                            mCanvasStartPointX,
                            tGlTCandleWidth,
                            null,
                            0);
                }
            }

            // Body spans from the candle's left edge to 80% of the slot, between the open and
            // close heights, whichever of the two is higher.
            float glCandleMaxX = mCanvasStartPointX + tGlTCandleWidth;
            VertexUtils.setTriangleVertices(
                    candleData,
                    glPointIndex,
                    mCanvasStartPointX,
                    tOpenPrice,
                    glCandleMaxX,
                    tClosePrice,
                    CANDLE_Z);

            VertexUtils.setRepeatedVertices6(candleDataColor, glContrastPointIndex, colorValue);

            // 影线数据

            VertexUtils.setQuadVertices(
                    wickData,
                    glWickPointIndex,
                    candleStartPointX,
                    tHighPrice,
                    tLowPrice,
                    WICK_Z);

            // Wick colors repeat the body color for its two vertices.
            VertexUtils.setRepeatedVertices2(wickDataColor, wickcontrolIndex, colorValue);

            // Advance both the GL and pixel positions by one slot; after the last step lastPoint
            // is one slot past the final candle centre.
            mCanvasStartPointX += candleCandleSpace;

            tStartPoints += tCandleSpace;
            candleStartPointX = mCanvasStartPointX + tGlTCandleWidth / 2f;

            lastPoint = tTime + tStartPoints;
        }

        // Close the polygon: back one slot to the last candle centre on the bottom pixel row
        // (height truncated to int, minus 1), then to x 0 on the same row.
        marginVA[mCandleDataSize * 2] = lastPoint - tCandleSpace;
        marginVA[mCandleDataSize * 2 + 1] = (int) candleCanvasWindow.height() - 1;
        marginVA[mCandleDataSize * 2 + 2] = 0f;
        marginVA[mCandleDataSize * 2 + 3] = (int) candleCanvasWindow.height() - 1;

        // The balance line takes the mesh slot after the grid and the second line the one after.
        // The month-line and extra-line buffers are not written in this method, so they reach
        // their meshes as all zeros. The last argument is the holding overlay, left null until
        // addHoldingData sets it.
        CandleCanvasData glCanvasData =
                new CandleCanvasData(
                        new TextLabelList(txVertex, txColor),
                        new ColoredMesh(fMarginBalanceData, fMarginBalanceColor),
                        new ColoredMesh(sixMonthMaData, sixMonthMaColor),
                        new ColoredMesh(wickData, wickDataColor),
                        new ColoredMesh(currentMonthMaData, currentMonthMaColor),
                        new ColoredMesh(threeMonthMaData, threeMonthMaColor),
                        new ColoredMesh(extraLineData, extraLineColor),
                        marginVA,
                    new ColoredMesh(VertexUtils.createWindowPositions(mGlCandleCanvasWindow, CANDLE_CANVAS_Z), VertexUtils.getDefaultVertices()),
                        null /** 持股 */
                );

        if (txVertex2.size() != 0) {
            glCanvasData.setSecondGrid(new TextLabelList(txVertex2, txColor2));
        }

        // Null unless the chart is scrolled past its left end, as getLoadingLabel decides.
        glCanvasData.setLoadingLabel(holdingLoadingLabel);

        return glCanvasData;
    }

    /*
     * 获取持股事件,如果没有事件则不添加
     */
    private LabelGroup getHoldingEventLabel(KLineCandleEntity entity, int index, boolean isEdge) {
        // Returns null when the candle at index has no events; otherwise one label per event,
        // stacked down the event panel.
        LabelGroup eventLabel = null;
        List<Event> events = entity.getKLineArray().get(index).event;

        if (events != null && events.size() != 0) {
            List<TextLabel> eventLabelString = new ArrayList<TextLabel>();

            RectF canvasWindow = CanvasRectFactory.create(104);
            float startPointY;
            float startPointX;
            GlWindow glCanvasWindow = VertexUtils.createNormalizedRectF(
                                                                                      canvasWindow,
                                                                                      GLRenderer.viewWidth,
                                                                                      GLRenderer.aspectRatio,
                                                                                      GLRenderer.viewHeight,
                                                                                      GLRenderer.scale);
            Event e;
            for (int i = 0; i < events.size(); i++) {
                // Lines step down by 1.3 text heights, with the first baseline one text height
                // from the top; e.g. the third event sits at 3.6 text heights.
                startPointY = 1.3f * TEXT_HEIGHT * i + TEXT_HEIGHT;
                e = events.get(i);
                // Each line reads the candle's formatted date, a space, then the event
                // description.
                String content =
                        ChartTextUtils.formatDateString(entity.getKLineArray().get(index).date)
                                + " "
                                + e.desc;
                // When isEdge is true the text starts at the default left padding; otherwise it is
                // right-aligned in the panel width.
                startPointX = isEdge ? ChartTextUtils.getDefaultPadding() : ChartTextUtils.getRightAlignedX(
                        content,
                        DEFAULT_TEXT_SIZE,
                        canvasWindow.width());
                eventLabelString.add(new TextLabel(
                        content,
                        startPointX,
                        startPointY,
                        DEFAULT_TEXT_SIZE,
                        -1));
            }

            // Quad covering the event panel at EVENT_LABEL_Z, with default vertex colors.
            eventLabel =
                    new LabelGroup(
                            eventLabelString,
                            VertexUtils.createWindowPositions(glCanvasWindow, EVENT_LABEL_Z),
                            VertexUtils.getDefaultVertices());
        }

        return eventLabel;

    }

    /**
     * Stores the panel's pixel rectangle in the static field before anything else, because
     * getCandleCanvasData and getTimeLineX read it. The labels list is empty when parseData calls
     * this; getCandleCanvasData adds the time labels to the same list afterwards.
     */
    private PanelData getHoriData(List<TextLabel> labels, TrendChartParams params) {
        RectF panelWindow = CanvasRectFactory.create(212);

        mHorizontalPanelWindow = panelWindow;

        float[] verticies =
                VertexUtils.createWindowPositions(
                        VertexUtils.createNormalizedRectF(
                                panelWindow,
                                GLRenderer.viewWidth,
                                GLRenderer.aspectRatio,
                                GLRenderer.viewHeight,
                                GLRenderer.scale),
                        HORI_PANEL_Z);
        float[] colors = VertexUtils.getDefaultVertices();
        return new PanelData(new LabelGroup(labels, verticies, colors));
    }

    /**
     * Builds five price-axis labels: mMaxPrice, three quarter steps down, then mMinPrice, each
     * formatted as value plus unit. Example: a range of 100 to 200 gives a step of 25 and labels
     * 200, 175, 150, 125 and 100 on the top, quarter, half, three-quarter and bottom rows.
     */
    private PanelData getLeftUpperPanelLabel(TrendChartParams params) {
        RectF rightPanelWindow = CanvasRectFactory.create(113);
        float x;
        float y;

        List<TextLabel> rightLabels = new ArrayList<TextLabel>();

        // Because parseData zeroes mMinPrice for a flat range, a flat price of 80 still yields
        // steps of 20 (80, 60, 40, 20, 0).
        float contrast = (mMaxPrice - mMinPrice) / 4;

        Pair<String, String> result = ChartTextUtils.formatValueWithUnit(mMaxPrice);
        String tDescription = result.first + result.second;

        GlWindow rightPanelGlWindow =
                VertexUtils.createNormalizedRectF(
                                                                                    rightPanelWindow,
                                                                                    GLRenderer.viewWidth,
                                                                                    GLRenderer.aspectRatio,
                                                                                    GLRenderer.viewHeight,
                                                                                    GLRenderer.scale);

        // Static charts use the fixed default size and left padding; the first label sits one text
        // height down, the middle ones two descents above their quarter rows, and the last one
        // descent above the bottom.
        if (params.isStatic()) {
            x = ChartTextUtils.getDefaultPadding();
            y = TEXT_HEIGHT;

            rightLabels.add(new TextLabel(
                    tDescription,

                    x,
                    y,
                    DEFAULT_TEXT_SIZE,
                                    -11908534));

            result = ChartTextUtils.formatValueWithUnit(mMaxPrice - contrast);

            tDescription = result.first + result.second;
            y = rightPanelWindow.height() / 4 - TEXT_DESCENT * 2;

            rightLabels.add(new TextLabel(
                    tDescription,

                    x,
                    y,
                    DEFAULT_TEXT_SIZE,

                                    -11908534));

            result = ChartTextUtils.formatValueWithUnit(mMaxPrice - 2 * contrast);
            tDescription = result.first + result.second;

            y = rightPanelWindow.height() / 2 - TEXT_DESCENT * 2;

            rightLabels.add(new TextLabel(
                    tDescription,

                    x,
                    y,
                    DEFAULT_TEXT_SIZE,

                                    -11908534));

            result = ChartTextUtils.formatValueWithUnit(mMaxPrice - 3 * contrast);
            tDescription = result.first + result.second;
            y = rightPanelWindow.height() / 4 * 3 - TEXT_DESCENT * 2;

            rightLabels.add(new TextLabel(
                    tDescription,

                    x,
                    y,
                    DEFAULT_TEXT_SIZE,

                                    -11908534));

            result = ChartTextUtils.formatValueWithUnit(mMinPrice);
            tDescription = result.first + result.second;
            y = rightPanelWindow.height() - TEXT_DESCENT;

            rightLabels.add(new TextLabel(tDescription,

                                                              x,
                                                              y,
                                                              DEFAULT_TEXT_SIZE,

                    -11908534));
        } else {

            // Interactive charts shrink each label to fit the panel width and right-align it;
            // textHeight comes from the first label's size and is reused to drop the middle labels
            // half a text height below their quarter rows.
            int width = ChartTextUtils.getAdaptiveTextSize(rightPanelWindow.width(), tDescription, DEFAULT_TEXT_SIZE);

            float textHeight = ChartTextUtils.getTextHeight(width);
            y = textHeight;
            x = ChartTextUtils.getRightAlignedX(tDescription, width, rightPanelWindow.width());

            rightLabels.add(new TextLabel(tDescription,

                                                              x,
                                                              y,
                                                              width,

                    -11908534));

            result = ChartTextUtils.formatValueWithUnit(mMaxPrice - contrast);

            tDescription = result.first + result.second;

            width = ChartTextUtils.getAdaptiveTextSize(rightPanelWindow.width(), tDescription, DEFAULT_TEXT_SIZE);

            x = ChartTextUtils.getRightAlignedX(tDescription, width, rightPanelWindow.width());
            y = rightPanelWindow.height() / 4 + textHeight / 2;

            rightLabels.add(new TextLabel(
                    tDescription,

                    x,
                    y,

                    width,

                                    -11908534));

            result = ChartTextUtils.formatValueWithUnit(mMaxPrice - 2 * contrast);
            tDescription = result.first + result.second;
            width = ChartTextUtils.getAdaptiveTextSize(rightPanelWindow.width(), tDescription, DEFAULT_TEXT_SIZE);
            x = ChartTextUtils.getRightAlignedX(tDescription, width, rightPanelWindow.width());

            y = rightPanelWindow.height() / 2 + textHeight / 2;

            rightLabels.add(new TextLabel(
                    tDescription,

                    x,
                    y,
                    width,

                                    -11908534));

            result = ChartTextUtils.formatValueWithUnit(mMaxPrice - 3 * contrast);
            tDescription = result.first + result.second;
            width = ChartTextUtils.getAdaptiveTextSize(rightPanelWindow.width(), tDescription, DEFAULT_TEXT_SIZE);
            x = ChartTextUtils.getRightAlignedX(tDescription, width, rightPanelWindow.width());
            y = rightPanelWindow.height() / 4 * 3 + textHeight / 2;

            rightLabels.add(new TextLabel(tDescription,

                                                              x,
                                                              y,
                                                              width,

                    -11908534));

            result = ChartTextUtils.formatValueWithUnit(mMinPrice);
            tDescription = result.first + result.second;
            width = ChartTextUtils.getAdaptiveTextSize(rightPanelWindow.width(), tDescription, DEFAULT_TEXT_SIZE);

            x = ChartTextUtils.getRightAlignedX(tDescription, width, rightPanelWindow.width());
            y = rightPanelWindow.height() - TEXT_DESCENT;

            rightLabels.add(new TextLabel(
                    tDescription,

                    x,
                    y,
                    width,

                                    -11908534));
        }

        return new PanelData(new LabelGroup(rightLabels, VertexUtils.createWindowPositions(
                rightPanelGlWindow,
                LEFT_UPPER_PANEL_Z), VertexUtils.getDefaultVertices()));
    }

    /**
     * Same five-step layout for the second-series range, formatted with mDerivateType precision;
     * each label is shrunk to fit and right-aligned with a padding of 6.0.
     */
    private PanelData getRightUpperPanelLabel(TrendChartParams params) {
        float x;
        float y;
        // Quarter of the second range; as with prices, a flat range has had mMin2 set to 0.
        float contrast = (mMax2 - mMin2) / 4;

        String result = ChartTextUtils.formatWithPrecision(mDerivateType, mMax2);

        RectF leftPanelWindow = CanvasRectFactory.create(114);

        GlWindow leftPanelGlWindow =
                VertexUtils.createNormalizedRectF(
                                                                                 leftPanelWindow,
                                                                                 GLRenderer.viewWidth,
                                                                                 GLRenderer.aspectRatio,
                                                                                 GLRenderer.viewHeight,
                                                                                 GLRenderer.scale);

        List<TextLabel> leftLabels = new ArrayList<TextLabel>();

        int size = ChartTextUtils.getAdaptiveTextSize(leftPanelWindow.width(), result, DEFAULT_TEXT_SIZE);

        x = ChartTextUtils.getRightAlignedXWithPadding(
                result,
                size,
                leftPanelWindow.width(),
                6.0f);

        // Text height from the first label's size sets the top row and the half-height offset for
        // the three middle rows.
        float textHeight = ChartTextUtils.getTextHeight(size);
        y = textHeight;
        leftLabels.add(new TextLabel(
                result,

                x,
                y,
                size,

                                -11908534));
        result = ChartTextUtils.formatWithPrecision(mDerivateType, mMax2 - contrast);

        size = ChartTextUtils.getAdaptiveTextSize(leftPanelWindow.width(), result, DEFAULT_TEXT_SIZE);
        x = ChartTextUtils.getRightAlignedXWithPadding(
                result,
                size,
                leftPanelWindow.width(),
                6.0f);
        y = leftPanelWindow.height() / 4 + textHeight / 2;
        leftLabels.add(new TextLabel(
                result,

                x,
                y,
                size,

                                -11908534));

        result = ChartTextUtils.formatWithPrecision(mDerivateType, mMax2 - 2 * contrast);
        size = ChartTextUtils.getAdaptiveTextSize(
                leftPanelWindow.width(),
                result,
                DEFAULT_TEXT_SIZE);

        x = ChartTextUtils.getRightAlignedXWithPadding(
                result,
                size,
                leftPanelWindow.width(),
                6.0f);
        y = leftPanelWindow.height() / 2 + textHeight / 2;

        leftLabels.add(new TextLabel(
                result,

                x,
                y,
                size,

                                -11908534));

        result = ChartTextUtils.formatWithPrecision(mDerivateType, mMax2 - 3 * contrast);
        size = ChartTextUtils.getAdaptiveTextSize(leftPanelWindow.width(), result, DEFAULT_TEXT_SIZE);
        x = ChartTextUtils.getRightAlignedXWithPadding(
                result,

                size,
                leftPanelWindow.width(),
                6.0f);
        y = leftPanelWindow.height() / 4 * 3 + textHeight / 2;

        leftLabels.add(new TextLabel(result,

                                                          x,
                                                          y,

                                                          size,

                -11908534));

        result = ChartTextUtils.formatWithPrecision(mDerivateType, mMin2);
        size = ChartTextUtils.getAdaptiveTextSize(leftPanelWindow.width(), result, DEFAULT_TEXT_SIZE);
        x = ChartTextUtils.getRightAlignedXWithPadding(
                result,
                size,
                leftPanelWindow.width(),
                6.0f);
        // The bottom label sits one descent above the panel bottom rather than offset from a
        // quarter row.
        y = leftPanelWindow.height() - TEXT_DESCENT;
        leftLabels.add(new TextLabel(
                result,

                x,
                y,
                size,

                                -11908534));

        return new PanelData(new LabelGroup(leftLabels, VertexUtils.createWindowPositions(
                leftPanelGlWindow,
                LEFT_UPPER_PANEL_Z), VertexUtils.getDefaultVertices()));
    }

    /**
     * Converts the GL x of the current candle plus length into pixels: divide by aspect ratio,
     * scale by half the view width and shift by half the view width. Example: with aspect ratio 1
     * and view width 1000, GL x 0 maps to 500 and -1 to 0. It reads mCanvasStartPointX, so the
     * result depends on where the loop in getCandleCanvasData has reached.
     */
    private float getTimeLineX(float width, float length) {
        float x =
                (mCanvasStartPointX + length)
                        / GLRenderer.aspectRatio
                        * (GLRenderer.viewWidth / 2)
                        + GLRenderer.viewWidth / 2;

        // If the text would run past the panel's right edge, x becomes the panel width minus twice
        // the text width, plus the left and right margin dimensions; if it would start left of
        // zero, x becomes the sum of the two margins.
        if (x + width > mHorizontalPanelWindow.width()) {
            x =
                    App.getInstance().getResources()
                            .getDimension(R.dimen.trendchart_static_left_margin)
                            + App.getInstance().getResources()
                                    .getDimension(R.dimen.trendchart_static_chart_right_margin)
                            + mHorizontalPanelWindow.width() - width * 2;
        } else if (x - width < 0) {
            x =
                    App.getInstance().getResources()
                            .getDimension(R.dimen.trendchart_static_left_margin)
                            + App.getInstance().getResources()
                                    .getDimension(R.dimen.trendchart_static_chart_right_margin);
        }

        return x;
    }

    // 蜡烛位于不是一个完整的蜡烛空间中
    private boolean isInEdgeArea(float currentX, float space) {
        // All three x values go through getTextSizeForScale before comparing; the candle is
        // interior only when it lies strictly more than space inside both converted edges, so
        // anything on or outside that band counts as edge.
        float xPixel = ChartTextUtils.getTextSizeForScale(currentX);

        float leftX = ChartTextUtils.getTextSizeForScale(mGlCandleCanvasWindow.left);

        float rightX = ChartTextUtils.getTextSizeForScale(mGlCandleCanvasWindow.right);

        if (xPixel > leftX + space && xPixel < rightX - space) {
            return false;
        }
        return true;
    }

    /**
     * Writes one xyz point at i*3 and one RGBA color at i*4; a price of exactly 0 is placed on the
     * window bottom instead of being scaled, so it does not land below the bottom when mMinPrice
     * is positive.
     */
    private void setCandleLine(float mainPrice, float contrast, float[] priceLine, float[] colorLine,
                                                int i, float centerPoint, float[] colorValue) {
        float value =
                mainPrice != 0 ? (mainPrice - mMinPrice) * contrast + mGlCandleCanvasWindow.bottom
                        : mGlCandleCanvasWindow.bottom;
        VertexUtils.setVertex3(priceLine, i * 3, centerPoint, value, MA_LINE_Z);

        VertexUtils.setVertexFromArray(colorLine, i * 4, colorValue);
    }

    /**
     * Builds the crosshair and side indicators for the holding at mapIndex. The horizontal line's
     * height is the main line's y at mapIndex, and the vertical line's x is the first float of the
     * bar data at mapIndex*6; both come from candleData produced by parseData, so this runs after
     * that pass.
     */
    private void setHoldingLines(CandleCanvasData candleData, KLineCandleEntity entity, TrendChartParams params,

                                                      int mapIndex, float indicatorHeight, HoldingOverlay holdingItem) {
        // Candle and panel windows are rebuilt here from CanvasRectFactory rather than read from
        // the static fields.
        RectF candleWindow = CanvasRectFactory.create(112);
        RectF panelWindow = CanvasRectFactory.create(213);

        GlWindow candleCanvasWindow =
                VertexUtils.createNormalizedRectF(
                                                                          candleWindow,
                                                                          GLRenderer.viewWidth,
                                                                          GLRenderer.aspectRatio,
                                                                          GLRenderer.viewHeight,
                                                                          GLRenderer.scale);

        GlWindow panelCanvasWindow =
                VertexUtils.createNormalizedRectF(
                                                                          panelWindow,
                                                                          GLRenderer.viewWidth,
                                                                          GLRenderer.aspectRatio,
                                                                          GLRenderer.viewHeight,
                                                                          GLRenderer.scale);

        float candlePricePoint = candleData.getMainLine().getVertices()[mapIndex * 3 + 1];

        // Four xyz vertices: a vertical segment from the candle window top to the panel bottom,
        // then a horizontal one from the panel left to the candle window right.
        float[] mapData =
                {candleData.getBarData().getVertices()[mapIndex * 6], candleCanvasWindow.top, HOLDING_LINE_Z, candleData
                        .getBarData().getVertices()[mapIndex * 6], panelCanvasWindow.bottom, HOLDING_LINE_Z,
                        // 横线
                        panelCanvasWindow.left, candlePricePoint, HOLDING_LINE_Z,
                        candleCanvasWindow.right, candlePricePoint, HOLDING_LINE_Z,};

        // HOLDING_COLOR repeated once per vertex: four RGBA entries for the four vertices.
        float[] mapColor =
                {
                        ChartDimens.HOLDING_COLOR[0],
                        ChartDimens.HOLDING_COLOR[1],
                        ChartDimens.HOLDING_COLOR[2],
                        ChartDimens.HOLDING_COLOR[3],
                        ChartDimens.HOLDING_COLOR[0],
                        ChartDimens.HOLDING_COLOR[1],
                        ChartDimens.HOLDING_COLOR[2],
                        ChartDimens.HOLDING_COLOR[3],

                        ChartDimens.HOLDING_COLOR[0],
                        ChartDimens.HOLDING_COLOR[1],
                        ChartDimens.HOLDING_COLOR[2],
                        ChartDimens.HOLDING_COLOR[3],

                        ChartDimens.HOLDING_COLOR[0],
                        ChartDimens.HOLDING_COLOR[1],
                        ChartDimens.HOLDING_COLOR[2],
                        ChartDimens.HOLDING_COLOR[3]};

        // Indicator size comes from the cached bitmap, converted from pixels to GL units: width
        // over half the view width times aspect ratio, height over half the view height.
        Bitmap notchBitmap = BitmapCache.getInstance().getBitmap(18);
        float notchGlWidth = notchBitmap.getWidth() / (GLRenderer.viewWidth / 2)
                                                               * GLRenderer.aspectRatio;
        float notchGlHeight = notchBitmap.getHeight()
                                                / (GLRenderer.viewHeight / 2);

        // The left indicator sits just outside the panel's left edge, centered vertically on the
        // crosshair height.
        float leftX = panelCanvasWindow.left - notchGlWidth;
        float rightX = panelCanvasWindow.left;
        float topY = candlePricePoint + notchGlHeight / 2f;
        float bottomY = topY - notchGlHeight;

        // Clamp so the indicator stays inside the chart, pinned under the candle window top or
        // over the panel bottom while keeping its height. Example: with top 1, height 0.1 and a
        // crosshair at 0.98, topY would be 1.03, so it becomes 1 and bottomY 0.9.
        if (topY > candleCanvasWindow.top) {
            topY = candleCanvasWindow.top;
            bottomY = candleCanvasWindow.top - notchGlHeight;
        } else if (bottomY < panelCanvasWindow.bottom) {
            bottomY = panelCanvasWindow.bottom;
            topY = panelCanvasWindow.bottom + notchGlHeight;
        }

        float[] notchVertexs = VertexUtils.createQuadPositions(leftX, topY, rightX, bottomY, HOLDING_INDICATOR_LABEL_Z);

        // Left indicator text is the close price at mapIndex formatted with the params' derivate
        // type; the right indicator, mirrored just outside the panel's right edge, shows the net
        // change ratio as a percent.
        String indicatorNum =
                ChartTextUtils
                        .formatWithPrecision(params.getDerivateType(), entity
                                .getKLineArray()
                                .get(mapIndex).kline.close);

        float[] indicatorVertexs =
                VertexUtils.createQuadPositions(panelCanvasWindow.right, topY, panelCanvasWindow.right
                                                                                 + notchGlWidth, bottomY,
                        HOLDING_INDICATOR_LABEL_Z);
        String indicatorRaio =
                ChartTextUtils.formatPercent(entity.getKLineArray().get(mapIndex).kline.netChangeRatio);

        TextLabel indicatorNumLabel = null;
        TextLabel indicatorRaioLabel = null;
        // The number label shrinks to fit the bitmap width and is centered in it; the percent
        // label keeps the default size.
        int size = ChartTextUtils.getAdaptiveTextSize(notchBitmap.getWidth(), indicatorNum, DEFAULT_TEXT_SIZE);
        float dip = ChartTextUtils.getTextHeight(size);
        indicatorNumLabel =
                new TextLabel(
                        indicatorNum,
                        ChartTextUtils.getCenteredTextX(indicatorNum, size, notchBitmap.getWidth()),
                        ChartTextUtils.centerBetween(notchBitmap.getHeight(), dip),
                        size,

                                -1);
        indicatorRaioLabel =
                new TextLabel(indicatorRaio,
                        ChartTextUtils.getCenteredTextX(
                                indicatorRaio,
                                DEFAULT_TEXT_SIZE,
                                notchBitmap.getWidth()),
                        ChartTextUtils.centerBetween(notchBitmap.getHeight(),
                                ChartTextUtils.getTextHeight(DEFAULT_TEXT_SIZE)),
                        DEFAULT_TEXT_SIZE,

                                -1);

        float[] color = ChartDimens.HOLDING_LABEL_COLOR;

        // Both indicators share HOLDING_LABEL_COLOR and are stored on the overlay alongside the
        // crosshair mesh.
        holdingItem.setLines(new ColoredMesh(mapData, mapColor));

        if (indicatorNumLabel != null) {
            holdingItem.setLeftIndicator(new AnnotatedLabel(indicatorNumLabel, notchVertexs, color));
            holdingItem.setRightIndicator(new AnnotatedLabel(indicatorRaioLabel, indicatorVertexs, color));
        }
    }

    /**
     * Second-series counterpart of setCandleLine: scales from mMin2 by the contrast passed in, and
     * a price of 0 sits on the bottom edge.
     */
    private void setLine(float equityPrice, float contrast, float[] equityLine, float[] colorLine,
                                         int i, float centerPoint, float[] colorValue) {
        float value =
                equityPrice != 0 ? (equityPrice - mMin2) * contrast + mGlCandleCanvasWindow.bottom
                        : mGlCandleCanvasWindow.bottom;
        VertexUtils.setVertex3(equityLine, i * 3, centerPoint, value, MA_LINE_Z);

        VertexUtils.setVertexFromArray(colorLine, i * 4, colorValue);
    }

    /*
     * 获取持股数据
     */
    @Override
    public void addHoldingData(ChartData processedData, KLineCandleEntity entity, TrendChartParams params,
                                                int mapIndex, float indicatorHeight) {
        // Nothing is added when the main line has no vertices, as with an empty candle list.
        if (processedData.getCandleCanvasData().getMainLine().getVertices().length != 0) {
            CandleCanvasData candleData = processedData.getCandleCanvasData();
            int entitySize = entity.getKLineArray().size();
            Mash mash = entity.getKLineArray().get(mapIndex);

            boolean isEdge = false;

            // Holdings past a threshold index count as edge; the flag goes to setHoldingOnRight,
            // the bottom parser's label and the event label. The threshold is 20 for short
            // unscrolled series, otherwise the bar data length divided by 6 and then by 2.
            // Example: 600 bar floats give 50, so index 51 is an edge holding.
            if (mapIndex > ((entitySize < 20 && params.getScrollOffset() == 0)
                                ? 20 : (candleData.getBarData().getVertices().length / 6 / 2))) {
                isEdge = true;
            }

            candleData.setHoldingOnRight(isEdge);

            // The circle marker sits on the main line's point for mapIndex.
            float circleX =
                    VertexUtils.getVertexX(candleData.getMainLine().getVertices(), mapIndex);

            float circleY =
                    VertexUtils.getVertexY(candleData.getMainLine().getVertices(), mapIndex);

            // The overlay combines the bottom parser's holding label, the event label (null when
            // the candle has no events) and a circle marker; setHoldingLines fills its lines and
            // indicators before it is stored on candleData.
            HoldingOverlay holdingItem =

                    new HoldingOverlay(mBottomDataParser
                                                                                      .getHoldingLabel(
                                                                                              mash, isEdge),
                            getHoldingEventLabel(entity, mapIndex, isEdge),
                            new CircleMarker(
                                    new float[] {circleX, circleY, HOLDING_CIRCLE_Z},
                                    ChartDimens.HOLDING_COLOR,
                                    720,
                                    HOLDING_CIRCLE_RADIUS));

            setHoldingLines(
                    candleData,
                    entity,
                    params,
                    mapIndex,
                    indicatorHeight,
                    holdingItem);

            candleData.setHoldingOverlay(holdingItem);
        }
    }

    @Override
    public ChartData parseData(KLineCandleEntity entity, TrendChartParams params) {
        // Order matters: fields first, then the bottom parser and its grid, then the panels, with
        // getHoriData before getCandleCanvasData because the latter reads the panel rectangle it
        // stores.
        mDerivateType = params.getDerivateType();

        List<Mash> kLineArray = entity.getKLineArray();
        List<Mash> kLineArray2 = entity.getKLineArray2();

        mCandleDataSize = kLineArray.size();
        mMinPrice = entity.getMinPrice();
        mMaxPrice = entity.getMaxPrice();

        mMin2 = entity.getMin2();
        mMax2 = entity.getMax2();

        Logger2.debug(
                TAG,
                "parseData::mMinPrice = " + mMinPrice + " mMaxPrice = " + mMaxPrice
                        + " mMin2 = " + mMin2 + " mMax2 = " + mMax2);

        // A flat range would make the scale divide by zero, so the minimum drops to 0 and values
        // scale against the maximum alone. Example: min and max both 50 give a range of 0 to 50,
        // placing 50 on the top edge.
        mMinPrice = mMaxPrice == mMinPrice ? 0 : mMinPrice;

        mMin2 = mMax2 == mMin2 ? 0 : mMin2;

        double maxVolume = entity.getMaxIndicator();
        double minVolume = entity.getMinIndicator();

        Logger2.debug(TAG, "parseData::maxVolume = " + maxVolume + " minVolume = " + minVolume);

        // Same flat-range rule for the indicator range handed to the bottom parser.
        minVolume = maxVolume == minVolume ? 0 : minVolume;

        // A new bottom parser on each call, sized to the candle count; parseGridData runs before
        // getCandleCanvasData feeds it candles.
        mBottomDataParser =

                new MarginStockVolumeDataParser(params, mCandleDataSize, maxVolume, minVolume);
        mBottomDataParser.parseGridData();

        ArrayList<TextLabel> labels = new ArrayList<TextLabel>();

        // Price labels come from getLeftUpperPanelLabel and second-series labels from
        // getRightUpperPanelLabel; both need the ranges set above.
        PanelData rightPanelLabelPackage = getLeftUpperPanelLabel(params);

        PanelData leftPanelLabelPackage = getRightUpperPanelLabel(params);

        PanelData horiLabelPackage = getHoriData(labels, params);

        // Also fills labels with the time labels as a side effect.
        CandleCanvasData glCanvasData = getCandleCanvasData(entity, kLineArray, kLineArray2, params, labels);

        // Attaches the four-string legend for the margin-stock series.
        glCanvasData.setMarginMarketLabel(getMarketAnnotationLabel(params));

        // The bottom parser supplies the lower canvas and its axis panel after it has seen every
        // candle.
        return new ChartData(
                mBottomDataParser.getBottomCanvasData(),
                rightPanelLabelPackage,
                mBottomDataParser.getLeftLowerPanelData(),
                horiLabelPackage,
                glCanvasData,
                leftPanelLabelPackage);
    }

    /**
     * Returns a label only when the scroll offset is negative, leaving space at the left of the
     * candles; otherwise null. The quad ends at mCanvasStartPointX, so this must be called before
     * the candle loop moves that field.
     */
    private AnnotatedLabel getLoadingLabel(TrendChartParams params) {
        AnnotatedLabel label = null;
        float wmax;
        float wmin;
        float hmax;
        float hmin;
        float z = LOADING_LABEL_Z;
        float glRatio;
        Logger2.debug(
                TAG,
                "getLoadingLabel::params.getmScrollOffset = " + params.getScrollOffset()
                        + "params.getmScrollLoadingMsg = " + params.getScrollLoadingMsg());
        if (params.getScrollOffset() < 0) {
            // Bitmap size in GL units: glRatio is its height over half the view height, and its
            // width over half the view width times aspect ratio sets how far left of the start
            // point the quad begins. Example: a 40-pixel bitmap on an 800-pixel view gives glRatio
            // 0.1; with top 1 and bottom -1, the quad spans -0.05 to 0.05.
            Bitmap bitmap = BitmapCache.getInstance().getBitmap(102);
            glRatio = bitmap.getHeight() / (GLRenderer.viewHeight / 2f);

            wmax = mCanvasStartPointX;

            wmin =
                    mCanvasStartPointX
                            - bitmap.getWidth()
                            / (GLRenderer.viewWidth / 2f)
                            * GLRenderer.aspectRatio;

            hmax = (mGlCandleCanvasWindow.top + mGlCandleCanvasWindow.bottom) / 2f - glRatio / 2f + glRatio;

            hmin = (mGlCandleCanvasWindow.top + mGlCandleCanvasWindow.bottom) / 2f - glRatio / 2f;

            String message = params.getScrollLoadingMsg();

            // Message text is vertically centered in the bitmap's height and starts at x 0.
            float y = ChartTextUtils.centerBetween(bitmap.getHeight(), TEXT_HEIGHT);

            TextLabel label2 = new TextLabel(message, 0, y, DEFAULT_TEXT_SIZE, -11908534);
            label =
                    new AnnotatedLabel(
                            label2,
                            VertexUtils.createQuadPositions(wmin, hmax, wmax, hmin, z),
                            VertexUtils.getDefaultVertices());
        }
        return label;
    }

    /**
     * Clears the overlay on the candle canvas if one is set, and returns true whenever it
     * completes.
     */
    @Override
    public boolean removeHoldingData(ChartData processedData, KLineCandleEntity entity) {
        if (processedData == null) {
            Logger2.error(TAG, "processedData is null");
        }
        CandleCanvasData candleData = processedData.getCandleCanvasData();
        if (candleData.getHoldingOverlay() != null) {
            candleData.setHoldingOverlay(null);
        }
        return true;
    }

    /**
     * Places the legend strings in a quad over the window from CanvasRectFactory, at MA_LABEL_Z.
     */
    private AnnotatedSeries getMarketAnnotationLabel(TrendChartParams params) {
        RectF canvasWindow = CanvasRectFactory.create(301);

        GlWindow glCanvasWindow = VertexUtils.createNormalizedRectF(
                                                                                  canvasWindow,
                                                                                  GLRenderer.viewWidth,
                                                                                  GLRenderer.aspectRatio,
                                                                                  GLRenderer.viewHeight,
                                                                                  GLRenderer.scale);

        String[] labelString = getMarginStockLabelString();
        return new AnnotatedSeries(
                labelString,
                VertexUtils.createWindowPositions(
                        glCanvasWindow,
                        MA_LABEL_Z),
                VertexUtils.getDefaultVertices()

        );
    }

    /**
     * Four fixed legend captions, in order: financing repayment amount, financing buy amount,
     * share price and financing balance.
     */
    private String[] getMarginStockLabelString() {
        return new String[]{"融资偿还额", "融资买入额", "股价", "融资余额"};
    }
}
