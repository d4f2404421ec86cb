/*
 * Turns a checked tab into a new chart by putting the chosen type into the intent and relaunching
 * the activity. Title and live updates are cancelled first, so the old instance stops getting
 * ticks.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView.ChartType;
import com.selnotix.cwealth.portfolio.quote.StockUpdateManager;
import com.selnotix.cwealth.portfolio.graphics.widgets.OnSlideTabCheckedListener;
import com.selnotix.cwealth.util.Logger2;

/**
 * A tab of the time-range bar was checked: the tab index is the code of the chart type to show.
 * The activity is started again for that type, so the chart, its data and the title updates are
 * set up anew.
 */
class SlideTabCheckedListener implements OnSlideTabCheckedListener {
	final TrendChartActivity activity;

	SlideTabCheckedListener(TrendChartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(int checkedId) {
		// The tab index is used as the enum ordinal, so tab order must match ChartType's
		// declaration order. An index past the last constant throws
		// ArrayIndexOutOfBoundsException.
		ChartType type = ChartType.values()[checkedId];
		Logger2.debug(TrendChartActivity.TAG, "onCheckedChanged::type = " + type);
		// Checking the type already shown is ignored, so the activity is not rebuilt for nothing.
		if (type == activity.chartType) {
			return;
		}
		StockUpdateManager.getInstance().cancelTitleUpdate();
		StockUpdateManager.getInstance().cancelLiveUpdate();
		// recreate() keeps this same intent, so the new instance reads the chosen type from the
		// "ChartType" extra.
		activity.getIntent().putExtra("ChartType", type);
		activity.recreate();
	}
}
