/*
 * Switches the fund-flow area to the margin-trade tab: shows its underline, hides the fund one,
 * sets the given text and sets hasMarginTrade, so ContentClickListener then opens the margin trend
 * chart.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.text.SpannableString;
import android.view.View;

/**
 * 两融数据区域切换tab的事件监听器
 */
class MarginTradeTabListener implements View.OnClickListener {
    private final StockDetailsActivity activity;

    private final SpannableString text;

    MarginTradeTabListener(StockDetailsActivity activity, SpannableString text) {

        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View v) {

        activity.marginTradeLine.setVisibility(View.VISIBLE);
        activity.fundLine.setVisibility(View.GONE);
        activity.contentText.setText(text);
        activity.hasMarginTrade = true;
    }
}
