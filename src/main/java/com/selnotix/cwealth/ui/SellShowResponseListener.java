/*
 * Applies the sell-side quote result to the trading screen. On status 0 it stores the held and
 * sellable quantities, chooses two- or three-decimal pricing from the product type, fills the
 * name, price and change views, stores the last price and price limits, and fills the order book.
 * Content is shown for any status. Unlike the buy listener, it fills no fast-buy views.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.business.BusinessSellShow;
import com.selnotix.stock.R;

class SellShowResponseListener implements Response.Listener<BusinessSellShow> {

    final StockBusinessActivity activity;

    SellShowResponseListener(StockBusinessActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onResponse(BusinessSellShow result) {
        // A success after an earlier show-request failure removes the error overlay once.
        if (activity.pendingFlag) {
            activity.hideOverlays();
            activity.pendingFlag = false;
        }
        if (result.status == 0) {
            // holdStockNum holds the held quantity.
            activity.holdStockNum = result.data.hold_num;
            activity.sellableNum = result.data.sell_num;
            // The funds line is reused to show quantities, for example 持有数量:300/可卖数量:200.
            activity.mHoldFinanceTv.setText("持有数量:" + String.valueOf(activity.holdStockNum) + "/可卖数量:" + String.valueOf(activity.sellableNum));
            activity.mStockNameText.setText(result.data.name + "(" + result.data.code + ")");
            if (result.data.prd_type.equals("s")) {
                activity.twoDecimalPrice = true;
            } else {
                activity.twoDecimalPrice = false;
            }
            activity.mStockTypeTv.setText(activity.twoDecimalPrice ? "股票" : "基金");
            activity.mStockNameText.setText(result.data.name + "(" + result.data.code + ")");
            activity.price = activity.formatPrice(result.data.price, activity.twoDecimalPrice ? 2 : 3);
            // stockCode carries the formatted change percent. Non-negative values get an explicit
            // plus, and negative ones keep their own minus.
            activity.stockCode = activity.formatPrice(result.data.updown_percent, activity.twoDecimalPrice ? 2 : 3) + "%";
            activity.mLatestPriceTv.setText(activity.price + "(" + (result.data.updown_percent >= 0 ? "+" : "") + activity.stockCode + ")");
            activity.mLatestPriceTv.setTextColor(result.data.updown_percent >= 0 ? activity.getResources().getColor(R.color.red) : activity.getResources().getColor(R.color.green));
            // The price field is overwritten only in limit mode and only on the load where
            // needRefresh is still true, so later refreshes keep the user's edit.
            if (activity.limitMode && activity.needRefresh) {
                activity.mPriceEt.setText(activity.price);
            }
            if (activity.twoDecimalPrice) {
                activity.mAddStockPriceTv.setText("0.01");
                activity.mReduceStockPriceTv.setText("0.01");
            } else {
                activity.mAddStockPriceTv.setText("0.001");
                activity.mReduceStockPriceTv.setText("0.001");
            }
            // lastPrice is parsed from the formatted text, so it holds the rounded price.
            activity.lastPrice = Double.parseDouble(activity.price);
            activity.upperLimitPrice = result.data.up_max_price;
            activity.lowerLimitPrice = result.data.down_max_price;
            // The sell response does not update holdMoney or stampTax.
            activity.fillOrderBook(result.data);
            activity.needRefresh = false;
        }
        activity.showContent();
    }
}
