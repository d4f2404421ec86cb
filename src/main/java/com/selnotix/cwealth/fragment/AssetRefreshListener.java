/*
 * Connects the scroll view's pull-to-refresh gesture to the asset fragment. A pull down
 * re-requests the current asset with the source label "pull_down" and false as the second
 * argument, while a pull up does nothing.
 */
package com.selnotix.cwealth.fragment;

import android.widget.ScrollView;

import com.selnotix.cwealth.widget.refreshbase.PullRefreshView;
import com.selnotix.cwealth.widget.refreshbase.RefreshListener;

class AssetRefreshListener implements RefreshListener<ScrollView> {

    final AssetFragment fragment;

    AssetRefreshListener(AssetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullRefreshView<ScrollView> refreshView) {
        fragment.requestCurrentAsset("pull_down", false);
    }

    @Override
    public void onPullUpToRefresh(PullRefreshView<ScrollView> refreshView) {
    }

}
