/*
 * Shows a trend or candle chart on an OpenGL surface and turns touch gestures into requests for a
 * new visible window of data. Drags, pinches and flings change dataOffset (the first visible
 * candle) and dataSum (the candle count), and each window is reported through HoldListener. New
 * data comes back through the public setters, which load the renderer and request a frame, because
 * frames are drawn only on demand. A long press enters HOLD mode, where finger moves select an
 * index instead of scrolling. While isRequesting is set, touches are swallowed and window requests
 * are dropped until a setter or reloadData clears it.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.VelocityTracker;

import com.selnotix.cwealth.App;
import com.selnotix.cwealth.portfolio.data.klinedata.KLineBaseEntity;
import com.selnotix.cwealth.portfolio.data.klinedata.KLineMinuteEntity;
import com.selnotix.cwealth.portfolio.graphics.render.data.TrendChartParams;
import com.selnotix.cwealth.portfolio.graphics.drawing.CanvasRectFactory;
import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.DeviceUtil;
import com.selnotix.cwealth.util.Logger2;

import java.util.LinkedList;

public class TrendChartView extends GLSurfaceView implements SurfaceHolder.Callback
{
    /**
     * Minimum horizontal finger travel before a move counts as a drag and cancels a pending long
     * press; it is 2 dp, converted to pixels once when the class loads.
     */
    private static final int touchSlop = CommonUtils.dipToPx(App.getInstance(), 2.0F);

    public static enum ChartType
    {
        /**
         * Each code equals the constant's position in the declaration, from 0 for MINUTES to 11
         * for TRADE_RECORD.
         */
        MINUTES(0), FIVEDAYS(1), ONEMONTH(2), THREEMONTH(3), SIXMONTH(
                4), ONEYEAR(5), TWOYEAR(6), FIVEYEAR(7), ACCOUNT(8), MARGIN_MARKET(
                9), MARGIN_STOCK(10), TRADE_RECORD(11);
        private final int code;

        ChartType(int code)
        {
            this.code = code;
        }

        public final int getCode()
        {
            return code;
        }
    }

    static enum Mode
    {
        /**
         * Gesture state: PRESS after a first finger goes down on an interactive view, MOVE while
         * dragging, ZOOM during a two-finger pinch, HOLD once the long-press task has fired, and
         * DEFAULT otherwise.
         */
        DEFAULT, PRESS, MOVE, ZOOM, HOLD,
    }

    static final String TAG = TrendChartView.class.getSimpleName();
    /**
     * Number of candles in the visible window. The data setters reset it to the delivered array
     * size, and applyZoom clamps its target to 20..200.
     */
    int dataSum;
    private long pressTime;
    /**
     * Fraction of a candle left over from zoom shifts; once it passes 1 or -1 it is carried into
     * dataOffset.
     */
    private float subOffset;
    /**
     * dataOffset is the index of the first visible candle and may fall below minOffset during an
     * overscroll drag. requestOffset is the offset last handed to the listener, which FlingTask
     * adopts during a hold.
     */
    volatile int dataOffset = 0, requestOffset = 0;
    Mode mode = Mode.DEFAULT;
    private float lastTouchX = 0, lastPinchDistance = 0, pinchCenter = 0,
            flingVelocity = 0;
    /**
     * Dragged pixels that do not yet add up to a whole candle width; they are kept between move
     * events so that slow drags still scroll.
     */
    private float moveRemainder;
    /**
     * minOffset and maxOffset are the first and last usable indexes supplied by the range setters.
     * overScroll is the signed number of candles dragged past the start (negative) or the end
     * (positive), capped at maxOverScroll.
     */
    private int minOffset = 0, maxOffset = 0, overScroll = 0, maxOverScroll = 0;
    /**
     * maxOverScroll is recomputed as this share of dataSum, so a 100-candle window can be pulled
     * at most 30 candles past an edge.
     */
    private float overScrollRatio = 0.3f;
    /**
     * On release, pulling past the start by more than 20% of the window (overScroll/dataSum below
     * -0.2) asks for net data instead of snapping back.
     */
    private float overScrollTriggerRatio = -0.2f;
    /**
     * isRequesting blocks touches and requestMemData. isTouching lets the slide and pinch
     * analytics events fire once per gesture.
     */
    private volatile boolean isRequesting = false, isTouching;
    /**
     * Set only by markNoMoreData and never cleared here. It stops release-triggered net requests
     * and switches the start-edge label.
     */
    private boolean noMoreData = false;
    private VelocityTracker velocityTracker;
    private HoldRunnable holdRunnable = null;
    private RectF candleCanvasRect, minuteCanvasRect = null;
    private Handler handler = new Handler();
    /**
     * Pending fling steps, newest at the front, so the last element is the earliest posted.
     * FlingTask removes itself when it runs, and ACTION_UP cancels the rest.
     */
    final LinkedList<Runnable> flingTasks = new LinkedList<Runnable>();
    private boolean running = true;

    private KLineConfig.StockExchangeType exchangeType;
    private volatile int scaleLevel = 1;
    TrendChartView.ChartType chartType;
    final GLRenderer renderer;
    private final boolean overlay;
    private boolean interactive;
    private boolean holdEnabled;

    private Context context;
    private int style;
    HoldListener holdListener;
    private int minuteCount;

    public TrendChartView(Context con, TrendChartView.ChartType chartType,
            KLineConfig.StockExchangeType exchangeType, HoldListener holdListener,
            int minuteCount, boolean interactive, boolean holdEnabled,
            boolean overlay, int style)
    {
        // An overlay view sits above other surfaces as a media overlay; any other view is placed
        // on top of the window.
        super(con);
        if (overlay)
            setZOrderMediaOverlay(true);
        else
            setZOrderOnTop(true);
        context = con;
        // GLSurfaceView needs the context version and config chooser set before setRenderer, and
        // setRenderer called before setRenderMode, so this order must be kept.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(new ChartConfigChooser());
        this.holdListener = holdListener;
        this.chartType = chartType;
        this.exchangeType = exchangeType;
        this.minuteCount = minuteCount;
        this.overlay = overlay;
        this.interactive = interactive;
        this.holdEnabled = holdEnabled;
        renderer = new GLRenderer(overlay, new RendererCallback(this));
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        this.style = style;
    }

    /**
     * Returns the straight-line distance between pointers 0 and 1, or 0 unless exactly two
     * pointers are down; fingers at (0,0) and (30,40) give 50.
     */
    private float calcPinchDistance(MotionEvent event)
    {
        int pointerCount = event.getPointerCount();

        // only calculate distance between two fingers
        if (pointerCount != 2)
        {
            return 0;
        }

        float x1 = event.getX(0);
        float x2 = event.getX(1);
        float y1 = event.getY(0);
        float y2 = event.getY(1);

        return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    /**
     * Maps a touch x to a visible index and reports its absolute index to the listener. It redraws
     * only when the renderer reports a hit for that index and y.
     */
    final void updateHoldIndex(float x, float y)
    {
        int index;
        // Minute charts divide the canvas into minuteCount slots: with left 0, width 300 and 240
        // minutes, x = 150 gives index 120, which is then clamped to the points actually loaded.
        if (this.chartType == TrendChartView.ChartType.MINUTES
                || this.chartType == TrendChartView.ChartType.FIVEDAYS)
            index = (int) ((x - getMinuteCanvas().left)
                    / getMinuteCanvas().width() * this.minuteCount);
        else
        {
            int candleCount;
            // Short candle series use a fixed grid of 31 slots (ACCOUNT) or 20 slots. With 10
            // candles on a 20-slot grid, touches in the right half of the canvas clamp to index 9.
            if (this.chartType == TrendChartView.ChartType.ACCOUNT)
            {
                candleCount = 31;
            } else
                candleCount = 20;
            if (dataSum < candleCount)
                index = (int) ((x - getCandleCanvas().left)
                        / getCandleCanvas().width() * candleCount);
            else
                index = (int) ((x - getCandleCanvas().left)
                        / getCandleCanvas().width() * dataSum);
        }

        // boundary check for index
        if (index < 0)
            index = 0;
        else if (index > dataSum - 1)
            index = dataSum - 1;

        Logger2.debug(TAG, "holdingLineDisplay::index = " + index);
        // The listener gets the index within the whole data set (dataOffset plus the visible
        // index), while the renderer is asked with the visible index.
        holdListener.onIndexSelected(dataOffset + index, this.chartType);
        boolean isHit = renderer.isHit(index, y);
        if (isHit)
            requestRender();
    }

    /**
     * Starts a net load: input and window requests stay blocked until a data setter clears
     * isRequesting. The listener receives the current dataSum and dataOffset fields, so the caller
     * sets dataOffset first.
     */
    private void requestNetData(int size, int newOffset, ChartType type)
    {
        isRequesting = true;
        requestOffset = newOffset;
        holdListener.onDrawRangeChanged(dataSum, dataOffset, this.chartType);
        Logger2.debug(TAG, "onCandleRequestNet::mCurDataSum = " + dataSum
                + " mDataOffset = " + dataOffset + " type = " + type);
    }

    /**
     * Rescales the window around the pinch centre. offsetRatio is the centre's position counted in
     * candles from the window start. The offset moves by offsetRatio * (1 - new/old), so the
     * candle under the centre stays in place.
     */
    private void applyZoom(float centerX, float pinchDistance)
    {
        // Drag leftovers are measured in the old candle width, so they are dropped here.
        moveRemainder = 0;
        float offsetRatio = (centerX - getCandleCanvas().left)
                / getCandleCanvas().width() * dataSum;
        float zoomOverPercent = pinchDistance / getCandleCanvas().width();
        // Each full canvas width of pinch change alters the count by 100: with width 1000 and
        // dataSum 100, fingers spreading 100 px give 100 - 0.1*100 = 90 candles.
        int newDataSum = (int) (dataSum - zoomOverPercent * 100);

        if (newDataSum < 20)
            newDataSum = 20;
        else if (newDataSum > 200)
            newDataSum = 200;

        if ((dataSum > newDataSum))// pinch out
        {
            // Continuing the example with the centre at x 500: offsetRatio is 50 and the shift is
            // 50*(1-0.9) = 5, so the candle at old position 50 sits at position 45 of the smaller
            // window.
            float offsetOffset = (float) offsetRatio
                    * ((float) 1 - ((float) newDataSum / dataSum));
            // The fractional part of the shift accumulates in subOffset and carries into
            // dataOffset once it exceeds 1.
            subOffset = (offsetOffset - (int) offsetOffset) + subOffset;
            dataOffset = (int) (offsetOffset) + dataOffset;
            if (subOffset > 1)
            {
                subOffset--;
                dataOffset++;
            }
            dataSum = newDataSum;
            requestMemData(dataSum, dataOffset, this.chartType);
        } else if (dataSum < newDataSum)// pinch in
        {
            // Zooming out gives a negative shift: going from 100 to 110 candles with offsetRatio
            // 50 moves the start back by 5. Negative fractions carry once they fall below -1.
            float offsetOffset = (float) offsetRatio
                    * ((float) 1 - ((float) newDataSum / dataSum));
            subOffset = (offsetOffset - (int) offsetOffset) + subOffset;
            dataOffset = (int) (offsetOffset) + dataOffset;
            if (subOffset < -1)
            {
                subOffset++;
                dataOffset--;
            }
            // Keeps the window inside the known range: the start stays at or after minOffset, and
            // the count is trimmed so the last candle is at most maxOffset.
            if (dataOffset < minOffset)
                dataOffset = minOffset;
            if (newDataSum + dataOffset > maxOffset + 1)
                newDataSum = maxOffset + 1 - dataOffset;
            dataSum = newDataSum;
            requestMemData(dataSum, dataOffset, this.chartType);
        }
        // Keeps the overscroll cap at 30% of whatever count the zoom produced.
        maxOverScroll = (int) (dataSum * overScrollRatio);
    }

    /**
     * Asks the listener for a window of size candles starting at newOffset. The request is
     * dropped, not queued, while a net load is pending.
     */
    final void requestMemData(int size, int newOffset, ChartType type)
    {
        if (!isRequesting && size >= 20)// <20 禁止滑动
        {
            requestOffset = newOffset;
            holdListener.onKCandleRangeChanged(size, newOffset, type);
            Logger2.debug(TAG, "onCandleRequestMem::dataSum = " + size
                    + " offset = " + newOffset + " type = " + type);
        }
    }

    /**
     * Cancels a long press that has not fired yet, so a short tap never enters HOLD. The listener
     * and a redraw are involved only when the renderer has data.
     */
    private void onUnhold()
    {
        Logger2.debug(TAG, "-----onUnhold------");
        handler.removeCallbacks(holdRunnable);
        if (renderer.isDataReady())
        {
            holdListener.onUnhold(this.chartType);
            requestRender();
        }
    }

    /**
     * Precomputes the whole fling and posts one FlingTask per step. Devices with at least 3 cores
     * get up to 24 steps spaced 25 ms apart; other devices get up to 19 steps spaced 1 ms apart,
     * with velocities divided by 1.1.
     */
    private void startFling()
    {
        float velocityFactor;
        int fling_loop;
        int intervalFactor;
        if (DeviceUtil.getCoreCount() >= 3)
        {
            velocityFactor = 1;
            fling_loop = 25;
            intervalFactor = 25;
        } else
        {
            velocityFactor = 1.1f;
            fling_loop = 20;
            intervalFactor = 1;
        }
        // schedule decaying offset steps until the velocity runs out or an edge is reached
        for (int i = 1; i < fling_loop; i++)
        {
            // Step sizes fall off as velocity/i: a velocity of 10 with factor 1 moves 10, 5, 3, 2,
            // 2, then 1 per step. At i = 11 the step rounds to 0 and the loop ends.
            int velocity = (int) (flingVelocity / i / velocityFactor);
            if (Math.abs(velocity) < 1)
                break;
            // dataOffset jumps to the final position at once, and the posted tasks pass each
            // intermediate offset to the listener later. A positive (rightward) velocity lowers
            // the offset, toward earlier candles.
            dataOffset -= velocity;
            if (dataOffset < minOffset)
                dataOffset = minOffset;
            else if (dataOffset > maxOffset + 1 - dataSum)
                dataOffset = maxOffset + 1 - dataSum;
            FlingTask flingTask = new FlingTask(this, dataOffset);
            flingTasks.addFirst(flingTask);
            handler.postDelayed(flingTask, intervalFactor * i);
            // Once the offset is clamped to either edge, further steps would repeat the same
            // offset, so scheduling stops.
            if (dataOffset == minOffset || dataOffset == maxOffset + 1
                    - dataSum)
                break;
        }
    }

    /**
     * Built on first use and then reused; the chart type picks the factory code. A type that
     * matches no branch, such as MINUTES, leaves the field null, and null is returned.
     */
    private RectF getCandleCanvas()
    {
        if (candleCanvasRect == null)
            if (chartType == TrendChartView.ChartType.ONEMONTH
                    || chartType == TrendChartView.ChartType.THREEMONTH
                    || chartType == TrendChartView.ChartType.SIXMONTH
                    || chartType == TrendChartView.ChartType.ONEYEAR
                    || chartType == TrendChartView.ChartType.TWOYEAR
                    || chartType == TrendChartView.ChartType.FIVEYEAR)
                candleCanvasRect = CanvasRectFactory.create(100);
            else if (chartType == TrendChartView.ChartType.MARGIN_MARKET)
                candleCanvasRect = CanvasRectFactory
                        .create(109);
            else if (chartType == TrendChartView.ChartType.ACCOUNT)
                candleCanvasRect = CanvasRectFactory
                        .create(110);
            else if (chartType == TrendChartView.ChartType.MARGIN_STOCK)
                candleCanvasRect = CanvasRectFactory.create(112);
        return candleCanvasRect;
    }

    /**
     * Minute-chart canvas, created on first use and then reused.
     */
    private RectF getMinuteCanvas()
    {
        if (minuteCanvasRect == null)
            minuteCanvasRect = CanvasRectFactory
                    .create(200);
        return minuteCanvasRect;
    }

    /**
     * Marks the data start as exhausted and re-requests the current window, which also clears
     * isRequesting so input resumes.
     */
    public void markNoMoreData()
    {
        noMoreData = true;
        reloadData();
    }

    /**
     * Loads a window without changing the range bounds. The float passed to the renderer is the
     * size difference relative to dataSum: negative, with a status label, for the start edge, and
     * positive, with no label, for the end edge. It does not clear isRequesting.
     */
    public void setCandleData(KLineBaseEntity<?> data)
    {
        int kLineArraySize = data.getKLineArray().size();
        // Pulled 20 candles past the start of a 100-candle window, the request was for 80 candles,
        // so the ratio is (80 - 100) / 100 = -0.2. The label is the loading text, or the
        // no-more-data text after markNoMoreData.
        if (overScroll < 0)
        {
            if (!noMoreData)
                renderer.loadData(data, new TrendChartParams(chartType,
                        overlay, exchangeType, ((float) (kLineArraySize - dataSum)) / dataSum,
                        "加载中...", style));
            else
                renderer.loadData(data, new TrendChartParams(chartType,
                        overlay, exchangeType, ((float) (kLineArraySize - dataSum)) / dataSum,
                        "无更多数据", style));
        } else if (overScroll > 0)
        {
            // At the end edge the sign flips: 80 candles delivered for a dataSum of 100 give 0.2.
            renderer.loadData(data, new TrendChartParams(chartType,
                    overlay, exchangeType, ((float) (dataSum - kLineArraySize)) / dataSum, "",
                    style));
        } else if (dataOffset < 0)
        {
            // With no overscroll recorded, a start below 0 uses the start-edge form and a start
            // above 0 uses the end-edge form; a full window gives 0 in both.
            if (!noMoreData)
                renderer.loadData(data, new TrendChartParams(chartType,
                        overlay, exchangeType, ((float) (kLineArraySize - dataSum)) / dataSum,
                        "加载中...", style));
            else
                renderer.loadData(data, new TrendChartParams(chartType,
                        overlay, exchangeType, ((float) (kLineArraySize - dataSum)) / dataSum,
                        "无更多数据", style));
        } else if (dataOffset > 0)
        {
            renderer.loadData(data, new TrendChartParams(chartType,
                    overlay, exchangeType, ((float) (dataSum - kLineArraySize)) / dataSum, "",
                    style));
        } else
        {
            // With no overscroll and an offset of exactly 0, there is no edge ratio and no label.
            renderer.loadData(data, new TrendChartParams(chartType,
                    overlay, exchangeType, 0.0f, "", style));
        }
        requestRender();
    }

    /**
     * Replaces the window and its bounds together. dataSum becomes the delivered size and the
     * overscroll cap becomes 30% of it. isRequesting is cleared last, after the renderer has the
     * data, so input resumes.
     */
    public void setCandleDataRange(KLineBaseEntity<?> data, int minOffset,
            int maxOffset)
    {
        dataSum = data.getKLineArray().size();
        maxOverScroll = (int) (dataSum * overScrollRatio);
        this.minOffset = minOffset;
        this.maxOffset = maxOffset;
        renderer.loadData(data, new TrendChartParams(chartType, overlay, exchangeType, style));
        requestRender();
        isRequesting = false;
    }

    /**
     * Same as setCandleDataRange, but the render params also record whether the data came from
     * cache.
     */
    public void refreshCandleNetData(KLineBaseEntity<?> data, int minOffset,
            int maxOffset, boolean isFromCache)
    {
        dataSum = data.getKLineArray().size();
        maxOverScroll = (int) (dataSum * overScrollRatio);
        this.minOffset = minOffset;
        this.maxOffset = maxOffset;
        TrendChartParams trendChartParams = new TrendChartParams(chartType, overlay, exchangeType, style);
        trendChartParams.setFromCache(isFromCache);
        Logger2.debug(TAG, "onRefreshCandleNetData::params.IsFromCache = "
                + trendChartParams.isFromCache());
        renderer.loadData(data, trendChartParams);
        requestRender();
        isRequesting = false;
    }

    /**
     * Loads minute data. Only dataSum and the overscroll cap change; minOffset and maxOffset keep
     * their values.
     */
    public void setMinuteData(KLineMinuteEntity data)
    {
        dataSum = data.getKLineArray().size();
        maxOverScroll = (int) (dataSum * overScrollRatio);
        renderer.loadData(data, new TrendChartParams(chartType, overlay, exchangeType, style));
        isRequesting = false;
        requestRender();
    }

    /**
     * isRequesting must be cleared first, or requestMemData would drop the request.
     */
    public void reloadData()
    {
        isRequesting = false;
        requestMemData(dataSum, dataOffset, this.chartType);
    }

    /**
     * Puts the renderer into its failed state and sets isRequesting. Touches are then swallowed
     * and window requests dropped until a data setter or reloadData runs.
     */
    public void resetRenderer()
    {
        if (renderer != null)
        {
            isRequesting = true;
            renderer.setFailed();
            requestRender();
        }
    }

    public void disable()
    {
        running = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Overlay charts decline every touch, so touches reach the views beneath.
        if (overlay)
        {
            return false;
        }
        // While a load is pending, events are consumed but ignored, so no new drag, zoom or long
        // press starts.
        if (isRequesting)
        {
            return true;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                if (overlay)
                    pressTime = System.currentTimeMillis();
                lastTouchX = event.getX();
                if (interactive)
                {
                    // The tracker lives from the first DOWN until the UP that recycles it.
                    if (velocityTracker == null)
                    {
                        velocityTracker = VelocityTracker.obtain();
                    }
                    mode = Mode.PRESS;
                }
                if (this.holdEnabled)
                {
                    // The hold fires after 500 ms unless a move past touchSlop, a zoom, UP or
                    // CANCEL removes it first.
                    holdRunnable = new HoldRunnable(this, event.getX(), event.getY());
                    handler.postDelayed(holdRunnable, 500L);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Extra fingers are ignored while holding. Exactly two fingers on an interactive
                // view start a zoom around their midpoint x, which stays fixed for the whole
                // pinch; any other pointer count drops to DEFAULT.
                if (mode != Mode.HOLD)
                {
                    isTouching = true;
                    if (event.getPointerCount() == 2 && interactive)
                    {
                        pinchCenter = (event.getX(0) + event.getX(1)) / 2;
                        lastPinchDistance = calcPinchDistance(event);
                        mode = Mode.ZOOM;
                    } else
                    {
                        mode = Mode.DEFAULT;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the previous event; lastTouchX advances only on interactive views.
                float changeX = ((float) event.getX()) - lastTouchX;
                if (interactive)
                {
                    lastTouchX = event.getX();
                    // Pinches skip the slop test so small spreads still zoom. Either case cancels
                    // a pending long press.
                    if (Math.abs(changeX) > touchSlop || mode == Mode.ZOOM)
                    {
                        handler.removeCallbacks(holdRunnable);
                        if (mode == Mode.PRESS || mode == Mode.MOVE)
                        {
                            // isTouching is true only for the first qualifying move, so each slide
                            // event is logged once per gesture.
                            if (isTouching)
                            {
                                isTouching = false;
                                if (chartType == ChartType.ONEMONTH)
                                    Logger2.logEvent(TAG, "A_Stk_D_K_Hrz_dk_slide",
                                            "A_Stk_D_K_Hrz_dk_slide");
                                else if (chartType == ChartType.THREEMONTH)
                                    Logger2.logEvent(TAG, "A_Stk_D_K_Hrz_wk_slide",
                                            "A_Stk_D_K_Hrz_wk_slide");
                                else if (chartType == ChartType.SIXMONTH)
                                    Logger2.logEvent(TAG, "A_Stk_D_K_Hrz_mk_slide",
                                            "A_Stk_D_K_Hrz_mk_slide");
                            }
                            mode = Mode.MOVE;
                            // Velocity is computed in pixels per second, capped at 5000, for use
                            // by the fling on release.
                            velocityTracker.addMovement(event);
                            velocityTracker.computeCurrentVelocity(1000, 5000);
                            // convert the drag distance into whole candle steps, keeping the rest
                            float widthPercent = getCandleCanvas().width() / dataSum;
                            // Pixels per candle are canvas width / dataSum: width 1000 and 100
                            // candles give 10 px. A leftover of 4 px plus a 23 px move makes 2
                            // candles, and 7 px is kept.
                            int offset = (int) ((moveRemainder + changeX) / widthPercent);
                            // Java's % keeps the sign of the drag, so leftovers from leftward
                            // drags stay negative.
                            moveRemainder = (moveRemainder + changeX) % widthPercent;
                            if (offset == 0)
                            {
                                break;
                            }
                            // Dragging right lowers the offset, which shows earlier candles.
                            dataOffset -= offset;
                            if (dataOffset < minOffset)
                            {
                                // Past the start, overScroll is the negative distance, capped at
                                // maxOverScroll, and the window shrinks by that amount while
                                // dataOffset itself keeps moving. With minOffset 0, dataOffset -10
                                // and dataSum 100, the request is 90 candles from -10.
                                overScroll = -(minOffset - dataOffset);
                                if (overScroll < -maxOverScroll)
                                    overScroll = -maxOverScroll;
                                requestMemData(dataSum + overScroll, dataOffset, this.chartType);
                            } else if (dataOffset + dataSum > maxOffset + 1)
                            {
                                // Past the end, overScroll is the positive excess, capped, and the
                                // request starts that much later and is that much shorter.
                                // maxOffset 499, dataSum 100 and dataOffset 410 give overScroll 10
                                // and a request of 90 candles from 420.
                                overScroll = -(maxOffset + 1 - (dataOffset + dataSum));
                                if (overScroll > maxOverScroll)
                                    overScroll = maxOverScroll;
                                requestMemData(dataSum - overScroll, dataOffset + overScroll, this.chartType);
                            } else
                            {
                                overScroll = 0;
                                requestMemData(dataSum, dataOffset, this.chartType);
                            }
                        } else if (mode == Mode.ZOOM)
                        {
                            if (isTouching)
                            {
                                isTouching = false;
                                Logger2.logEvent(TAG, "A_Stk_D_K_Hrz_pinch",
                                        "A_Stk_D_K_Hrz_pinch");
                            }
                            float pinchDistance = calcPinchDistance(event);
                            float changePinchDistance = pinchDistance
                                    - lastPinchDistance;
                            applyZoom(pinchCenter, changePinchDistance);
                            lastPinchDistance = pinchDistance;
                        }
                    }
                }
                // In HOLD every move re-selects the index under the finger instead of scrolling,
                // whether or not the view is interactive.
                if (holdEnabled && mode == Mode.HOLD)
                {
                    updateHoldIndex(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (overlay)
                    if ((System.currentTimeMillis() - pressTime) < 1000)
                    {
                        performClick();
                        return true;
                    }
                isTouching = false;
                // Ends any hold and cancels a pending long press.
                onUnhold();
                if (interactive)
                {
                    // Pulled past the start by more than 20% of the window (for example overScroll
                    // -25 of 100) with more data possible: jump to minOffset and request net data,
                    // which blocks input until it arrives.
                    if (((float) overScroll) / dataSum < overScrollTriggerRatio && !noMoreData)
                    {
                        dataOffset += (int) (dataSum * overScrollTriggerRatio);
                        dataOffset = minOffset;
                        requestNetData(dataSum, dataOffset, this.chartType);
                        overScroll = 0;
                    } else if (overScroll < 0)
                    {
                        // A smaller start overscroll snaps back to minOffset.
                        dataOffset = minOffset;
                        overScroll = 0;
                        requestMemData(dataSum, dataOffset, this.chartType);
                    } else if (overScroll > 0)
                    {
                        // An end overscroll snaps to the last full window: maxOffset 499 and
                        // dataSum 100 give offset 400.
                        dataOffset = maxOffset + 1 - dataSum;
                        overScroll = 0;
                        requestMemData(dataSum, dataOffset, this.chartType);
                    }
                    if (mode == Mode.MOVE)
                    {
                        // Cancels steps left from an earlier fling, earliest posted first, before
                        // a new fling can start.
                        while (flingTasks.size() > 0)
                        {
                            handler.removeCallbacks(flingTasks.getLast());
                            flingTasks.removeLast();
                        }
                        // The velocity is divided by 100, so only releases faster than 300 px/s
                        // fling.
                        flingVelocity = velocityTracker.getXVelocity() / 100;
                        if (Math.abs(flingVelocity) > 3)
                            startFling();
                    }
                    if (velocityTracker != null)
                    {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    mode = Mode.DEFAULT;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends the gesture like UP, but without snap-back or fling.
                isTouching = false;
                mode = Mode.DEFAULT;
                onUnhold();
                break;
            case 6:// MotionEvent.ACTION_POINTER_UP
                // Lifting one finger ends a zoom. Until the next DOWN, the remaining finger does
                // not pan, because DEFAULT is neither PRESS nor MOVE.
                isTouching = false;
                if (mode != Mode.HOLD)
                    mode = Mode.DEFAULT;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Replaces the receiver of all range, hold and render callbacks, including the ones
     * RendererCallback forwards.
     */
    public void setHoldListener(HoldListener holdListener)
    {
        this.holdListener = holdListener;
    }

}
