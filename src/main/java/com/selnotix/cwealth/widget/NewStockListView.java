/*
 * Keeps the horizontally scrolling column area of each visible row at the same offset as the list
 * header. Scrolling the header therefore moves every on-screen row with it.
 */
package com.selnotix.cwealth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import com.selnotix.stock.R;

/**
 * New-stock list whose rows each hold a horizontal scroll area (hs_view) that follows the
 * header's scroll position, so the columns of every row stay under their titles.
 */
public class NewStockListView extends ListView {

	public NewStockListView(Context context) {
		super(context);
	}

	public NewStockListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewStockListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Scrolls the column area of every row on screen to the header's position (x, y).
	 * firstVisibleItem is the adapter position of the first child.
	 */
	public void syncScroll(int firstVisibleItem, int x, int y) {
		// Only rows currently attached as children are moved; rows that scroll into view later
		// keep their own offset until the next call.
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			View scroll = row.findViewById(R.id.hs_view);
			if (scroll instanceof HorizontalScrollView) {
				scroll.scrollTo(x, y);
			}
		}
	}
}
