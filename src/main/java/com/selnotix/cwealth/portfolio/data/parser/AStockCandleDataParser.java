/*
 * Converts a K-line entity (a list of Mash entries, each holding open/high/low/close prices and an
 * optional event list) into the vertex, color and label data that the OpenGL trend chart draws.
 * parseData stores the price ranges and candle count in fields. It creates a
 * CandleVolumeDataParser for the bottom panel, then builds the left upper price labels, the
 * horizontal time-axis panel and the candle canvas, in that order. getCandleCanvasData depends on
 * the static panel window that getHoriData sets just before it. addHoldingData later reads
 * vertices back out of the finished CandleCanvasData to place the holding marker, lines and
 * indicators, and removeHoldingData drops that overlay again.
 */
package com.selnotix.cwealth.portfolio.data.parser;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.selnotix.cwealth.App;
import com.selnotix.cwealth.portfolio.data.klinedata.Event;
import com.selnotix.cwealth.portfolio.data.klinedata.KLineCandleEntity;
import com.selnotix.cwealth.portfolio.data.klinedata.Kline;
import com.selnotix.cwealth.portfolio.data.klinedata.Mash;
import com.selnotix.cwealth.portfolio.graphics.model.data.AnnotatedLabel;
import com.selnotix.cwealth.portfolio.graphics.model.data.CandleCanvasData;
import com.selnotix.cwealth.portfolio.graphics.render.data.ColoredMesh;
import com.selnotix.cwealth.portfolio.graphics.model.data.HoldingOverlay;
import com.selnotix.cwealth.portfolio.graphics.model.data.ChartData;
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
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-parse state lives in instance and static fields, so each parseData call overwrites what the
 * previous call left. addHoldingData depends on the fields and the bottom parser from the latest
 * parseData.
 */
public class AStockCandleDataParser extends BasicCandleDataParser {

    private static final String TAG = MarketStatDataParser.class.getSimpleName();

    /**
     * Replaced with a new CandleVolumeDataParser on every parseData call. addHoldingData calls its
     * getHoldingLabel, so parseData must have run first.
     */
    private BasicCandleBottomDataParser mBottomDataParser;
    /**
     * Main-series price range from the entity. parseData resets the minimum to 0 when it equals
     * the maximum, so the divisor used for the vertical scale is not zero unless both are zero.
     */
    private float mMinPrice;
    private float mMaxPrice;
    /**
     * Range of the second series (getKLineArray2), with the same reset to 0 when both ends are
     * equal.
     */
    private float mMin2;
    private float mMax2;
    /**
     * Number of entries in the main series. It sizes every per-candle array and the pixel
     * close-price path.
     */
    private int mCandleDataSize;

    /**
     * GL x of the left edge of the candle being built. getCandleCanvasData resets it and advances
     * it by one candle slot per entry. addEvents, getTimeLineX and getLoadingLabel read it at
     * whatever point the loop has reached.
     */
    private float mCanvasStartPointX;

    /**
     * Static, so every instance shares it. getCandleCanvasData writes it, and the event, line and
     * loading-label helpers read it afterwards.
     */
    private static GlWindow mGlCandleCanvasWindow;
    /**
     * Static and written by getHoriData. getCandleCanvasData and getTimeLineX read its size, so
     * getHoriData has to run first.
     */
    private static RectF mHorizontalPanelWindow;

    private static final int DEFAULT_TEXT_SIZE = ChartDimens.TEXT_SIZE;
    private static final int DEFAULT_SMALL_TEXT_SIZE = ChartDimens.SMALL_TEXT_SIZE;
    /**
     * Text metrics are computed once, at class load, from the fixed sizes in ChartDimens.
     */
    private static final float TEXT_DESCENT = ChartTextUtils.getBaselineOffset(DEFAULT_TEXT_SIZE);
    private static final float TEXT_HEIGHT = ChartTextUtils.getTextBoxHeight(DEFAULT_TEXT_SIZE);
    private static final float SMALL_TEXT_HEIGHT = ChartTextUtils.getTextBoxHeight(DEFAULT_SMALL_TEXT_SIZE);

    /**
     * A candle body fills 80% of its slot and the rest is a gap. A slot of 0.1 GL units gives a
     * body 0.08 wide and a 0.02 gap.
     */
    private static final float CANDLE_WIDTH_RATIO = 0.8f;
    /**
     * Each layer gets its own z, from the canvas background at -1.8 through the grid, candles and
     * lines up to the holding lines at 2.0. Layers with the same value, such as events and panels
     * at 1.5, share a depth.
     */
    private static final float CANDLE_CANVAS_Z = -1.8f;
    private static final float GRID_Z = -1.0f;
    private static final float CANDLE_Z = 0.0f;
    private static final float WICK_Z = 0.0f;
    private static final float MA_LINE_Z = 1.0f;
    private static final float HOLDING_LINE_Z = 2.0f;
    private static final float HOLDING_INDICATOR_LABEL_Z = 2.0f;
    private static final float LOADING_LABEL_Z = 1.5f;
    private static final float EVENT_Z = 1.5f;
    private static final float EVENT_LABEL_Z = 1.5f;
    private static final float HORI_PANEL_Z = 1.5f;
    private static final float LEFT_UPPER_PANEL_Z = 1.51f;
    /**
     * Depth and GL radius of the circle marker that addHoldingData places on the main line at the
     * held position.
     */
    private final float HOLDING_CIRCLE_Z = 1.91f;
    private final float HOLDING_CIRCLE_RADIUS = 0.02f;

    static {
        // Logs the derived text metrics once, when the class is loaded.
        Logger2.debug(TAG, "DEFAULT_TEXT_SIZE = " + DEFAULT_TEXT_SIZE
                + " TEXT_DESCENT = " + TEXT_DESCENT
                + " TEXT_HEIGHT = " + TEXT_HEIGHT
                + " DEFAULT_SMALL_TEXT_SIZE = " + DEFAULT_SMALL_TEXT_SIZE
                + " SMALL_TEXT_HEIGHT = " + SMALL_TEXT_HEIGHT);
    }

