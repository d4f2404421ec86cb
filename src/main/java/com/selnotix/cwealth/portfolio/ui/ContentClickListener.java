/*
 * Handles a tap on the intro text at the bottom of the stock detail page by opening one of two
 * screens, picked by the activity's hasMarginTrade flag, which the two tab listeners set.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.content.Intent;
import android.view.View;

import com.selnotix.cwealth.portfolio.graphics.view.TrendChartActivity;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView.ChartType;

/**
 * 股票详情页面中，底部区域介绍信息的监听器
 */
class ContentClickListener implements View.OnClickListener {
    private final StockDetailsActivity activity;

    ContentClickListener(StockDetailsActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With the margin-trade tab chosen this opens the trend chart in margin mode, with the
        // same extras MarginTradeClickListener sends; otherwise the cash-flow page opens, with the
        // same stock values under other names (name, code, uniq_key).
        if (activity.hasMarginTrade) {
            Intent i = new Intent(activity.activity, TrendChartActivity.class);
            i.putExtra("stock_key", activity.stockKey);
            i.putExtra("stock_name", activity.stockName);
            i.putExtra("stock_code", activity.stockCode);
            i.putExtra("ChartType", ChartType.MARGIN_STOCK);
            i.putExtra("DerivativeType", activity.derivativeType);
            activity.startActivity(i);
        } else {
            Intent i = new Intent(activity, CashFlowDetailsActivity.class);
            i.putExtra("name", activity.stockName);
            i.putExtra("code", activity.stockCode);
            i.putExtra("uniq_key", activity.stockKey);
            activity.startActivity(i);
        }

    }
}
