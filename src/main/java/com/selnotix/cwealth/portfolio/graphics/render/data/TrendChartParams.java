/*
 * Parameters of one parse. Every value except fromCache is fixed at construction. fromCache starts
 * false and changes only through setFromCache.
 */
package com.selnotix.cwealth.portfolio.graphics.render.data;

import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig.StockExchangeType;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView.ChartType;

/**
 * How one parse lays a chart out: the chart type, static (embedded picture) or interactive, the
 * exchange, the derivative type of the security (0 stock, 3 fund, 4 index, 5 industry), and for a
 * scrolled candle chart the empty share of the canvas with the text shown in it.
 */
public class TrendChartParams {
    private final ChartType chartType;
    private final boolean isStatic;
    private final StockExchangeType exchangeType;
    private final float scrollOffset;
    private final String scrollLoadingMsg;
    private final int derivateType;
    /**
     * The only non-final field, so a params object can be marked as built from cached data after
     * it exists.
     */
    private boolean fromCache;
    /** Index of the trading session layout; A shares have a single layout. */
    private final int tradingPeriod = 0;

    public TrendChartParams(ChartType chartType, boolean isStatic, StockExchangeType exchangeType,
            float scrollOffset, String scrollLoadingMsg, int derivateType) {
        this.chartType = chartType;
        this.isStatic = isStatic;
        this.exchangeType = exchangeType;
        this.scrollOffset = scrollOffset;
        this.scrollLoadingMsg = scrollLoadingMsg;
        this.derivateType = derivateType;
    }

    /**
     * Short form for charts that do not scroll. The offset is 0 and the loading message is an
     * empty string rather than null.
     */
    public TrendChartParams(ChartType chartType, boolean isStatic, StockExchangeType exchangeType, int derivateType) {
        this(chartType, isStatic, exchangeType, 0.0f, "", derivateType);
    }

    public ChartType getChartType() {
        return chartType;
    }

    public boolean isStatic() {
        return isStatic;
    }

    public StockExchangeType getExchangeType() {
        return exchangeType;
    }

    public float getScrollOffset() {
        return scrollOffset;
    }

    public String getScrollLoadingMsg() {
        return scrollLoadingMsg;
    }

    public int getDerivateType() {
        return derivateType;
    }

    /**
     * Always 0, because the field is a final constant.
     */
    public int getTradingPeriod() {
        return tradingPeriod;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    @Override
    public String toString() {
        // scrollLoadingMsg and tradingPeriod are not part of this text.
        return "TrendChartParams [chartType=" + chartType + ", isStatic=" + isStatic + ", exchangeType=" + exchangeType
                + ", scrollOffset=" + scrollOffset + ", derivateType=" + derivateType + ", fromCache=" + fromCache + "]";
    }
}
