/*
 * Opens the bank product details activity for a tapped row, passing the item's prd_key under the
 * extra key "internet_prd_key"; nothing happens while orderList is null.
 */
package com.selnotix.cwealth.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selnotix.cwealth.ui.ShortBankDetailsActivity;
import com.selnotix.cwealth.util.Logger2;

class ShortBankItemClickListener implements AdapterView.OnItemClickListener{

	final ShortBankFragment fragment;

    /* package */ShortBankItemClickListener(ShortBankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onItemClick(AdapterView <?> adapterView , View view , int position , long id) {
		Logger2.info(ShortBankFragment.TAG, "onItemClick position = " + position);
		if (fragment .orderList != null) {
			// Position 0 and positions above the list size are ignored; the list index is position
			// minus fragment.state, so with state 1 a tap at position 3 opens item 2.
			if (position == 0) {
				return;
            }
			if (position > fragment.orderList.size()) {
				return;
			}
			Intent intent = new Intent(fragment.getActivity(), ShortBankDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("internet_prd_key", fragment.orderList.get(position - fragment.state).prd_key);
			intent.putExtras(bundle);
			fragment.getActivity().startActivity(intent);
			
		}
		
	}

}
