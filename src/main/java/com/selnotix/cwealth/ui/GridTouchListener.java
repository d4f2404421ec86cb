/*
 * Toggles the methods table's visibility from raw touch events instead of a click listener. The
 * label and arrow icon are switched together with it.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.selnotix.stock.R;

/**
 * "查看全部" of the internet product details: lifting the finger shows the methods table, and hides
 * it again on the next touch ("收起").
 */
class GridTouchListener implements View.OnTouchListener {
	final ShortInternetDetailsActivity activity;

	GridTouchListener(ShortInternetDetailsActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the finger lifting toggles the table, so one tap flips it exactly once.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (activity.gridListView.getVisibility() == View.VISIBLE) {
				activity.gridListView.setVisibility(View.GONE);
				activity.seeAllText.setText(R.string.short_see_all);
				activity.seeAllIcon.setBackgroundResource(R.drawable.icon_sorting_down_720);
			} else {
				activity.gridListView.setVisibility(View.VISIBLE);
				activity.seeAllText.setText(R.string.short_see_less);
				activity.seeAllIcon.setBackgroundResource(R.drawable.icon_sorting_up_720);
			}
		}
		// Returning true for every event, ACTION_DOWN included, is what makes the view receive the
		// later ACTION_UP. It also means no click listener on this view ever fires.
		return true;
	}
}
