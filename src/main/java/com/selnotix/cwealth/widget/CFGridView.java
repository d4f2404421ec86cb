/*
 * Changes only onMeasure; every constructor passes straight through to GridView.
 */
package com.selnotix.cwealth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that takes the full height of all its rows, for grids placed inside a ScrollView
 * (the scroll view scrolls, the grid does not).
 */
public class CFGridView extends GridView {

	public CFGridView(Context context) {
		super(context);
	}

	public CFGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CFGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 keeps the size clear of the two mode bits of a MeasureSpec. With
		// AT_MOST the grid measures to the height of all its rows, and the width spec is passed on
		// unchanged.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
