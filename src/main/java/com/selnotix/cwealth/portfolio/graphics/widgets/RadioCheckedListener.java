/*
 * Forwards a user's tab change to the strip's slideTabListener, then slides the base line to the
 * new tab; with no listener set, nothing moves.
 */
package com.selnotix.cwealth.portfolio.graphics.widgets;

import android.widget.RadioGroup;

class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
	RadioCheckedListener(TrendChartActivitySlideTabs parent) {
		tabs = parent;
	}

	final TrendChartActivitySlideTabs tabs;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(tabs.slideTabListener != null) {
			tabs.slideTabListener.onCheckedChanged(checkedId);
			tabs.moveBaseLine(checkedId);
		}
	}

}
