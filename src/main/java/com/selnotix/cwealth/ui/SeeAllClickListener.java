/*
 * Toggle on the short-term bank details screen; the visibility of the activity's channelListView
 * is the only state, and the label and arrow icon are set to match it.
 */
package com.selnotix.cwealth.ui;

import android.view.View;

import com.selnotix.stock.R;

/**
 * "查看全部" of the short-term bank details: shows the sales channels, and hides them again on the
 * next tap ("收起").
 */
class SeeAllClickListener implements View.OnClickListener {
	final ShortBankDetailsActivity activity;

	SeeAllClickListener(ShortBankDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any state other than VISIBLE, INVISIBLE included, counts as hidden and expands the list.
		if (activity.channelListView.getVisibility() == View.VISIBLE) {
			// GONE rather than INVISIBLE, so the collapsed list takes no space.
			activity.channelListView.setVisibility(View.GONE);
			activity.seeAllText.setText(R.string.short_see_all);
			activity.seeAllIcon.setBackgroundResource(R.drawable.icon_sorting_down_720);
		} else {
			activity.channelListView.setVisibility(View.VISIBLE);
			activity.seeAllText.setText(R.string.short_see_less);
			activity.seeAllIcon.setBackgroundResource(R.drawable.icon_sorting_up_720);
		}
	}
}
