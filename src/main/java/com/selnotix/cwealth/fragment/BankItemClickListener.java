/*
 * Opens a tapped bank product in WebViewActivity with its id under "details_id". For the FINANCE
 * app type only the id is passed. Any other app type also adds "from" set to "from_main".
 */
package com.selnotix.cwealth.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selnotix.cwealth.App;
import com.selnotix.cwealth.data.AppConstants;
import com.selnotix.cwealth.ui.WebViewActivity;
import com.selnotix.cwealth.util.Logger2;

class BankItemClickListener implements AdapterView.OnItemClickListener {

    final BankFragment fragment;

    BankItemClickListener(BankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger2.verbose(BankFragment.TAG2, "BankContentListView_item_........." + position);
        Intent webIntent = new Intent(fragment.activity, WebViewActivity.class);
        Bundle bundle = new Bundle();
        if (AppConstants.APP_TYPE == App.AppType.FINANCE) {
            // Here the position indexes bankProducts directly, so position 0 is the first product,
            // unlike BankFinancialItemClickListener, which subtracts one.
            bundle.putString("details_id", fragment.bankProducts.get(position).id);
            webIntent.putExtras(bundle);
        } else {
            bundle.putString("details_id", fragment.bankProducts.get(position).id);
            bundle.putString("from", "from_main");
            webIntent.putExtras(bundle);
        }
        fragment.startActivity(webIntent);
    }

}
