package com.selnotix.cwealth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * One group of provinces on the region preference screen: a grid that takes the full height of its
 * rows, so the five groups stack in one scrolling page.
 */
public class GridViewForRegion extends GridView {

	public GridViewForRegion(Context context) {
		super(context);
	}

	public GridViewForRegion(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewForRegion(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
