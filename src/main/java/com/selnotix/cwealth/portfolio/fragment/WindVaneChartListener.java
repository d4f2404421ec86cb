/*
 * Every callback that has work posts a Runnable to fragment.handler, so dataMgr and the views are
 * used on that handler's thread, in the order the callbacks arrive. Arguments are copied into
 * final locals for the Runnables. The two range callbacks differ in their source:
 * onKCandleRangeChanged asks for candles from memory, onDrawRangeChanged from the network.
 * initData writes the static WindVaneFragment.pointLimit before loading, so that limit is shared
 * by every WindVaneFragment.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig;
import com.selnotix.cwealth.portfolio.graphics.view.GLRenderer.Status;
import com.selnotix.cwealth.portfolio.graphics.view.HoldListener;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView.ChartType;
import com.selnotix.cwealth.util.Logger2;

/**
 * Chart callbacks of the wind vane card. Loading and bitmap work are posted to the fragment's
 * handler; the small chart is not held, so the hold callbacks do nothing.
 */
class WindVaneChartListener implements HoldListener {
    final WindVaneFragment fragment;

    WindVaneChartListener(WindVaneFragment windVaneFragment) {
        this.fragment = windVaneFragment;
    }

    @Override
    public void onKCandleRangeChanged(final int curDataSum, final int dataOffset, ChartType chartType) {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                // Serves the new range from candles already held in memory.
                fragment.dataMgr.actionKCandleMem(curDataSum, dataOffset);
            }
        });
    }

    @Override
    public void onIndexSelected(int index, ChartType chartType) {
    }

    /**
     * Shows the rendered chart and lets the card take clicks again; loadChart disabled it.
     */
    @Override
    public void onBitmapReady(final Bitmap bitmap, final boolean isFromCache, final Status status) {
        Logger2.info(WindVaneFragment.TAG, "onBitmapReady::bitmap = " + bitmap + " isFromCache = " + isFromCache + " status = " + status);
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                // A null bitmap leaves the image unchanged and the card still disabled.
                if (bitmap != null) {
                    fragment.bitmapView.setImageBitmap(bitmap);
                    fragment.bitmapView.setVisibility(View.VISIBLE);
                    // Re-enabled only here, once a real bitmap is shown.
                    fragment.chartOuter.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onHoldInit(ChartType chartType) {
    }

    @Override
    public void onStateChanged(boolean stateReady) {
    }

    @Override
    public void onDrawRangeChanged(final int dataSum, final int dataOffset, ChartType chartType) {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike onKCandleRangeChanged, this asks for the range from the network.
                fragment.dataMgr.actionKCandleNet(dataSum, dataOffset);
            }
        });
    }

    @Override
    public void onUnhold(ChartType chartType) {
    }

    /**
     * Starts the candle load for the card's chart type, with the same period codes and limits as
     * the full-screen chart: 8 and 71 for the margin market, 9 and 31 for new accounts, for the
     * key the pager gave the card.
     */
    @Override
    public void initData(final ChartType chartType) {
        Logger2.debug(WindVaneFragment.TAG, "initData::ChartType = " + chartType);
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                switch (chartType) {
                    case MARGIN_MARKET:
                        // Written before initKCandle reads it. Since the field is static, the last
                        // card to run initData sets the limit for all cards.
                        WindVaneFragment.pointLimit = 71;
                        fragment.dataMgr.initKCandle(fragment.stockKey, fragment.exchangeCode, fragment.derivativeType, 0, 8,
                                WindVaneFragment.pointLimit, KLineConfig.getTypeCount(chartType), true);
                        break;
                    case ACCOUNT:
                        WindVaneFragment.pointLimit = 31;
                        fragment.dataMgr.initKCandle(fragment.stockKey, fragment.exchangeCode, fragment.derivativeType, 0, 9,
                                WindVaneFragment.pointLimit, KLineConfig.getTypeCount(chartType), true);
                        break;
                    // Any other chart type loads nothing and leaves pointLimit as it was.
                    default:
                        break;
                }
            }
        });
    }
}