    /**
     * Adds one colored square per event of a single candle. Each square's side equals the candle
     * width and sits at the candle's current left edge, mCanvasStartPointX. Squares stack upward
     * from the canvas bottom. Nothing is added for static charts or when the candle has no events.
     */
    private void addEvents(boolean isStatic, List<Event> events, float candleWidth, List<float[]> eventVertexArray,
                           List<float[]> eventColorArray) {
        if (isStatic || events.size() == 0) {
            return;
        }

        for (int i = 0; i < (events.size()); i++) {
            float eventsRight = candleWidth;
            // Each square sits two widths above the previous one, leaving one width of gap. With a
            // width of 0.04, event 2 spans from bottom + 0.16 to bottom + 0.20.
            float eventsTop = mGlCandleCanvasWindow.bottom + eventsRight * 2 * i;
            eventVertexArray.add(VertexUtils.createQuadPositions(mCanvasStartPointX, eventsTop + eventsRight,
                    mCanvasStartPointX + eventsRight, eventsTop, EVENT_Z));
            // The color comes from the event's index within the candle, so the first event on
            // every candle gets the same color.
            VertexUtils.repeatVertex(eventColorArray, ChartTextUtils.getColorArray(i));
        }
    }

    /**
     * Adds the five fixed grid primitives: horizontal lines at the middle, bottom and top of the
     * candle canvas, and vertical edges at the left and right, drawn through createTriangle.
     */
    private void addGrid(List<float[]> gridVertexArray, List<float[]> gridColorArray,
                         TrendChartParams params) {
        gridVertexArray.add(VertexUtils.createLineVertices(mGlCandleCanvasWindow.left, mGlCandleCanvasWindow.right,
                (mGlCandleCanvasWindow.top + mGlCandleCanvasWindow.bottom) / 2, GRID_Z));
        gridVertexArray.add(VertexUtils.createLineVertices(mGlCandleCanvasWindow.left, mGlCandleCanvasWindow.right,
                mGlCandleCanvasWindow.bottom, GRID_Z));
        gridVertexArray.add(VertexUtils.createLineVertices(mGlCandleCanvasWindow.left, mGlCandleCanvasWindow.right,
                mGlCandleCanvasWindow.top, GRID_Z));
        gridVertexArray.add(VertexUtils.createTriangle(mGlCandleCanvasWindow.left, mGlCandleCanvasWindow.top,
                mGlCandleCanvasWindow.bottom, GRID_Z));
        gridVertexArray.add(VertexUtils.createTriangle(mGlCandleCanvasWindow.right, mGlCandleCanvasWindow.top,
                mGlCandleCanvasWindow.bottom, GRID_Z));

        // Each grid primitive takes two color entries, so the loop count has to match the five
        // primitives above. The per-label vertical lines in getCandleCanvasData follow the same
        // two-colors-per-primitive rule.
        for (int i = 0; i < 5; i++) {
            gridColorArray.add(ChartDimens.GRID_COLOR);
            gridColorArray.add(ChartDimens.GRID_COLOR);
        }
    }

