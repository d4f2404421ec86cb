/*
 * Logs a failed user-screen request, tagged with the requestTag given at construction so that one
 * class can serve several requests; it changes no fragment state.
 */
package com.selnotix.cwealth.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.selnotix.cwealth.util.Logger2;

class UserErrorListener implements Response.ErrorListener {

    final UserFragment fragment;

    final String requestTag;

    UserErrorListener(UserFragment fragment, String requestTag) {
        this.fragment = fragment;
        this.requestTag = requestTag;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger2.error(UserFragment.LOG_TAG, requestTag + " onErrorResponse");
    }

}
