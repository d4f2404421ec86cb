/*
 * Feeds each touch on a list row to the header's horizontal scroll view so rows and header move
 * together. It claims the touch only when the move is mainly sideways.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.selnotix.stock.R;

class StockListHorizontalScrollTouchListener implements View.OnTouchListener {
	final NewStockListFragment listFragment;
	private float lastX;
	private float lastY;

	StockListHorizontalScrollTouchListener(NewStockListFragment fragment) {
		listFragment = fragment;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		// Deltas are measured from the previous event this listener saw. The first event is
		// compared against 0,0.
		float deltaX = event.getX() - this.lastX;
		float deltaY = event.getY() - this.lastY;
		this.lastX = event.getX();
		this.lastY = event.getY();
		// The scroll view is found by id on every event, so the header view must contain hs_view.
		HorizontalScrollView scrollView = (HorizontalScrollView) listFragment.headerView.findViewById(R.id.hs_view);
		scrollView.onTouchEvent(event);
		// consume the event when the move is more horizontal than vertical
		return Math.abs(deltaX) - Math.abs(deltaY) > 0.0F;
	}
}
