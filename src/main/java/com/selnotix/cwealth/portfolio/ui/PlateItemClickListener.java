/*
 * Opens StockDetailsActivity for a tapped row of the plate details list. It passes the row's
 * uniq_key and its prd_type converted by NumberFormatter.toDerivativeType. The Rank and
 * Index_up_down types read rows from rankResult, and Plate reads them from stockResult. Any other
 * type ignores the tap.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NumberFormatter;

class PlateItemClickListener implements AdapterView.OnItemClickListener {
    final PlateDetailsActivity activity;

    PlateItemClickListener(PlateDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Logger2.warn(PlateDetailsActivity.TAG, "position = " + position);
        if (activity.type == PlateDetailsActivity.Type.Rank || activity.type == PlateDetailsActivity.Type.Index_up_down) {
            Intent intent = new Intent(activity, StockDetailsActivity.class);
            // The list index is the tapped position minus activity.loadCount. For example, with
            // loadCount 1, position 3 opens the item at index 2.
            intent.putExtra("uniq_key", activity.rankResult.list.get(position - activity.loadCount).uniq_key);
            intent.putExtra("DerivativeType", NumberFormatter.toDerivativeType(activity.rankResult.list.get(position - activity.loadCount).prd_type));
            activity.startActivity(intent);
        } else if (activity.type == PlateDetailsActivity.Type.Plate) {
            Intent intent = new Intent(activity, StockDetailsActivity.class);
            // This is the same offset as the rank branch, applied to stockResult.list, which
            // PlateStockResponseListener fills.
            intent.putExtra("uniq_key", activity.stockResult.list.get(position - activity.loadCount).uniq_key);
            intent.putExtra("DerivativeType", NumberFormatter.toDerivativeType(activity.stockResult.list.get(position - activity.loadCount).prd_type));
            activity.startActivity(intent);
        }
    }
}