    /**
     * Builds the candle canvas in one pass over the main series. Each entry gets a body, a wick, a
     * close-line point, an optional second-series point, optional event squares, an optional axis
     * label with its vertical grid line, and a pixel-space close-price point. Label texts go into
     * adjustList, the same list the horizontal panel was built with.
     */
    private CandleCanvasData getCandleCanvasData(KLineCandleEntity entity, List<Mash> list, List<Mash> list2,
                                                 TrendChartParams params, ArrayList<TextLabel> adjustList) {
        Logger2.debug(TAG, "getCandleCanvasData::TrendChartParams.mChartType = " + params.getChartType()
                + " TrendChartParams.isStatic = " + params.isStatic());

        RectF candleCanvasWindow = null;
        TrendChartView.ChartType chartType = params.getChartType();
        // The pixel rectangle is created only for the listed chart types.
        if (chartType == TrendChartView.ChartType.MINUTES || chartType == TrendChartView.ChartType.FIVEDAYS
                || chartType == TrendChartView.ChartType.ONEMONTH
                || chartType == TrendChartView.ChartType.THREEMONTH
                || chartType == TrendChartView.ChartType.SIXMONTH || chartType == TrendChartView.ChartType.ONEYEAR
                || chartType == TrendChartView.ChartType.TWOYEAR || chartType == TrendChartView.ChartType.FIVEYEAR) {
            candleCanvasWindow = CanvasRectFactory.create(100);
        }

        // Converts the pixel rectangle into GL coordinates using the renderer's view size, aspect
        // ratio and scale.
        mGlCandleCanvasWindow = VertexUtils.createNormalizedRectF(candleCanvasWindow, GLRenderer.viewWidth,
                GLRenderer.aspectRatio, GLRenderer.viewHeight, GLRenderer.scale);

        Logger2.debug(TAG, "getCandleCanvasData::candleCanvasWindow = " + candleCanvasWindow.toShortString()
                + " mGlCandleCanvasWindow = " + mGlCandleCanvasWindow.toString()
                + " windowWidth = " + CanvasRectFactory.windowWidth
                + " windowHeight = " + CanvasRectFactory.windowHeight);

        // The grid and event lists grow as items are added. The per-candle arrays below have fixed
        // sizes computed from mCandleDataSize.
        List<float[]> gridVertexArray = new ArrayList<>();
        List<float[]> gridColorArray = new ArrayList<>();
        List<float[]> eventVertexArray = new ArrayList<>();
        ArrayList<float[]> eventColorArray = new ArrayList<>();

        addGrid(gridVertexArray, gridColorArray, params);

        // Sizes per candle: a body is 6 vertices of 3 floats (18) with 6 RGBA colors (24), a wick
        // is 2 vertices (6 and 8 floats), and each line series uses one vertex (3) and one color
        // (4).
        float[] candleVertexArray = new float[mCandleDataSize * 18];
        float[] candleColorArray = new float[mCandleDataSize * 24];
        float[] wickVertexArray = new float[mCandleDataSize * 6];
        float[] wickColorArray = new float[mCandleDataSize * 8];
        float[] volumeVertexArray = new float[mCandleDataSize * 3];
        float[] volumeColorArray = new float[mCandleDataSize * 4];
        float[] ma1VertexArray = new float[mCandleDataSize * 3];
        float[] ma1ColorArray = new float[mCandleDataSize * 4];
        float[] ma2VertexArray = new float[mCandleDataSize * 3];
        float[] ma2ColorArray = new float[mCandleDataSize * 4];
        float[] ma0VertexArray = new float[mCandleDataSize * 3];
        float[] ma0ColorArray = new float[mCandleDataSize * 4];
        float[] ma02VertexArray = new float[mCandleDataSize * 3];
        float[] ma02ColorArray = new float[mCandleDataSize * 4];
        // Pixel-space (x, y) pairs, one per close price, plus 4 extra floats for the two points
        // that close the path along the bottom.
        float[] bjiDataArray = new float[mCandleDataSize * 2 + 4];

        float candleRightMargin;
        float candleSpace;
        float candleWidth;

        float tRight;
        // Names starting with t are pixel positions in candleCanvasWindow. The others are in GL
        // coordinates.
        float tStartPoints = 0;
        float tCandleSpace;
        float tCandleWidth;
        float cnadleStartPoints2 = 0;
        mCanvasStartPointX = 0.0f;
        float tCandleCenterX;
        float candleCenterX;

        Logger2.debug(TAG, "params.getmScrollOffset() = " + params.getScrollOffset());
        // A negative scroll offset pushes the first candle right by that fraction of the canvas
        // width. With offset -0.25 and a GL canvas from -1 to 1, the start moves from -1 to -0.5.
        // This leaves room for the loading label.
        if (params.getScrollOffset() < 0) {
            mCanvasStartPointX = mGlCandleCanvasWindow.left
                    - (params.getScrollOffset() * (mGlCandleCanvasWindow.right - mGlCandleCanvasWindow.left));
            tStartPoints = 0 - (params.getScrollOffset() * (candleCanvasWindow.right - candleCanvasWindow.left));
            cnadleStartPoints2 = tStartPoints;
        } else {
            cnadleStartPoints2 = 0;
            mCanvasStartPointX = mGlCandleCanvasWindow.left;
        }

        // A positive offset pulls the right end left by that fraction of the width. With offset
        // 0.25, a right edge of 1 and width 2, the margin becomes 0.5.
        if (params.getScrollOffset() > 0) {
            candleRightMargin = mGlCandleCanvasWindow.right
                    - (params.getScrollOffset() * (mGlCandleCanvasWindow.right - mGlCandleCanvasWindow.left));
            tRight = candleCanvasWindow.right
                    - (params.getScrollOffset() * (candleCanvasWindow.right - candleCanvasWindow.left));
        } else {
            candleRightMargin = mGlCandleCanvasWindow.right;
            tRight = candleCanvasWindow.right;
        }

        // GL units per price unit. With top 0.8, bottom -0.4, max 12 and min 10 the scale is 0.6,
        // so a price of 11 maps to -0.4 + 0.6 = 0.2. When the maximum is 0 the scale is 0 and
        // every price maps to the bottom.
        float maxRange = mMaxPrice == 0 ? 0
                : (mGlCandleCanvasWindow.top - mGlCandleCanvasWindow.bottom) / (mMaxPrice - mMinPrice);
        // Pixels per price unit. It is measured from the top of the pixel rectangle, as the flip
        // at the bjiDataArray line shows.
        float tMaxRange = mMaxPrice == 0 ? 0 : candleCanvasWindow.height() / (mMaxPrice - mMinPrice);
        float maxRange2 = mMax2 == 0 ? 0
                : (mGlCandleCanvasWindow.top - mGlCandleCanvasWindow.bottom) / (mMax2 - mMin2);

        // With fewer than 20 candles and no scroll, slots are sized for 20 entries, so 5 candles
        // over a width of 2 get 0.1 each and fill only the left quarter. Otherwise the width is
        // divided evenly among all candles.
        if (mCandleDataSize < 20 && params.getScrollOffset() == 0) {
            candleSpace = (candleRightMargin - mCanvasStartPointX) / 20;
            tCandleSpace = (tRight - (candleCanvasWindow.left + cnadleStartPoints2)) / 20;
        } else {
            candleSpace = (candleRightMargin - mCanvasStartPointX) / mCandleDataSize;
            tCandleSpace = (tRight - (candleCanvasWindow.left + cnadleStartPoints2)) / mCandleDataSize;
        }

        Logger2.debug(TAG, "mGlCandleCanvasWindow.right = " + mGlCandleCanvasWindow.right
                + " mGlCandleCanvasWindow.left = " + mGlCandleCanvasWindow.left
                + " candleRightMargin = " + candleRightMargin
                + " mCanvasStartPointX = " + mCanvasStartPointX
                + " candleCandleSpace = " + candleSpace);

        Logger2.debug(TAG, "candleCanvasWindow.right = \t" + candleCanvasWindow.right
                + " candleCanvasWindow.left = " + candleCanvasWindow.left
                + "tCandleRightMargin = " + tRight
                + " tStartPoints = " + tStartPoints
                + " tCandleSpace  = " + tCandleSpace
                + " candleCanvasWindow.width() = " + candleCanvasWindow.width());

        candleWidth = candleSpace * CANDLE_WIDTH_RATIO;
        tCandleWidth = tCandleSpace * CANDLE_WIDTH_RATIO;
        tCandleCenterX = cnadleStartPoints2 + tCandleWidth / 2;
        candleCenterX = mCanvasStartPointX + candleWidth / 2;
        // Built before the loop advances mCanvasStartPointX, so the loading label's right edge is
        // the scrolled start of the first candle.
        AnnotatedLabel loadingLabel = getLoadingLabel(params);
        // Vertical position that centers time-axis text in the horizontal panel, whose window
        // getHoriData has already set.
        float mHoriPanelValues10 =
                ChartTextUtils.centerBetween(mHorizontalPanelWindow.height(), TEXT_HEIGHT);
        // When list2 is non-empty it is read at the same index i, so it needs at least as many
        // entries as list.
        for (int i = 0, length = list.size(); i < length; i++) {
            Mash mash = list.get(i);
            Mash mash1 = null;
            if (list2 != null && list2.size() > 0) {
                mash1 = list2.get(i);
            }
            Kline kLine = mash.kline;
            // Start offsets of candle i in each array, using the per-candle sizes from the
            // allocation above (18, 24, 6, 8 and 2 floats).
            int candleStartPoints3 = i * 18;
            int wickStartPoints4 = i * 24;
            int wickStartPoints5 = i * 6;
            int wickStartPoints6 = i * 8;
            int wickStartPoints7 = i * 2;
            // The interval list is read at each candle index. A null entry means no axis label and
            // no vertical grid line for that candle.
            String label = entity.getIntervalList().get(i);

            if (label != null) {
                //append split line for a normal time axis label
                gridVertexArray.add(VertexUtils.createTriangle(mCanvasStartPointX + candleWidth / 2,
                        mGlCandleCanvasWindow.top, mGlCandleCanvasWindow.bottom, GRID_Z));
                gridColorArray.add(ChartDimens.GRID_COLOR);
                gridColorArray.add(ChartDimens.GRID_COLOR);
                int textSize = DEFAULT_TEXT_SIZE;
                if (params.isStatic()) {
                    textSize = DEFAULT_SMALL_TEXT_SIZE;
                }
                //append time axis label
                float floatLabelWidth = ChartTextUtils.getRightAlignedX(label, textSize);
                // getTimeLineX turns the candle center into a pixel x and clamps it near the panel
                // edges. The label then starts one label width to the left of the result.
                float startX = getTimeLineX(floatLabelWidth, candleWidth / 2);
                adjustList.add(new TextLabel(label,
                        startX - floatLabelWidth, mHoriPanelValues10, textSize, -11908534));
            }

            // The close line uses the main scale and mMinPrice. The second series uses its own
            // scale and mMin2 through setLine, so both lines span the full canvas height
            // independently.
            setCandleLine(mash.kline.close, maxRange, ma02VertexArray, ma02ColorArray, i,
                    candleCenterX,
                    ChartDimens.CLOSE_LINE_COLOR);
            if (mash1 != null) {
                setLine(mash1.kline.close, maxRange2, ma0VertexArray, ma0ColorArray, i, candleCenterX,
                        ChartDimens.SECOND_LINE_COLOR);
            }

            bjiDataArray[wickStartPoints7] = tCandleCenterX;
            // The pixel y is flipped so that the highest price sits at row 0. With height 300 and
            // a range of 10 to 12 (150 px per unit), a close of 11 lands at y 150.
            bjiDataArray[wickStartPoints7 + 1] =
                    candleCanvasWindow.height() - (mash.kline.close - mMinPrice) * tMaxRange;
            // Events are placed at the current left edge before the start point advances, so they
            // line up with this candle.
            addEvents(params.isStatic(), mash.event, candleWidth, eventVertexArray, eventColorArray);

            float openY = mGlCandleCanvasWindow.bottom + (kLine.open - mMinPrice) * maxRange;
            float closeY = mGlCandleCanvasWindow.bottom + (kLine.close - mMinPrice) * maxRange;
            float highY = mGlCandleCanvasWindow.bottom + (kLine.high - mMinPrice) * maxRange;
            float lowY = mGlCandleCanvasWindow.bottom + (kLine.low - mMinPrice) * maxRange;
            float[] currentCandleColor;
            // A body is colored by close against open first. Only when those are equal is close
            // compared with the previous close. For example, open = close = 10 with a previous
            // close of 9.5 gives the rise color, and all three equal gives flat.
            if (kLine.close < kLine.open)
                currentCandleColor = ChartDimens.FALL_COLOR;
            else if (kLine.close > kLine.open)
                currentCandleColor = ChartDimens.RISE_COLOR;
            else if (kLine.close < kLine.preClose)
                currentCandleColor = ChartDimens.FALL_COLOR;
            else if (kLine.close > kLine.preClose)
                currentCandleColor = ChartDimens.RISE_COLOR;
            else
                currentCandleColor = ChartDimens.FLAT_COLOR;
            // The volume parser receives the same left edge, width and label as the candle, so its
            // bars line up under the candles.
            if (mBottomDataParser instanceof CandleVolumeDataParser) {
                ((CandleVolumeDataParser)mBottomDataParser).parseMashData(mash, i,
                        mCanvasStartPointX, candleWidth, label, mCanvasStartPointX + candleWidth / 2);
            }

            float candleRightMargin2 = mCanvasStartPointX + candleWidth;
            // The body spans horizontally from the left edge to left + candleWidth and vertically
            // between the open and close heights, so it works for rising and falling candles
            // alike.
            VertexUtils.setTriangleVertices(candleVertexArray, candleStartPoints3, mCanvasStartPointX, openY,
                    candleRightMargin2, closeY, CANDLE_Z);
            VertexUtils.setRepeatedVertices6(candleColorArray, wickStartPoints4, currentCandleColor);
            // The wick is a single segment at the candle center, from the high to the low.
            VertexUtils.setQuadVertices(wickVertexArray, wickStartPoints5, candleCenterX, highY,
                    lowY,
                    WICK_Z);
            VertexUtils.setRepeatedVertices2(wickColorArray, wickStartPoints6, currentCandleColor);

            // The GL and pixel positions advance together, one slot per candle, so the next
            // candle's events, labels and volume bar use the new edge.
            mCanvasStartPointX += candleSpace;
            candleCenterX = mCanvasStartPointX + candleWidth / 2;
            cnadleStartPoints2 += tCandleSpace;
            tCandleCenterX = cnadleStartPoints2 + tCandleWidth / 2;
        }

        // close the close-price path in pixels along the bottom edge
        bjiDataArray[mCandleDataSize * 2] = tCandleCenterX - tCandleSpace;
        // After the loop tCandleCenterX is one slot past the end, so the x above is the last
        // candle's center. The path drops to the last pixel row (height minus 1, truncated) there
        // and then runs to x 0 on the same row, closing the area under the close prices.
        bjiDataArray[mCandleDataSize * 2 + 1] = (int)candleCanvasWindow.height() - 1;
        bjiDataArray[mCandleDataSize * 2 + 2] = 0;
        bjiDataArray[mCandleDataSize * 2 + 3] = (int)candleCanvasWindow.height() - 1;

        // Builds the result from the grid list, the two line series, wicks, volume, the two ma
        // arrays, the pixel path and a background quad covering the whole GL canvas.
        CandleCanvasData candleCanvasData = new CandleCanvasData(new TextLabelList(gridVertexArray, gridColorArray),
                new ColoredMesh(ma02VertexArray, ma02ColorArray),
                new ColoredMesh(ma0VertexArray, ma0ColorArray),
                new ColoredMesh(wickVertexArray, wickColorArray),
                new ColoredMesh(volumeVertexArray, volumeColorArray),
                new ColoredMesh(ma1VertexArray, ma1ColorArray),
                new ColoredMesh(ma2VertexArray, ma2ColorArray),
                bjiDataArray,
                new ColoredMesh(VertexUtils.createWindowPositions(mGlCandleCanvasWindow, CANDLE_CANVAS_Z),
                        VertexUtils.getDefaultVertices()), null);

        // The event layer is attached only when at least one candle produced an event square.
        if (eventVertexArray.size() != 0) {
            candleCanvasData.setEvents(new TextLabelList(eventVertexArray, eventColorArray));
        }
        candleCanvasData.setLoadingLabel(loadingLabel);
        return candleCanvasData;
    }

