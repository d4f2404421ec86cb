/*
 * Puts a plain ListView under the refresh header and allows a pull only when the list is at its
 * top.
 */
package com.selnotix.cwealth.widget.refreshbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.selnotix.cwealth.widget.refreshbase.PullRefreshView;

/**
 * A ListView with the pull-down refresh header; rows, headers and adapters go to
 * getRefreshableView().
 */
public class PullToRefreshListView extends PullRefreshView<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView list = getRefreshableView();
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            // An empty list, or one not yet laid out, counts as at its top.
            return true;
        }
        View first = list.getChildAt(0);
        // With top padding 8, a first row whose top is at 8 allows the pull; scrolled by one
        // pixel, its top is 7 and the pull is refused.
        return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Goes to the inner ListView, because this container has no scroll listener of its own.
        getRefreshableView().setOnScrollListener(listener);
    }
}
