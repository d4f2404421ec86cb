/*
 * Candle presenter. It adds the in-memory window and the end of older data to the base class, and
 * like the base methods both are skipped while no view exists.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import android.content.Context;
import android.view.ViewGroup;

import com.selnotix.cwealth.portfolio.data.klinedata.KLineCandleEntity;
import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig.StockExchangeType;

/**
 * Presenter of the candle (K-line) charts: one month to five years, margin and account charts.
 * Besides cache and network candles it shows the in-memory window picked by scrolling, and the
 * end of the server's data.
 */
public class KLineChartPresenter extends ChartPresenter {

    public KLineChartPresenter(Context context, ViewGroup chartLayout, TrendChartView.ChartType chartType,
            StockExchangeType exchangeType, HoldListener holdListener, int derivativeType,
            boolean interactive, boolean overlay) {
        super(context, chartLayout, chartType, exchangeType, derivativeType, holdListener, interactive, overlay);
    }

    @Override
    protected int getMinuteCount() {
        // Candle charts have no fixed number of minute points, so the view is given 0.
        return 0;
    }

    /** The window of already loaded candles that the user scrolled or zoomed to. */
    public void showMemCandles(KLineCandleEntity entity) {
        if (chartView != null && entity != null) {
            // Unlike the cache and network paths, the memory window goes through setCandleData and
            // carries no drag range.
            chartView.setCandleData(entity);
        }
    }

    /** The server has no older candles: dragging past the left edge loads no more. */
    public void onNetNoMoreData() {
        if (chartView != null) {
            // Sent only when the view exists; without a view the end of data is not recorded
            // anywhere here.
            chartView.markNoMoreData();
        }
    }
}
