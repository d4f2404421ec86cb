/*
 * Callbacks given the PullRefreshView whose pull gesture was released.
 */
package com.selnotix.cwealth.widget.refreshbase;

import android.view.View;

/**
 * Told when the user pulls a PullRefreshView far enough and lets go.
 */
public interface RefreshListener<V extends View> {

    void onPullDownToRefresh(PullRefreshView<V> refreshView);

    void onPullUpToRefresh(PullRefreshView<V> refreshView);
}
