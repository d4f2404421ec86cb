/*
 * Opens InternetDetailsActivity for a tapped product and passes four of its string fields as
 * extras in a Bundle.
 */
package com.selnotix.cwealth.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selnotix.cwealth.bean.InternetFinancialProduct;

class InternetProductItemClickListener implements AdapterView.OnItemClickListener {
    final InternetFinancialProductListActivity activity;

    InternetProductItemClickListener(InternetFinancialProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows 0 and 1 are not products and do nothing. From row 2 on, the product index is the
        // position minus 2, so position 2 opens products[0] and position 5 opens products[3].
        if (position > 1) {
            Intent intent = new Intent(activity, InternetDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("cash_floor_details",
                    ((InternetFinancialProduct) activity.products.get(position - 2)).cash_floor_details);
            // liquidate_details travels under the key "liquidate", not under its field name, so a
            // reader must use that key.
            bundle.putString("liquidate", ((InternetFinancialProduct) activity.products.get(position - 2)).liquidate_details);
            bundle.putString("name", ((InternetFinancialProduct) activity.products.get(position - 2)).name);
            bundle.putString("fund", ((InternetFinancialProduct) activity.products.get(position - 2)).fund);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
