/*
 * Holds the failed request and, on a tap, resends it after putting the fragment into its loading
 * state.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.view.View;

import com.android.volley.Request;
import com.selnotix.cwealth.util.Logger2;

/**
 * The retry link of the rank list's error layout: shows the loading view and sends the failed
 * request again.
 */
class RetryClickListener2 implements View.OnClickListener {
    final RankBaseFragment fragment;
    final Request<?> request;

    RetryClickListener2(RankBaseFragment fragment, Request<?> request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        Logger2.verbose(RankBaseFragment.TAG, "tnt__ reloadButton onClick");
        fragment.showLoadingView();
        // Set before sendRequest, so the flag is already true when any reply or error comes back.
        fragment.refreshing = true;
        fragment.sendRequest(request);
    }
}