    /**
     * Builds the text block listing the events of the candle at position, each as its month-day
     * date followed by the description. Returns null when that candle has no events.
     */
    private LabelGroup getHoldingEventLabel(KLineCandleEntity entity, int position, boolean isStatic) {
        List<Event> events = entity.getKLineArray().get(position).event;
        if (events == null || events.size() == 0) {
            return null;
        }
        List<TextLabel> holdingEventLabel = new ArrayList<>();
        float textHeight = TEXT_HEIGHT;
        RectF holdingEventLabelRect = CanvasRectFactory.create(104);

        GlWindow holdingEventLabelWindow = VertexUtils.createNormalizedRectF(holdingEventLabelRect,
                GLRenderer.viewWidth, GLRenderer.aspectRatio, GLRenderer.viewHeight, GLRenderer.scale);
        float eventTop;
        float eventLeft;
        for (int i = 0; i < events.size(); i++) {
            // Lines are spaced 1.3 text heights apart, starting one text height down. With a text
            // height of h, event 0 sits at h and event 1 at 2.3h.
            eventTop = textHeight + TEXT_HEIGHT * 1.3f * i;
            Event event = events.get(i);
            String text = ChartTextUtils.formatMonthDay(entity.getKLineArray().get(position).date) + " " + event.desc;
            // addHoldingData passes its isLast flag here. When set, text starts at the default
            // padding; otherwise it is right-aligned within the label rectangle.
            if (isStatic) {
                eventLeft = ChartTextUtils.getDefaultPadding();
            } else {
                eventLeft = ChartTextUtils.getRightAlignedX(text, DEFAULT_TEXT_SIZE, holdingEventLabelRect.width());
            }
            holdingEventLabel.add(new TextLabel(text, eventLeft, eventTop, DEFAULT_TEXT_SIZE, -1));
        }

        return new LabelGroup(holdingEventLabel, VertexUtils.createWindowPositions(holdingEventLabelWindow,
                EVENT_LABEL_Z),
                VertexUtils.getDefaultVertices());
    }

