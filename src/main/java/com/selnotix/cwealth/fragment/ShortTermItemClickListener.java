/*
 * Opens a tapped short-term product in ShortInternetDetailsActivity, keyed by the product's
 * prd_key under the "internet_prd_key" extra. The grid position indexes shortTermProducts
 * directly, so position 0 is the first product, and that list must stay in the same order as the
 * grid.
 */
package com.selnotix.cwealth.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selnotix.cwealth.ui.ShortInternetDetailsActivity;
import com.selnotix.cwealth.util.Logger2;

class ShortTermItemClickListener implements AdapterView.OnItemClickListener {

    final BankFragment fragment;

    ShortTermItemClickListener(BankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger2.verbose(BankFragment.TAG2, "ShortTermContentGridView_item_........." + position);

        Intent webIntent = new Intent(fragment.activity, ShortInternetDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("internet_prd_key", fragment.shortTermProducts.get(position).prd_key);
        webIntent.putExtras(bundle);
        fragment.startActivity(webIntent);
    }
}
