/*
 * Retries the stock guide page after an error: it hides the error view, shows the loading view and
 * resends the fragment's stored pageRequest, so pageRequest must already be set when this is
 * clicked.
 */
package com.selnotix.cwealth.fragment;

import android.view.View;

import com.selnotix.cwealth.util.Logger2;

class LoadAgainClickListener implements View.OnClickListener {

    final StockGuideFragment fragment;

    LoadAgainClickListener(StockGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Logger2.info(StockGuideFragment.TAG6, "loadAgainTextView onClick");
        fragment.hideErrorView();
        fragment.showLoadingView();
        fragment.sendRequest(fragment.pageRequest);
    }
}
