/*
 * Keeps the renderer's interactive window size equal to the measured size of the chart area.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import android.view.ViewTreeObserver;

/**
 * Records the measured size of the chart area before it is drawn and passes it to GLRenderer as
 * the size of the interactive chart window.
 */
class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final TrendChartActivity activity;

	PreDrawListener(TrendChartActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		// Runs before every draw of the view tree, so the stored size follows layout changes.
		activity.viewWidth = activity.trendChartOuter.getMeasuredWidth();
		activity.viewHeight = activity.trendChartOuter.getMeasuredHeight();
		// The size is set through a static method, so it is shared by every GLRenderer and not
		// held per view.
		GLRenderer.setDynamicWindowSize(activity.viewWidth, activity.viewHeight);
		// Returning true lets the current draw go ahead.
		return true;
	}
}
