/*
 * Opens the fund details activity for a tapped row, passing the item's fund_code under the extra
 * key "internet_prd_key"; nothing happens while orderList is null.
 */
package com.selnotix.cwealth.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selnotix.cwealth.ui.ShortFundDetailsActivity;
import com.selnotix.cwealth.util.Logger2;

class ShortFundItemClickListener implements AdapterView.OnItemClickListener{

	final ShortFundFragment fragment;

    /* package */ShortFundItemClickListener(ShortFundFragment fragment) {
		this.fragment = fragment;
	}

    @Override
	public void onItemClick(AdapterView <?> adapterView , View view , int position , long id) {
		Logger2.info(ShortFundFragment.TAG, "onItemClick position = "  + position);
		if (fragment .orderList != null) {
			// Position 0 and positions above the list size are ignored; the list index is position
			// minus fragment.state, so with state 1 a tap at position 3 opens item 2.
			if (position == 0) {
				return;
            }
			if (position > fragment.orderList.size()) {
				return;
			}
			Intent intent = new Intent(fragment.getActivity(), ShortFundDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("internet_prd_key", fragment.orderList.get(position - fragment.state).fund_code);
			intent.putExtras(bundle);
			fragment.getActivity().startActivity(intent);
			
		}
		
	}

}
