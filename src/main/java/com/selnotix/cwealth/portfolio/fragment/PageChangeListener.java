/*
 * Keeps two page indicator views in step with a ViewPager. On each page selection, even positions
 * turn the first indicator red and odd positions the second. The other indicator gets the white
 * drawable.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.support.v4.view.ViewPager;

import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final MarketFragment fragment;

	PageChangeListener(MarketFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		Logger2.info(MarketFragment.TAG,
				"onPageSelected::" + "position = " + position);
		// Example: position 3 gives 3 % 2 == 1, so the second indicator turns red. Only positions
		// from 0 upward hit a branch, because a negative value gives -1.
		if (position % 2 == 0) {
			fragment.firstIndicator
					.setBackgroundResource(R.drawable.red_indicator);
			fragment.secondIndicator
					.setBackgroundResource(R.drawable.white_indicator);
		} else if (position % 2 == 1) {
			fragment.firstIndicator
					.setBackgroundResource(R.drawable.white_indicator);
			fragment.secondIndicator
					.setBackgroundResource(R.drawable.red_indicator);
		}
	}
}
