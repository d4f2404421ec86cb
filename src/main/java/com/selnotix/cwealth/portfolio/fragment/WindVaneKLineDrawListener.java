/*
 * The loader reports cache, memory and network ends. Start callbacks and all minute and index
 * callbacks are empty. Each end checks chartRenderer's type at call time, so a renderer of another
 * type simply receives nothing, failures included.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.portfolio.data.klinedata.IKLineDrawListener;
import com.selnotix.cwealth.portfolio.data.klinedata.KLineCandleEntity;
import com.selnotix.cwealth.portfolio.data.klinedata.KLineMinuteEntity;
import com.selnotix.cwealth.portfolio.data.klinedata.Mash;
import com.selnotix.cwealth.portfolio.data.klinedata.TimeLine;
import com.selnotix.cwealth.portfolio.graphics.view.KLineChartPresenter;

/**
 * Sends candle data from the loader to the wind vane chart, but only when its presenter is a
 * KLineChartPresenter. Minute and index callbacks are ignored.
 */
class WindVaneKLineDrawListener implements IKLineDrawListener {
    final WindVaneFragment fragment;

    public WindVaneKLineDrawListener(WindVaneFragment windVaneFragment) {
        this.fragment = windVaneFragment;
    }

    @Override
    public void onCandleIndexComplete(Mash mash, int indexType) {
    }

    @Override
    public void onCandlePVDCacheEnd(KLineCandleEntity entity, int as, int id, int type) {
        // Entities that are null are dropped.
        if (entity != null && (this.fragment.chartRenderer instanceof KLineChartPresenter)) {
            // The as value is not used on the cache path; only id and type go along with the
            // entity.
            this.fragment.chartRenderer.showCacheCandles(entity, id, type);
        }
    }

    @Override
    public void onCandlePVDCacheStart() {
    }

    @Override
    public void onCandlePVDMemEnd(KLineCandleEntity entity, int id, int type) {
        // showMemCandles is called through a cast to KLineChartPresenter.
        if (entity != null && (this.fragment.chartRenderer instanceof KLineChartPresenter)) {
            ((KLineChartPresenter) this.fragment.chartRenderer).showMemCandles(entity);
        }
    }

    @Override
    public void onCandlePVDMemStart() {
    }

    @Override
    public void onCandlePVDNetEnd(KLineCandleEntity entity, int as, int totalNum, int requestNum, boolean hasCache, boolean isFinish) {
        // Meaning of as: 0 and 3 draw the candles when an entity is present, 2 means no more data,
        // and anything else, including 0 or 3 with a null entity, is reported as a failed request.
        if (this.fragment.chartRenderer instanceof KLineChartPresenter) {
            // totalNum, requestNum and isFinish are passed on unchanged; hasCache is never read
            // here.
            if (as == 0 && entity != null) {
                this.fragment.chartRenderer.showNetCandles(entity, totalNum, requestNum, isFinish);
            } else if (as == 2) {
                ((KLineChartPresenter) this.fragment.chartRenderer).onNetNoMoreData();
            } else if (as == 3 && entity != null) {
                // For example, as 3 with an entity draws exactly like as 0.
                this.fragment.chartRenderer.showNetCandles(entity, totalNum, requestNum, isFinish);
            } else if (as == 1) {
                // For example, as 1 and as 5 both end here or in the branch below, with the same
                // call.
                this.fragment.chartRenderer.onNetFailed();
            } else {
                this.fragment.chartRenderer.onNetFailed();
            }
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
    public void onMinutePVDComplete(KLineMinuteEntity entity, int type, int lineCnt, boolean isBegin, boolean isLast, String data, String keys) {
    }

    @Override
    public void onMinutePVDNetEnd() {
    }

    @Override
    public void onMinutePVDNetStart() {
    }
}
