/*
 * Base of the chart presenters. It owns the TrendChartView of one container and guards every call
 * to it. The view lives from init (or start) until destroy; before init and after destroy
 * chartView is null, and each show method silently does nothing, so data that arrives late is
 * dropped. A second destroy is harmless, and init after destroy builds a new view. Subclasses only
 * supply the minute count and their own show methods.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import android.content.Context;
import android.view.ViewGroup;

import com.selnotix.cwealth.portfolio.data.klinedata.KLineCandleEntity;
import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig.StockExchangeType;
import com.selnotix.cwealth.util.Logger2;

/**
 * Puts one chart (a TrendChartView) into a screen's chart container and hands it the data that
 * the screen's data manager delivers. The view asks for data through the HoldListener
 * (initData once its renderer is ready, then range changes while the user scrolls or zooms).
 * interactive: the user may scroll, zoom and hold the chart (full-screen chart); overlay: the
 * chart is drawn as a media overlay inside a scrolling page.
 */
public abstract class ChartPresenter {
    static final String TAG = ChartPresenter.class.getSimpleName();

    protected final Context context;
    protected final ViewGroup chartLayout;
    protected final TrendChartView.ChartType chartType;
    protected final StockExchangeType exchangeType;
    protected final int derivativeType;
    protected final HoldListener holdListener;
    protected final boolean interactive;
    protected final boolean overlay;

    /**
     * Read by the subclasses and, within the package, by the data listeners that call the view
     * directly; null outside the span from init to destroy.
     */
    protected TrendChartView chartView;

    protected ChartPresenter(Context context, ViewGroup chartLayout, TrendChartView.ChartType chartType,
            StockExchangeType exchangeType, int derivativeType, HoldListener holdListener,
            boolean interactive, boolean overlay) {
        this.context = context;
        this.chartLayout = chartLayout;
        this.chartType = chartType;
        this.exchangeType = exchangeType;
        this.derivativeType = derivativeType;
        this.holdListener = holdListener;
        this.interactive = interactive;
        this.overlay = overlay;
    }

    /** Number of minute points the chart lays out (0 for candle charts). */
    protected abstract int getMinuteCount();

    /** Creates the chart view and adds it to the container; later calls keep the same view. */
    public void init() {
        if (chartView != null) {
            return;
        }
        // getMinuteCount is called here, so everything a subclass needs for it must be set by the
        // constructor. The interactive flag fills two of the view's parameters.
        chartView = new TrendChartView(context, chartType, exchangeType, holdListener, getMinuteCount(),
                interactive, interactive, overlay, derivativeType);
        // The view fills the container in both directions.
        chartLayout.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Logger2.debug(TAG, "init chartType = " + chartType + " derivativeType = " + derivativeType);
    }

    /** Creates the view if needed and starts its render thread. */
    public void start() {
        init();
        // init runs first, so start can be called on its own. A repeated start builds no second
        // view but calls onResume again.
        chartView.onResume();
    }

    /** Stops rendering and takes the view out of the container. */
    public void destroy() {
        if (chartView == null) {
            return;
        }
        // The view is paused before it is taken out. chartView is cleared last, so show calls made
        // afterwards are ignored.
        chartView.onPause();
        chartLayout.removeView(chartView);
        chartView = null;
    }

    /**
     * Candles read from the local cache, shown until the network answers. pos and distance are the
     * oldest and the newest cached candle counted from the first one shown: the drag range.
     */
    public void showCacheCandles(KLineCandleEntity entity, int pos, int distance) {
        if (chartView == null || entity == null) {
            return;
        }
        // Cached candles are always passed with isFromCache set to true.
        chartView.refreshCandleNetData(entity, pos, distance, true);
    }

    /** Candles from the network (or its cached answer), with the drag range as above. */
    public void showNetCandles(KLineCandleEntity entity, int pos, int distance, boolean isFromCache) {
        if (chartView == null || entity == null) {
            return;
        }
        Logger2.debug(TAG, "showNetCandles pos = " + pos + " distance = " + distance
                + " isFromCache = " + isFromCache);
        chartView.refreshCandleNetData(entity, pos, distance, isFromCache);
    }

    /** The request failed: the chart shows its failed state and takes input again. */
    public void onNetFailed() {
        if (chartView != null) {
            chartView.resetRenderer();
        }
    }
}
