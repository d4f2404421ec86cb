/*
 * Opens the stock details screen when a rank-list row is tapped. It maps the list position to an
 * entry in the fragment's stockList and passes that stock's identity as intent extras.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnotix.cwealth.bean.portfolio.Stock;
import com.selnotix.cwealth.portfolio.ui.StockDetailsActivity;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NumberFormatter;

class RankItemClickListener implements AdapterView.OnItemClickListener {
    final RankBaseFragment fragment;

    RankItemClickListener(RankBaseFragment rankBaseFragment) {
        this.fragment = rankBaseFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Logger2.v(RankBaseFragment.TAG, "tnt__ setOnItemClickListener position = " + i);
        // Positions 0 and 1 are ignored. A larger position is shifted by headerCount, and a
        // negative result is ignored too: with headerCount 2, position 5 opens stockList entry 3.
        if (i > 0 && i != 1) {
            int newPosition = i - this.fragment.headerCount;
            if (newPosition >= 0) {
                Logger2.v(RankBaseFragment.TAG, "tnt__ setOnItemClickListener position = " + i + " newPosition = " + newPosition);
                Intent intent = new Intent(this.fragment.activity, StockDetailsActivity.class);
                // The shifted index must stay below stockList's size, so headerCount has to match
                // the rows the list shows above the data.
                Stock stock = this.fragment.stockList.get(newPosition);
                intent.putExtra("uniq_key", stock.uniq_key);
                // The product type is converted to a derivative type first; the other extras are
                // copied from the stock's fields as they are.
                intent.putExtra("DerivativeType", NumberFormatter.toDerivativeType(stock.prd_type));
                intent.putExtra("code_for_details", stock.code);
                intent.putExtra("name_for_details", stock.name);
                intent.putExtra("family_for_details", stock.family);
                Logger2.d(RankBaseFragment.TAG, "tnt__ stockdetails__ from rankDetails uniq_key = " + stock.uniq_key + " type = " + stock.prd_type + " code = " + stock.code + " name = " + stock.name + " family = " + stock.family);
                this.fragment.activity.startActivity(intent);
            }
        }
    }
}
