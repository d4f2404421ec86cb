/*
 * Applies the buy-side quote result to the trading screen. On status 0 it chooses two- or
 * three-decimal pricing from the product type, fills the name, funds, price and change views,
 * including the fast-buy ones, stores the last price, limits and available funds on the activity,
 * and fills the order book. Later steps read fields set earlier in the same call, so the order of
 * assignments matters.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.business.BusinessBuyShow;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

class BuyShowResponseListener implements Response.Listener<BusinessBuyShow> {

    final StockBusinessActivity activity;

    BuyShowResponseListener(StockBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BusinessBuyShow result) {
        Logger2.log(StockBusinessActivity.TAG, "getShowBuyResponseListener result = " + result.data);
        // pendingFlag is set by the show-request error listener, so a success after a failure
        // removes the error overlay exactly once.
        if (activity.pendingFlag) {
            activity.hideOverlays();
            activity.pendingFlag = false;
        }
        if (result.status == 0) {
            // A prd_type of "s" selects two decimals and the 股票 label. Any other value selects
            // three decimals and 基金.
            if (result.data.prd_type.equals("s")) {
                activity.twoDecimalPrice = true;
            } else {
                activity.twoDecimalPrice = false;
            }
            activity.mHoldFinanceTv.setText("可用资金:" + String.valueOf(result.data.available_asset) + "元");
            activity.mStockTypeTv.setText(activity.twoDecimalPrice ? "股票" : "基金");
            activity.mStockNameText.setText(result.data.name + "(" + result.data.code + ")");
            activity.mFastBuyStockNameTv.setText(result.data.name + "(" + result.data.code + ")");
            activity.price = activity.formatPrice(result.data.price, activity.twoDecimalPrice ? 2 : 3);
            // stockCode is reused to hold the formatted change percent plus "%". A plus sign is
            // prepended only for non-negative changes, because negative values already carry their
            // minus.
            activity.stockCode = activity.formatPrice(result.data.updown_percent, activity.twoDecimalPrice ? 2 : 3) + "%";
            activity.mLatestPriceTv.setText(activity.price + "(" + (result.data.updown_percent >= 0 ? "+" : "") + activity.stockCode + ")");
            activity.mFastBuyPriceTv.setText(activity.price);
            activity.mFastBuyAddPercentTv.setText((result.data.updown_percent >= 0 ? "+" : "") + activity.stockCode);
            // A zero or rising change shows red and a falling change shows green, in both the main
            // view and the fast-buy view.
            activity.mLatestPriceTv.setTextColor(result.data.updown_percent >= 0 ? activity.getResources().getColor(R.color.red) : activity.getResources().getColor(R.color.green));
            activity.mFastBuyAddPercentTv.setTextColor(result.data.updown_percent >= 0 ? activity.getResources().getColor(R.color.red) : activity.getResources().getColor(R.color.green));
            // The price field is overwritten only in limit mode and only while needRefresh is
            // true. Since needRefresh is cleared at the end of this branch, later refreshes keep
            // what the user typed.
            if (activity.limitMode && activity.needRefresh) {
                activity.mPriceEt.setText(activity.price);
            }
            // The add and reduce price views show the step that matches the decimal count.
            if (activity.twoDecimalPrice) {
                activity.mAddStockPriceTv.setText("0.01");
                activity.mReduceStockPriceTv.setText("0.01");
            } else {
                activity.mAddStockPriceTv.setText("0.001");
                activity.mReduceStockPriceTv.setText("0.001");
            }
            // lastPrice is parsed back from the formatted text, so it carries formatPrice's
            // rounding. Parsing throws NumberFormatException if that text is not numeric.
            activity.lastPrice = Double.parseDouble(activity.price);
            activity.upperLimitPrice = result.data.up_max_price;
            activity.lowerLimitPrice = result.data.down_max_price;
            activity.holdMoney = result.data.available_asset;

            activity.fillOrderBook(result.data);

            activity.needRefresh = false;
            // stampTax is true only when family is "sh".
            activity.stampTax = result.data.family.equals("sh");
        }
        // Reached for any status, so the loading view is replaced even when the data is not
        // applied.
        activity.showContent();
    }
}
