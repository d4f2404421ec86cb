/*
 * Opens a tapped product's details in WebViewActivity, passing the product's id under the
 * "details_id" extra.
 */
package com.selnotix.cwealth.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selnotix.cwealth.ui.WebViewActivity;

class BankFinancialItemClickListener implements AdapterView.OnItemClickListener {

    final BankFinancialFragment fragment;

    BankFinancialItemClickListener(BankFinancialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of the products index, so position 1 reads
        // products.get(0) and position 2 reads products.get(1).
        String detailsId = fragment.products.get(position - 1).data.id;

        Intent webIntent = new Intent(fragment.activity, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("details_id", detailsId);
        webIntent.putExtras(bundle);
        fragment.startActivity(webIntent);
    }
}
