/*
 * Handles an order submission result. It restores the trade button label, clears any error overlay
 * left by a failed attempt, reports the outcome and releases the trading flag.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.business.BusinessResult;

class BusinessOrderResponseListener implements Response.Listener<BusinessResult> {

    final StockBusinessActivity activity;

    BusinessOrderResponseListener(StockBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BusinessResult result) {
        activity.mSellOrBuyBtn.setText(activity.sell ? "卖出" : "买入");
        // priceChanged is set by the order error listener; clear the error overlay once.
        if (activity.priceChanged) {
            activity.hideOverlays();
            activity.priceChanged = false;
        }
        // Only status 8000 is taken as accepted: the quote data is requested again and the 委托已提交
        // notice is shown. Any other status shows the server's msg.
        if (result.status == 8000) {
            activity.requestShowData();
            activity.showNoticeDialog("委托已提交");
        } else {
            activity.showNoticeDialog(result.msg);
        }
        // trading is cleared on both branches, so another order can be sent.
        activity.trading = false;
    }
}
