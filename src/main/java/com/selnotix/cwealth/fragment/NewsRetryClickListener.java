/*
 * On a click, resends the request object given at construction through the news fragment, after
 * switching it to content-only and then showing its loading indicator; the same request instance
 * is sent again on every click.
 */
package com.selnotix.cwealth.fragment;

import android.view.View;

import com.android.volley.Request;
import com.selnotix.cwealth.util.Logger2;

class NewsRetryClickListener implements View.OnClickListener {

    final Request request;

    final NewsFragment fragment;


    /* package */NewsRetryClickListener(NewsFragment fragment,Request request) {
        this.fragment = fragment;
        this.request = request;
    }
    @Override
	public void onClick(View v) {
		Logger2.verbose(NewsFragment.TAG3, "loadAgainTextView onClick");
		fragment.showContentOnly();
		fragment.showLoading();
		fragment.sendRequest(request);
	}
}
