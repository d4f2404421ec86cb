/*
 * setup must run first: it stores the Activity used for colours and builds the tab views. Until
 * then tabs is empty, so setCheckedTab does nothing. The checked state lives in checkedIndex and
 * in the tab colours, and only setCheckedTab writes both. A tap goes through setCheckedTab and
 * then reaches the listener.
 */
package com.selnotix.cwealth.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnotix.stock.R;

/**
 * A row of equal-width text tabs, one of them checked (red text, and an underline when the bar is
 * set up with one). A tap checks the tab and tells the listener its index.
 */
public class CFSwitchTabs extends LinearLayout {

	private Activity activity;
	private TextView[] tabs = new TextView[0];
	private boolean showLine;
	/**
	 * -1 means no tab is checked. setup resets it to -1, so after setup the caller chooses the
	 * first checked tab.
	 */
	private int checkedIndex = -1;
	private OnTabSelectedListener listener;

	public CFSwitchTabs(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public CFSwitchTabs(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Builds one tab per title inside this bar; tabsView is the layout the bar was inflated in.
	 */
	public void setup(Activity activity, View tabsView, String[] titles, boolean showLine) {
		this.activity = activity;
		this.showLine = showLine;
		// Calling setup again replaces all earlier tabs.
		removeAllViews();
		tabs = new TextView[titles.length];
		for (int i = 0; i < titles.length; i++) {
			final int index = i;
			TextView tab = new TextView(activity);
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			// The vertical padding is in raw pixels, not dp.
			tab.setPadding(0, 20, 0, 20);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Colours are updated before the listener runs, and tapping the tab that is
					// already checked still notifies the listener.
					setCheckedTab(index);
					if (listener != null) {
						listener.onTabSelected(index);
					}
				}
			});
			// Width 0 with weight 1 shares the row equally; three tabs each get a third.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			tabs[i] = tab;
		}
		checkedIndex = -1;
	}

	public void setTabCheckedChangeListener(OnTabSelectedListener listener) {
		this.listener = listener;
	}

	public int getCheckedTab() {
		return checkedIndex;
	}

	/**
	 * Marks the tab at index as checked without telling the listener.
	 */
	public void setCheckedTab(int index) {
		// An index out of range, or any index before setup, leaves the state unchanged.
		if (index < 0 || index >= tabs.length) {
			return;
		}
		checkedIndex = index;
		int checked = activity.getResources().getColor(R.color.stock_red);
		int normal = activity.getResources().getColor(R.color.dark_gray);
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == index ? checked : normal);
			if (showLine) {
				// Resource 0 clears the background of the unchecked tabs; without showLine the
				// backgrounds are never touched.
				tabs[i].setBackgroundResource(i == index ? R.drawable.red_indicator : 0);
			}
		}
	}
}
