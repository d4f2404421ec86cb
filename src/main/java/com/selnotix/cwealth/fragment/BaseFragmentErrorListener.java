/*
 * Volley error callback for the base fragment that only writes the error to the log under
 * BaseFragment.TAG. It changes no view and starts no retry.
 */
package com.selnotix.cwealth.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

class BaseFragmentErrorListener implements Response.ErrorListener{

    final BaseFragment fragment;

    BaseFragmentErrorListener(BaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger2.warn(BaseFragment.TAG, "onErrorResponse::error = " + error);
    }
};
