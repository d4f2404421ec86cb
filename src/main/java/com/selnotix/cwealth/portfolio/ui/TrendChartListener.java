/*
 * HoldListener for the small trend chart on StockDetailsActivity. Every callback that touches data
 * or views is posted to the activity's handler. The two range callbacks ask kLineDataMgr for
 * candles with the count and offset they were given: onKCandleRangeChanged goes through
 * actionKCandleMem and onDrawRangeChanged through actionKCandleNet. initData picks the load call
 * and its arguments by chart type, and onBitmapReady is the step that enables the chart area and
 * sets chartReady.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.graphics.Bitmap;

import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig;
import com.selnotix.cwealth.portfolio.graphics.view.GLRenderer;
import com.selnotix.cwealth.portfolio.graphics.view.HoldListener;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView.ChartType;
import com.selnotix.cwealth.util.Logger2;

/**
 * 股票详情页小走势图的回调：数据加载和显示都投递到界面的 handler 上执行。小图不能按住查看，按住相关的回调不做处理；
 * 点击小图打开全屏走势图。
 */
class TrendChartListener implements HoldListener {
    private final StockDetailsActivity activity;

    TrendChartListener(StockDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKCandleRangeChanged(final int curDataSum, final int dataOffset, ChartType chartType) {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.kLineDataMgr.actionKCandleMem(curDataSum, dataOffset);
            }
        });
    }

    @Override
    public void onIndexSelected(int index, ChartType chartType) {
    }

    /**
     * A rendered chart is shown and enables the chart area, so a tap opens the full-screen chart.
     */
    @Override
    public void onBitmapReady(final Bitmap bitmap, final boolean isFromCache, final GLRenderer.Status status) {
        Logger2.info(StockDetailsActivity.TAG, "onBitmapReady::bitmap = " + bitmap + " isFromCache = " + isFromCache + " status = " + status);
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                // A null bitmap changes nothing: the old image, the enabled state and chartReady
                // stay as they were.
                if (bitmap == null) {
                    return;
                }
                activity.bitmapView.setImageBitmap(bitmap);
                activity.trendChartOuter.setEnabled(true);
                // chartReady is set here and nowhere else in this listener; it is never cleared
                // here.
                activity.chartReady = true;
            }
        });
    }

    @Override
    public void onHoldInit(ChartType chartType) {
    }

    @Override
    public void onStateChanged(boolean stateReady) {
        // State changes are only logged.
        Logger2.debug(StockDetailsActivity.TAG, "onStateChanged::stateReady = " + stateReady);
    }

    @Override
    public void onDrawRangeChanged(final int dataSum, final int dataOffset, ChartType chartType) {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.kLineDataMgr.actionKCandleNet(dataSum, dataOffset);
            }
        });
    }

    @Override
    public void onUnhold(ChartType chartType) {
    }

    /**
     * Loads the data of the chart type with the same codes and limits as the full-screen chart:
     * minute 0, five days 2; one, three and six months 1, 3 and 4 with 23, 66 and 140 candles.
     */
    @Override
    public void initData(final ChartType chartType) {
        Logger2.debug(StockDetailsActivity.TAG, "initData::ChartType = " + chartType);
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                // chartType is read when the task runs. For example, THREEMONTH calls initKCandle
                // with statusType, 3, 66 and KLineConfig.getTypeCount(THREEMONTH), and every
                // branch passes true as the last argument.
                switch (chartType) {
                    case MINUTES:
                        activity.kLineDataMgr.initMinute(activity.stockKey, activity.marketCode, activity.derivativeType, 0, true);
                        break;
                    case FIVEDAYS:
                        activity.kLineDataMgr.initMinute(activity.stockKey, activity.marketCode, activity.derivativeType, 2, true);
                        break;
                    case ONEMONTH:
                        activity.kLineDataMgr.initKCandle(activity.stockKey, activity.marketCode, activity.derivativeType,
                                activity.statusType, 1, 23, KLineConfig.getTypeCount(chartType), true);
                        break;
                    case THREEMONTH:
                        activity.kLineDataMgr.initKCandle(activity.stockKey, activity.marketCode, activity.derivativeType,
                                activity.statusType, 3, 66, KLineConfig.getTypeCount(chartType), true);
                        break;
                    case SIXMONTH:
                        activity.kLineDataMgr.initKCandle(activity.stockKey, activity.marketCode, activity.derivativeType,
                                activity.statusType, 4, 140, KLineConfig.getTypeCount(chartType), true);
                        break;
                    // Any other chart type loads nothing.
                    default:
                        break;
                }
            }
        });
    }
}