    /**
     * Sets the static horizontal panel window for the listed chart types and wraps it with its
     * labels. parseData passes the label list in empty and getCandleCanvasData adds the time
     * labels to the same list afterwards.
     */
    private PanelData getHoriData(List<TextLabel> horiYearDatas, TrendChartParams TrendChartParams) {
        TrendChartView.ChartType chartType = TrendChartParams.getChartType();

        if (chartType == TrendChartView.ChartType.MINUTES || chartType == TrendChartView.ChartType.FIVEDAYS
                || chartType == TrendChartView.ChartType.ONEMONTH
                || chartType == TrendChartView.ChartType.THREEMONTH
                || chartType == TrendChartView.ChartType.SIXMONTH
                || chartType == TrendChartView.ChartType.ONEYEAR
                || chartType == TrendChartView.ChartType.TWOYEAR
                || chartType == TrendChartView.ChartType.FIVEYEAR) {
            mHorizontalPanelWindow = CanvasRectFactory.create(2);
        }

        GlWindow horiPanelWindow = VertexUtils.createNormalizedRectF(mHorizontalPanelWindow,
                GLRenderer.viewWidth, GLRenderer.aspectRatio, GLRenderer.viewHeight, GLRenderer.scale);

        float[] vertexes = VertexUtils.createWindowPositions(horiPanelWindow, HORI_PANEL_Z);
        float[] colorArray = VertexUtils.getDefaultVertices();
        return new PanelData(new LabelGroup(horiYearDatas, vertexes, colorArray));
    }

    /**
     * Builds the price labels for the left upper panel from mMaxPrice and mMinPrice, formatted
     * with the precision for the derivative type.
     */
    private PanelData getLeftUpperPanelLabel(TrendChartParams params) {
        RectF panelRect = CanvasRectFactory.create(0);
        TrendChartView.ChartType chartType = params.getChartType();
        float tempTextHeight = TEXT_HEIGHT;

        List<TextLabel> leftUpperYearDatas = new ArrayList<>();
        GlWindow panelWindow = null;
        float maxPriceX;
        float midPriceX;
        float minPriceX;

        // price labels of the left upper panel
        if (chartType == TrendChartView.ChartType.MINUTES || chartType == TrendChartView.ChartType.FIVEDAYS
                || chartType == TrendChartView.ChartType.ONEMONTH
                || chartType == TrendChartView.ChartType.THREEMONTH
                || chartType == TrendChartView.ChartType.SIXMONTH
                || chartType == TrendChartView.ChartType.ONEYEAR
                || chartType == TrendChartView.ChartType.TWOYEAR
                || chartType == TrendChartView.ChartType.FIVEYEAR) {
            String maxPriceText = ChartTextUtils.formatWithPrecision(params.getDerivateType(), mMaxPrice);
            panelRect = CanvasRectFactory.create(0);
            panelWindow = VertexUtils.createNormalizedRectF(panelRect,
                    GLRenderer.viewWidth, GLRenderer.aspectRatio, GLRenderer.viewHeight, GLRenderer.scale);
            // Static charts show only the max at the top and the min at the bottom, in small text
            // at the default padding.
            if (params.isStatic()) {
                maxPriceX = ChartTextUtils.getDefaultPadding();
                leftUpperYearDatas.add(new TextLabel(maxPriceText, maxPriceX, tempTextHeight,
                        DEFAULT_SMALL_TEXT_SIZE, -11908534));
                String minPriceText = ChartTextUtils.formatWithPrecision(params.getDerivateType(), mMinPrice);
                leftUpperYearDatas.add(new TextLabel(minPriceText, maxPriceX,
                        panelRect.height() - TEXT_DESCENT, DEFAULT_SMALL_TEXT_SIZE,
                        -11908534));
            } else {
                // Otherwise the text size shrinks to fit the max label into the panel width, and
                // max, mid and min are right-aligned. The mid label sits halfway between the first
                // line and the panel bottom. For a range of 10 to 12 its value is 11.
                int textSize = ChartTextUtils.getAdaptiveTextSize(panelRect.width(), maxPriceText,
                        DEFAULT_TEXT_SIZE);
                tempTextHeight = ChartTextUtils.getTextBoxHeight(textSize);
                maxPriceX = ChartTextUtils.getRightAlignedX(maxPriceText, textSize,
                        panelRect.width());
                leftUpperYearDatas.add(new TextLabel(maxPriceText, maxPriceX, tempTextHeight,
                        textSize, -11908534));

                String midPriceText =
                        ChartTextUtils.formatWithPrecision(params.getDerivateType(), (mMaxPrice + mMinPrice) / 2);
                midPriceX = ChartTextUtils.getRightAlignedX(midPriceText, textSize, panelRect.width());
                leftUpperYearDatas.add(new TextLabel(midPriceText, midPriceX,
                        (tempTextHeight + panelRect.height()) / 2, textSize, -11908534));

                String minPriceText = ChartTextUtils.formatWithPrecision(params.getDerivateType(), mMinPrice);
                minPriceX = ChartTextUtils.getRightAlignedX(minPriceText, textSize, panelRect.width());
                leftUpperYearDatas.add(new TextLabel(minPriceText, minPriceX,
                        panelRect.height() - TEXT_DESCENT, textSize, -11908534));
            }
        }

        return new PanelData(new LabelGroup(leftUpperYearDatas,
                VertexUtils.createWindowPositions(panelWindow, LEFT_UPPER_PANEL_Z),
                VertexUtils.getDefaultVertices()));
    }

