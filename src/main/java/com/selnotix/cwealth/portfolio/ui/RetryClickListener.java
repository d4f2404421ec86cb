/*
 * Click listener for the retry text on the rank details screen. It switches the activity back to
 * its content state, then to its loading state, and then sends the stored request again.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.view.View;

import com.android.volley.Request;
import com.selnotix.cwealth.util.Logger2;

    class RetryClickListener implements View.OnClickListener {
        final RankDetailsActivity activity;
        final Request request;
        RetryClickListener(RankDetailsActivity activity, Request request){
            this.activity = activity;
            this.request = request;
        }
        @Override
        public void onClick(View v) {
            Logger2.verbose(RankDetailsActivity.logTag,"tnt__ loadAgainTextView onClick");
            activity.showContentState();
            activity.showLoadingState();
            activity.sendRequest(request);
        }
    }
