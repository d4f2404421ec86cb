/*
 * Minute presenter. The base class calls getMinuteCount during init to size the chart, and
 * showMinuteData passes each minute entity to the view, dropping it while no view exists.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import android.content.Context;
import android.view.ViewGroup;

import com.selnotix.cwealth.portfolio.data.klinedata.KLineMinuteEntity;
import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig;
import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig.StockExchangeType;

/**
 * Presenter of the one-day and five-day minute charts: the chart spans the whole trading time
 * (KLineConfig's point count for the type and exchange) and shows the minute entity it is given.
 */
public class MinuteChartPresenter extends ChartPresenter {

    public MinuteChartPresenter(Context context, ViewGroup chartLayout, TrendChartView.ChartType chartType,
            StockExchangeType exchangeType, int derivativeType, HoldListener holdListener,
            boolean interactive, boolean overlay) {
        super(context, chartLayout, chartType, exchangeType, derivativeType, holdListener, interactive, overlay);
    }

    @Override
    protected int getMinuteCount() {
        // The count depends on chart type, overlay and exchange, all set by the constructor before
        // init reads it; the final 0 is the single trading period.
        return KLineConfig.getPointCount(chartType, overlay, exchangeType, 0);
    }

    /** The minute points to draw, after a full or an incremental load. */
    public void showMinuteData(KLineMinuteEntity entity) {
        if (chartView != null && entity != null) {
            chartView.setMinuteData(entity);
        }
    }
}