    /**
     * Returns a loading message with a bitmap background only while the chart is scrolled past its
     * start (negative offset). Otherwise it returns null.
     */
    private AnnotatedLabel getLoadingLabel(TrendChartParams TrendChartParams) {
        float[] loadingLabelBackgroundVertexArray;
        float[] loadingLabelBackgroundColorArray;
        TextLabel loadingLabel;
        AnnotatedLabel loadingLabels;
        Logger2.debug(TAG, "getLoadingLabel::params.getmScrollOffset = " + TrendChartParams.getScrollOffset()
                + "params.getmScrollLoadingMsg = " + TrendChartParams.getScrollLoadingMsg());
        if (TrendChartParams.getScrollOffset() < 0) {
            Bitmap bitmap = BitmapCache.getInstance().getBitmap(102);
            // Bitmap pixels become GL units by dividing by half the view size, because GL spans 2
            // units across the view. Widths are also multiplied by the aspect ratio. A 100 px high
            // bitmap in a 1000 px view becomes 0.2 units.
            float loadingLabelBackgroundHeight = bitmap.getHeight() / (GLRenderer.viewHeight / 2.0f);
            // The background ends at the first candle's left edge and is centered vertically on
            // the candle canvas.
            float loadingLabelBackgroundLeft =
                    mCanvasStartPointX - bitmap.getWidth() / (GLRenderer.viewWidth / 2.0f) * GLRenderer.aspectRatio;
            float loadingLabelBackgroundRight = mCanvasStartPointX;
            float loadingLabelBackgroundTop =
                    (mGlCandleCanvasWindow.top + mGlCandleCanvasWindow.bottom) / 2 -
                            loadingLabelBackgroundHeight / 2;
            float loadingLabelBackgroundBottom =
                    loadingLabelBackgroundTop + loadingLabelBackgroundHeight;
            String loadingMsg = TrendChartParams.getScrollLoadingMsg();
            float tempTextHeight =
                    ChartTextUtils.centerBetween(bitmap.getHeight(), TEXT_HEIGHT);
            loadingLabel = new TextLabel(loadingMsg, 0, tempTextHeight, DEFAULT_TEXT_SIZE,
                    -11908534);

            //_draw the labelBackground vertex and color data_
            loadingLabelBackgroundVertexArray =
                    VertexUtils.createQuadPositions(loadingLabelBackgroundLeft,
                            loadingLabelBackgroundBottom, loadingLabelBackgroundRight,
                            loadingLabelBackgroundTop, LOADING_LABEL_Z);
            loadingLabelBackgroundColorArray = VertexUtils.getDefaultVertices();
            loadingLabels = new AnnotatedLabel(loadingLabel, loadingLabelBackgroundVertexArray,
                    loadingLabelBackgroundColorArray);
        } else {
            loadingLabels = null;
        }

        return loadingLabels;
    }

    /**
     * Converts a GL x (the candle's left edge plus the offset passed as candleDate) into a pixel
     * x. With aspect ratio 1 and a 1000 px view, GL x -0.5 becomes 250. Near the panel edges it
     * returns positions built from the chart margin dimensions instead.
     */
    private float getTimeLineX(float floatLabelWidth, float candleDate) {
        float centerY =
                (mCanvasStartPointX + candleDate) / GLRenderer.aspectRatio * (GLRenderer.viewWidth / 2.0f)
                        + GLRenderer.viewWidth / 2.0f;
        // When the label would run past the right edge of the panel, the x is pulled left by twice
        // the label width. When it would start before 0, the left and right margin dimensions are
        // used instead.
        if (centerY + floatLabelWidth > mHorizontalPanelWindow.width()) {
            return App.getInstance().getResources().getDimension(R.dimen.trendchart_static_left_margin)
                    + App.getInstance().getResources().getDimension(R.dimen.trendchart_static_chart_right_margin)
                    + mHorizontalPanelWindow.width() - floatLabelWidth * 2;
        } else if (centerY - floatLabelWidth < 0) {
            return App.getInstance().getResources().getDimension(R.dimen.trendchart_static_left_margin) +
                    App.getInstance().getResources().getDimension(R.dimen.trendchart_static_chart_right_margin);
        }

        return centerY;
    }

    /**
     * Writes one vertex and color of the main line at index pos. The y is bottom + (close -
     * mMinPrice) times the scale passed in as min, and a close of 0 is placed at the canvas
     * bottom.
     */
    private void setCandleLine(float close, float min, float[] lineArray, float[] lineColorArray,
                               int pos, float position, float[] color) {
        float lineY = 0;

        if (close != 0) {
            lineY = mGlCandleCanvasWindow.bottom + (close - mMinPrice) * min;
        } else {
            lineY = mGlCandleCanvasWindow.bottom;
        }

        VertexUtils.setVertex3(lineArray, pos * 3, position, lineY, MA_LINE_Z);
        VertexUtils.setVertexFromArray(lineColorArray, pos * 4, color);
    }

