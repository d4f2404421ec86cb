/*
 * Switches the fund-flow area to the fund tab: hides the margin-trade underline, shows the fund
 * one, puts the given text in the content view and clears hasMarginTrade, so ContentClickListener
 * then opens the cash-flow page.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.text.SpannableString;
import android.view.View;

/**
 * 资金流向区域切换tab的事件监听器
 */
class FundTabListener implements View.OnClickListener {
    private final StockDetailsActivity activity;

    private final SpannableString text;

    FundTabListener(StockDetailsActivity activity, SpannableString text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View v) {

        activity.marginTradeLine.setVisibility(View.GONE);
        activity.fundLine.setVisibility(View.VISIBLE);
        activity.contentText.setText(text);
        activity.hasMarginTrade = false;
    }

}
