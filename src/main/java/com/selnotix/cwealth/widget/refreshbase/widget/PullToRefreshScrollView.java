/*
 * Wraps a plain ScrollView with the refresh header. A pull can start only while the scroll view is
 * not scrolled at all.
 */
package com.selnotix.cwealth.widget.refreshbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.selnotix.cwealth.widget.refreshbase.PullRefreshView;

/**
 * A ScrollView with the pull-down refresh header; the page content is added to
 * getRefreshableView().
 */
public class PullToRefreshScrollView extends PullRefreshView<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        // Any offset, even one pixel, leaves the gesture with the ScrollView.
        return getRefreshableView().getScrollY() == 0;
    }
}
