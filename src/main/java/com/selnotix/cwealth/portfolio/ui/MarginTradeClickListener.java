/*
 * Opens the trend chart screen in margin-trading mode for the stock on the detail page when the
 * margin-trade link is tapped, passing its key, name, code and derivative type as extras.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.content.Intent;
import android.view.View;

import com.selnotix.cwealth.portfolio.graphics.view.TrendChartActivity;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView.ChartType;
import com.selnotix.cwealth.util.Logger2;

/**
 * 点击两融数据的链接按钮时的启动动作
 */
class MarginTradeClickListener implements View.OnClickListener {

    private final StockDetailsActivity activity;

    MarginTradeClickListener(StockDetailsActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Logger2.debug(StockDetailsActivity.TAG, "tnt__ fund Margin_Stock__ mDerivativeType = " + activity.derivativeType);
        // ContentClickListener and SpecialFocusItemListener build this same intent with the same
        // extra names, so a change to these keys belongs in all three.
        Intent i = new Intent(activity.activity, TrendChartActivity.class);
        i.putExtra("stock_key", activity.stockKey);
        i.putExtra("stock_name", activity.stockName);
        i.putExtra("stock_code", activity.stockCode);
        i.putExtra("ChartType", ChartType.MARGIN_STOCK);
        i.putExtra("DerivativeType", activity.derivativeType);
        activity.startActivity(i);
    }
}
