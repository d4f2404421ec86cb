/*
 * Records the selected tab index on the activity and swaps in that tab's fragment.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.widget.OnTabSelectedListener;

class HotStockTabListener implements OnTabSelectedListener {
	final HotStockActivity	activity;

	HotStockTabListener(HotStockActivity hotStockActivity) {
		activity = hotStockActivity;
	}

	@Override
	public void onTabSelected(int index) {
		// 赋值当前的position
		activity.currentIndex = index;
		// 更改Fragment
		activity.switchFragment(index);
	}
}
