/*
 * Receives the parsed bank page result from Volley and routes it by status code. Zero marks the
 * fragment loaded, shows its content and passes the result to handleResponse. Any other status
 * shows the error state with the page request.
 */
package com.selnotix.cwealth.fragment;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.BankFragmentPageRawResult;
import com.selnotix.cwealth.util.Logger2;

class BankFragmentLoadListener implements Response.Listener<BankFragmentPageRawResult> {

    final BankFragment fragment;

    BankFragmentLoadListener(BankFragment fragment)
    {
        this.fragment = fragment;
    }

    public void handlePageResult(BankFragmentPageRawResult result)
    {
        Logger2.info(BankFragment.TAG2, "----onResponse----" );

        // Only status 0 counts as success, and isLoaded is set only on this path; showContent runs
        // before handleResponse.
        if(result.status==0)
        {
            fragment.isLoaded=true;

            fragment.showContent();

            fragment.handleResponse(result);
        }
        else
        {
            Logger2.warn(BankFragment.TAG2, "onResponse ______ response error.");
            fragment.showErrorState(fragment.pageRequest);
        }
    }

    @Override
    public void onResponse(BankFragmentPageRawResult response) {

        handlePageResult(response);
    }
}
