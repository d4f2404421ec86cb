/*
 * Changes only how the view measures its height. The styling in init is opt-in, because no
 * constructor calls it.
 */
package com.selnotix.cwealth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that takes the full height of its rows, for lists placed inside a
 * ScrollView. init() drops the default group arrow and the dividers, so the rows draw their own.
 */
public class CFExpandableListView extends ExpandableListView {

	public CFExpandableListView(Context context) {
		super(context);
	}

	public CFExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CFExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init() {
		setGroupIndicator(null);
		setChildIndicator(null);
		setDivider(null);
		setChildDivider(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This is the largest size a MeasureSpec can carry: its top two bits hold the mode, so the
		// size is shifted down to 536870911. With AT_MOST the list takes the height of all its
		// rows instead of being limited to the scroll view's height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