    /**
     * Builds the crosshair for the held candle. A vertical segment runs from the canvas top down
     * to the bottom of the holding-line window at the candle's bar x. A horizontal segment runs at
     * the main-line y. Quads on the left and right show the close price and the change ratio.
     */
    private void setHoldingLines(CandleCanvasData candleCanvasData, KLineCandleEntity entity,
                                 TrendChartParams TrendChartParams, int holdingPosition,
                                 float startPoints,
                                 HoldingOverlay holdingOverlay) {
        RectF candleCanvasWindow = CanvasRectFactory.create(100);
        RectF holdingLineWindow = CanvasRectFactory.create(4);
        GlWindow candleGlWindow = VertexUtils.createNormalizedRectF(candleCanvasWindow,
                GLRenderer.viewWidth, GLRenderer.aspectRatio, GLRenderer.viewHeight, GLRenderer.scale);
        GlWindow holdingLineGlWindow =
                VertexUtils.createNormalizedRectF(holdingLineWindow, GLRenderer.viewWidth, GLRenderer.aspectRatio,
                        GLRenderer.viewHeight, GLRenderer.scale);

        // The y of the held point is read back from the main line, where each point takes 3
        // floats. The x comes from the first float of the held entry in the bar data, which takes
        // 6 floats per entry.
        float holdingLinePx = candleCanvasData.getMainLine().getVertices()[holdingPosition * 3 + 1];
        float[] linePointArray = new float[12];
        linePointArray[0] = candleCanvasData.getBarData().getVertices()[holdingPosition * 6];
        linePointArray[1] = candleGlWindow.top;
        linePointArray[2] = HOLDING_LINE_Z;

        linePointArray[3] = candleCanvasData.getBarData().getVertices()[holdingPosition * 6];
        linePointArray[4] = holdingLineGlWindow.bottom;
        linePointArray[5] = HOLDING_LINE_Z;

        linePointArray[6] = holdingLineGlWindow.left;
        linePointArray[7] = holdingLinePx;
        linePointArray[8] = HOLDING_LINE_Z;

        linePointArray[9] = candleGlWindow.right;
        linePointArray[10] = holdingLinePx;
        linePointArray[11] = HOLDING_LINE_Z;

        // Four vertices times RGBA, all set to the holding color.
        float[] linePointColorArray = new float[16];
        for (int i = 0; i < linePointColorArray.length; i += 4) {
            linePointColorArray[i] = ChartDimens.HOLDING_COLOR[0];
            linePointColorArray[i + 1] = ChartDimens.HOLDING_COLOR[1];
            linePointColorArray[i + 2] = ChartDimens.HOLDING_COLOR[2];
            linePointColorArray[i + 3] = ChartDimens.HOLDING_COLOR[3];
        }

        Bitmap bmpLeft = BitmapCache.getInstance().getBitmap(18);
        // The left indicator's size comes from the cached bitmap, converted to GL units the same
        // way as the loading label.
        float midIndicatorWidth = bmpLeft.getWidth() / (GLRenderer.viewWidth / 2.0f) * GLRenderer.aspectRatio;
        float midIndicatorHeight = bmpLeft.getHeight() / (GLRenderer.viewHeight / 2.0f);

        float midIndicatorLeft = holdingLineGlWindow.left - midIndicatorWidth;
        float midIndicatorRight = holdingLineGlWindow.left;
        float midIndicatorTop = holdingLinePx + midIndicatorHeight / 2;
        float midIndicatorBottom = midIndicatorTop - midIndicatorHeight;

        // The indicator is centered on the line but clamped between the canvas top and the holding
        // window bottom. With top 0.8, line at 0.78 and height 0.1, the top would be 0.83, so it
        // is set to 0.8 with the bottom at 0.7.
        if (midIndicatorTop > candleGlWindow.top) {
            midIndicatorTop = candleGlWindow.top;
            midIndicatorBottom = candleGlWindow.top - midIndicatorHeight;
        } else if (midIndicatorBottom < holdingLineGlWindow.bottom) {
            midIndicatorBottom = holdingLineGlWindow.bottom;
            midIndicatorTop = holdingLineGlWindow.bottom + midIndicatorHeight;
        }
        float[] leftIndicatorLabelArray = VertexUtils
                .createQuadPositions(midIndicatorLeft, midIndicatorTop, midIndicatorRight,
                        midIndicatorBottom, HOLDING_INDICATOR_LABEL_Z);
        String leftlabel = ChartTextUtils.formatWithPrecision(
                TrendChartParams.getDerivateType(),
                entity.getKLineArray().get(holdingPosition).kline.close);
        float[] rightIndicatorLabelArray = VertexUtils.createQuadPositions(holdingLineGlWindow.right,
                midIndicatorTop, holdingLineGlWindow.right + midIndicatorWidth, midIndicatorBottom,
                HOLDING_INDICATOR_LABEL_Z);

        TextLabel mLeftIndicatorLabel;
        TextLabel mRightIndicatorLabel;

        // The close-price text shrinks to fit the bitmap width. The percent text on the right
        // keeps the default size.
        int textSize = ChartTextUtils.getAdaptiveTextSize(bmpLeft.getWidth(), leftlabel,
                DEFAULT_TEXT_SIZE);
        float labelheight = ChartTextUtils.getTextBoxHeight(textSize);
        float labcenterX =
                ChartTextUtils.getCenteredTextX(leftlabel, textSize, bmpLeft.getWidth());
        mLeftIndicatorLabel =
                new TextLabel(leftlabel, labcenterX,
                        ChartTextUtils.centerBetween(bmpLeft.getHeight(), labelheight),
                        textSize, -1);

        String righttext =
                ChartTextUtils
                        .formatPercent(entity.getKLineArray().get(holdingPosition).kline.netChangeRatio);
        float mrightABCodekY =
                ChartTextUtils.centerBetween(bmpLeft.getHeight(), TEXT_HEIGHT);
        float righABCodeX =
                ChartTextUtils.getCenteredTextX(righttext, DEFAULT_TEXT_SIZE, bmpLeft.getWidth());
        mRightIndicatorLabel =
                new TextLabel(righttext, righABCodeX, mrightABCodekY, DEFAULT_TEXT_SIZE, -1);

        // Both indicator quads share the indicator label color.
        float[] filledQuadVertexColorArray = ChartDimens.INDICATOR_LABEL_COLOR;
        holdingOverlay.setLines(new ColoredMesh(linePointArray, linePointColorArray));
        if (mLeftIndicatorLabel != null) {
            holdingOverlay.setLeftIndicator(
                    new AnnotatedLabel(mLeftIndicatorLabel, leftIndicatorLabelArray,
                            filledQuadVertexColorArray));
            holdingOverlay.setRightIndicator(
                    new AnnotatedLabel(mRightIndicatorLabel, rightIndicatorLabelArray,
                            filledQuadVertexColorArray));
        }
    }

