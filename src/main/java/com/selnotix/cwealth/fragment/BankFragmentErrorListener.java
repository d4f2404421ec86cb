/*
 * Volley error callback for a bank fragment page request. It logs the error and switches the
 * fragment to its error state, handing over the fragment's pageRequest so the retry control can
 * resend it.
 */
package com.selnotix.cwealth.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

class BankFragmentErrorListener implements Response.ErrorListener{

    final BankFragment fragment;

    BankFragmentErrorListener(BankFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger2.warn(BankFragment.TAG2, "onErrorResponse::error = " + error);

        fragment.showErrorState(fragment.pageRequest);

    }
};
