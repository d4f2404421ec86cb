/*
 * Opens the internet product details activity for a tapped row, passing the item's prd_key under
 * the extra key "internet_prd_key"; nothing happens while orderList is null.
 */
package com.selnotix.cwealth.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selnotix.cwealth.ui.ShortInternetDetailsActivity;
import com.selnotix.cwealth.util.Logger2;

class ShortInternetItemClickListener implements AdapterView.OnItemClickListener{

	final ShortInternetFragment fragment;

    /* package */ShortInternetItemClickListener(ShortInternetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onItemClick(AdapterView <?> adapterView , View view , int position , long id) {
		Logger2.info(ShortInternetFragment.TAG, "onItemClick position = " + position);
		if (fragment .orderList != null) {
			// Position 0 and positions above the list size are ignored; the list index is position
			// minus fragment.state, so with state 1 a tap at position 3 opens item 2.
			if (position == 0) {
				return;
            }
			if (position > fragment.orderList.size()) {
				return;
			}
			Intent intent = new Intent(fragment.getActivity(), ShortInternetDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("internet_prd_key", fragment.orderList.get(position - fragment.state).prd_key);
			intent.putExtras(bundle);
			fragment.getActivity().startActivity(intent);
			
		}
		
	}

}