    /**
     * Same as setCandleLine, but it maps the value against mMin2, using the second series' scale
     * passed in as min.
     */
    private void setLine(float value, float min, float[] lineArray, float[] lineColorArray,
                         int pos, float position, float[] color) {

        float lineY = 0;
        if (value != 0) {
            lineY = mGlCandleCanvasWindow.bottom + (value - mMin2) * min;
        } else {
            lineY = mGlCandleCanvasWindow.bottom;
        }
        VertexUtils.setVertex3(lineArray, pos * 3, position, lineY, MA_LINE_Z);
        VertexUtils.setVertexFromArray(lineColorArray, pos * 4, color);
    }

    /**
     * Adds the holding overlay for the entry at position to an already parsed chart. It does
     * nothing when the main line has no vertices.
     */
    @Override
    public void addHoldingData(ChartData processedData, KLineCandleEntity entity,
                               TrendChartParams TrendChartParams, int position,
                               float startPoints) {
        if (processedData.getCandleCanvasData().getMainLine().getVertices().length == 0) {
            return;
        }

        CandleCanvasData candleCanvasData = processedData.getCandleCanvasData();
        int dataCount = entity.getKLineArray().size();
        Mash mash = entity.getKLineArray()
                .get(position);
        // isLast is true when position is past half the bar entries (length / 6 / 2) for 20 or
        // more points or a scrolled chart, and past 20 otherwise. With 40 entries it flips after
        // position 20. With 10 unscrolled entries no position exceeds 20.
        boolean isLast = position
                > (dataCount >= 20 || TrendChartParams.getScrollOffset() != 0 ?
                candleCanvasData.getBarData().getVertices().length / 6 / 2 : 20);
        candleCanvasData.setHoldingOnRight(isLast);

        // The overlay combines the bottom parser's holding label, the event text, and a circle
        // marker placed on the main-line vertex at position.
        HoldingOverlay holdingOverlay = new HoldingOverlay(mBottomDataParser.getHoldingLabel(mash, isLast),
                getHoldingEventLabel(entity, position, isLast),
                new CircleMarker(
                        new float[] {
                                VertexUtils.getVertexX(candleCanvasData.getMainLine().getVertices(), position),
                                VertexUtils.getVertexY(candleCanvasData.getMainLine().getVertices(), position),
                                HOLDING_CIRCLE_Z },
                        ChartDimens.HOLDING_COLOR, 720, HOLDING_CIRCLE_RADIUS));
        setHoldingLines(candleCanvasData, entity, TrendChartParams, position, startPoints, holdingOverlay);
        candleCanvasData.setHoldingOverlay(holdingOverlay);
    }

    /**
     * Entry point. It records the ranges and size, builds the volume panel, then the price labels,
     * the time panel and the candle canvas, and packs them into ChartData.
     */
    @Override
    public ChartData parseData(KLineCandleEntity entity, TrendChartParams params) {
        List<Mash> list = entity.getKLineArray();
        List<Mash> list2 = entity.getKLineArray2();

        mCandleDataSize = list.size();

        mMinPrice = entity.getMinPrice();
        mMaxPrice = entity.getMaxPrice();
        mMin2 = entity.getMin2();
        mMax2 = entity.getMax2();
        Logger2.debug(TAG, "parseData::mMinPrice = " + mMinPrice + " mMaxPrice = " + mMaxPrice
                         + " mMin2 = " + mMin2 + " mMax2 = " + mMax2);

        // With a flat series, for example every close at 10, the range becomes 0 to 10 so the line
        // is drawn at the top instead of dividing by zero.
        if (mMaxPrice == mMinPrice) {
            mMinPrice = 0;
        }

        if (mMax2 == mMin2) {
            mMin2 = 0;
        }

        // The volume range gets the same treatment before it is handed to the bottom parser.
        double mVolumeMax = entity.getMaxIndicator();
        double mVolumeMin = entity.getMinIndicator();
        if (mVolumeMax == mVolumeMin) {
            mVolumeMin = 0;
        }
        TrendChartView.ChartType chartType = params.getChartType();
        Logger2.debug(TAG, "parseData::chartType = " + chartType);

        mBottomDataParser = new CandleVolumeDataParser(params,
                mCandleDataSize, mVolumeMax, mVolumeMin);
        // The bottom parser's grid is built before the candle loop feeds it per-candle volume data
        // through parseMashData.
        mBottomDataParser.parseGridData();

        // add horizontal scale label
        ArrayList<TextLabel> adjustList = new ArrayList<TextLabel>();

        PanelData leftUpperPanelData = getLeftUpperPanelLabel(params);
        // getHoriData must run before getCandleCanvasData, because the candle loop reads the panel
        // window it sets and fills adjustList with the time labels.
        PanelData horiData = getHoriData(adjustList, params);
        CandleCanvasData candleCanvasData =
                getCandleCanvasData(entity, list, list2, params, adjustList);
        return new ChartData(mBottomDataParser.getBottomCanvasData(), leftUpperPanelData,
                mBottomDataParser.getLeftLowerPanelData(), horiData, candleCanvasData, null);
    }

    /**
     * Drops the holding overlay from the parsed chart and returns true, whether or not an overlay
     * was present.
     */
    @Override
    public boolean removeHoldingData(ChartData processedData, KLineCandleEntity entity) {
        if (processedData == null) {
            Logger2.warn(TAG, "processedData is null");
        }
        CandleCanvasData candleCanvasData = processedData.getCandleCanvasData();
        if (candleCanvasData.getHoldingOverlay() != null) {
            candleCanvasData.setHoldingOverlay((HoldingOverlay)null);
        }

        return true;
    }
}
