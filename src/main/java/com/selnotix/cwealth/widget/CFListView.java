/*
 * Uses the same measure override as CFGridView, applied to a ListView; the constructors add
 * nothing.
 */
package com.selnotix.cwealth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that takes the full height of its rows, for lists placed inside a ScrollView (the
 * scroll view scrolls, the list does not).
 */
public class CFListView extends ListView {

	public CFListView(Context context) {
		super(context);
	}

	public CFListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CFListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by two leaves room for the mode bits of the spec; AT_MOST with this bound
		// lets the list report the summed height of its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
