/*
 * Opens StockDetailsActivity for a tapped rank row. It maps the list position to an index in the
 * activity's stocks and passes that stock's key, derivative type, code, name and family as intent
 * extras.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnotix.cwealth.bean.portfolio.Stock;

class RankItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    RankItemClickListener(RankDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {

        // Positions 0 and 1 are ignored, so those rows never open details.
        if (position <= 0)
            return;
        if (position == 1)
            return;
        // width is the stock index, found as the list position minus initialCount; e.g. with
        // initialCount 2, position 5 selects stocks[3]. Positions below initialCount give a
        // negative value and are ignored.
        int width = position - activity.initialCount;
        if (width < 0)
            return;
        com.selnotix.cwealth.util.Logger2.verbose(RankDetailsActivity.logTag, (new StringBuilder())
                .append("tnt__ setOnItemClickListener position = ").append(position).append(" newPosition = ")
                .append(width).toString());
        Intent intent = new Intent(activity, StockDetailsActivity.class);
        Stock stock = (Stock) activity.stocks.get(width);
        intent.putExtra("uniq_key", stock.uniq_key);
        // prd_type is converted through NumberFormatter.toDerivativeType before it is passed on.
        intent.putExtra("DerivativeType",
                com.selnotix.cwealth.util.NumberFormatter.toDerivativeType(stock.prd_type));
        intent.putExtra("code_for_details", stock.code);
        intent.putExtra("name_for_details", stock.name);
        intent.putExtra("family_for_details", stock.family);
        com.selnotix.cwealth.util.Logger2.debug(RankDetailsActivity.logTag, "tnt__ stockdetails__ from rankDetails uniq_key = "
                + stock.uniq_key + " type = " + stock.prd_type + " code = " + stock.code + " name = "
                + stock.name + " family = " + stock.family);
        activity.startActivity(intent);

    }
    private final RankDetailsActivity activity;

}
