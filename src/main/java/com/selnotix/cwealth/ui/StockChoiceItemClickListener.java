/*
 * Opens the trading screen in buy mode for the tapped search result, then finishes the search
 * screen.
 */
package com.selnotix.cwealth.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnotix.cwealth.bean.business.StockChoiceData;
import com.selnotix.cwealth.util.Logger2;

class StockChoiceItemClickListener implements AdapterView.OnItemClickListener {

    final StockChoiceActivity activity;

    StockChoiceItemClickListener(StockChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, StockBusinessActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a trading screen already on the back stack and delivers
        // the intent to it, instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("sell_or_buy", "buy");
        // position indexes activity.stockList, which must match what the adapter shows. The
        // response listener sets both from the same data.
        intent.putExtra("uniq_key", ((StockChoiceData) activity.stockList.get(position)).uniq_key);
        Logger2.log(StockChoiceActivity.TAG, "uniq_key" + ((StockChoiceData) activity.stockList.get(position)).uniq_key);
        intent.putExtra("is_fast_buy_back", "fast_buy_back");
        activity.startActivity(intent);
        activity.finish();
    }
}
