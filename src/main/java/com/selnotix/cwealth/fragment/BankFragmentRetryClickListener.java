/*
 * Click handler for the reload control. It keeps the request it was built with and, on each click,
 * returns the fragment to its content view, shows the loading indicator and resends that same
 * request object.
 */
package com.selnotix.cwealth.fragment;

import android.view.View;

import com.android.volley.Request;
import com.selnotix.cwealth.util.Logger2;

class BankFragmentRetryClickListener implements View.OnClickListener {

    final BankFragment fragment;
    final Request request;

    BankFragmentRetryClickListener(BankFragment fragment,Request request)
    {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onClick(View v) {

        Logger2.verbose(BankFragment.TAG2, "loadAgainTextView onClick");

        fragment.showContentOnly();

        fragment.showLoading();

        fragment.sendRequest(request);
    };
};
