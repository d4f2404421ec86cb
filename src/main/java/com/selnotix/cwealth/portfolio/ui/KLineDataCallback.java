/*
 * Routes the K-line provider's results to whichever presenter the activity holds at that moment.
 * The presenter's type is checked on every callback, so candle results are dropped while a minute
 * chart is shown, and minute results while a candle chart is shown. Start and index events are
 * ignored. requestCount is shared with the activity and triggers the single start of auto updates.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.portfolio.data.klinedata.IKLineDrawListener;
import com.selnotix.cwealth.portfolio.data.klinedata.KLineCandleEntity;
import com.selnotix.cwealth.portfolio.data.klinedata.KLineMinuteEntity;
import com.selnotix.cwealth.portfolio.data.klinedata.Mash;
import com.selnotix.cwealth.portfolio.data.klinedata.TimeLine;
import com.selnotix.cwealth.portfolio.graphics.view.KLineChartPresenter;
import com.selnotix.cwealth.portfolio.graphics.view.MinuteChartPresenter;
import com.selnotix.cwealth.portfolio.quote.StockUpdateManager;
import com.selnotix.cwealth.util.Logger2;

/**
 * 股票详情页小走势图的数据回调：K线交给K线图，分时交给分时图。第一批数据到达后开始自动更新；分时数据的最后时间
 * 记作下一次分时轮询的起点。小图不能按住查看，按住查询的结果不做处理。
 */
class KLineDataCallback implements IKLineDrawListener {
    private final StockDetailsActivity activity;

    KLineDataCallback(StockDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns null when the current presenter is not a candle chart; callers treat null as nothing
     * to draw.
     */
    private KLineChartPresenter candlePresenter() {
        return activity.chartPresenter instanceof KLineChartPresenter ? (KLineChartPresenter) activity.chartPresenter : null;
    }

    private MinuteChartPresenter minutePresenter() {
        return activity.chartPresenter instanceof MinuteChartPresenter ? (MinuteChartPresenter) activity.chartPresenter : null;
    }

    /** Counts the chart loads; the live updates start once, after the first one arrived. */
    private void onFirstData() {
        // Post-increment: the first call sees 0 and starts updates, and later calls only count up.
        // requestCount must start at 0 for this to fire.
        if (activity.requestCount++ == 0) {
            activity.startAutoUpdate();
        }
    }

    @Override
    public void onCandleIndexComplete(Mash mash, int indexType) {
    }

    @Override
    public void onCandlePVDCacheEnd(KLineCandleEntity entity, int errNo, int pos, int distance) {
        // errNo is not looked at for cache results: any non-null entity is drawn.
        if (entity != null && candlePresenter() != null) {
            candlePresenter().showCacheCandles(entity, pos, distance);
        }
    }

    @Override
    public void onCandlePVDCacheStart() {
    }

    @Override
    public void onCandlePVDMemEnd(KLineCandleEntity entity, int errNo, int offset) {
        // As with cache results, errNo is ignored here and only a null entity is skipped.
        if (entity != null && candlePresenter() != null) {
            candlePresenter().showMemCandles(entity);
        }
    }

    @Override
    public void onCandlePVDMemStart() {
    }

    /**
     * errNo 0 and 3 (fewer candles than asked for) draw the candles, 2 means there are no older
     * candles, anything else failed.
     */
    @Override
    public void onCandlePVDNetEnd(KLineCandleEntity entity, int errNo, int pos, int distance, boolean isFullUpdate,
            boolean needExecute) {
        Logger2.debug(StockDetailsActivity.TAG, "onCandlePVDNetEnd::errNo = " + errNo + " pos = " + pos + " distance = " + distance);
        // The presenter is read once into a local, so all branches use the same instance.
        KLineChartPresenter presenter = candlePresenter();
        if (presenter == null) {
            return;
        }
        // Example: errNo 3 with an entity draws it and counts as first data. errNo 0 with a null
        // entity falls through to onNetFailed.
        if ((errNo == 0 || errNo == 3) && entity != null) {
            presenter.showNetCandles(entity, pos, distance, needExecute);
            // Only network candle results count toward starting auto updates; cache and memory
            // results do not.
            onFirstData();
        } else if (errNo == 2) {
            presenter.onNetNoMoreData();
        } else {
            presenter.onNetFailed();
        }
    }

    @Override
    public void onCandlePVDNetStart() {
    }

    @Override
    public void onMinuteIndexComplete(TimeLine timeLine, int indexType) {
    }

    @Override
    public void onMinutePVDCacheEnd() {
    }

    @Override
    public void onMinutePVDCacheStart() {
    }

    @Override
    public void onMinutePVDComplete(KLineMinuteEntity entity, int errNo, int reqType, boolean isFullUpdate,
            boolean dataConsistent, String lastTime, String lastPrice) {
        MinuteChartPresenter presenter = minutePresenter();
        if (presenter == null) {
            return;
        }
        // Any non-zero errNo, or a missing entity, is a failure; the minute path has no "no more
        // data" case.
        if (errNo != 0 || entity == null) {
            presenter.onNetFailed();
            return;
        }
        presenter.showMinuteData(entity);
        // A null lastTime leaves the previous start time unchanged, both on the activity and in
        // StockUpdateManager.
        if (lastTime != null) {
            activity.updateStartTime = lastTime;
            StockUpdateManager.getInstance().setLatestTime(lastTime);
        }
        // Counted after the data is shown, so auto updates start with the first minute chart
        // already drawn.
        onFirstData();
    }

    @Override
    public void onMinutePVDNetEnd() {
    }

    @Override
    public void onMinutePVDNetStart() {
    }
}
