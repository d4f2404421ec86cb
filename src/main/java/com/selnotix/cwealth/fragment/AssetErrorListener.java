/*
 * Handles a failed asset request by logging the Volley error and handing control to the fragment's
 * handleRequestFailed, the same failure path that a nonzero response status takes.
 */
package com.selnotix.cwealth.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.selnotix.cwealth.util.Logger2;

class AssetErrorListener implements Response.ErrorListener {

    final AssetFragment fragment;

    AssetErrorListener(AssetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger2.error(AssetFragment.logTag, "error = " + error.toString());
        fragment.handleRequestFailed();
    }

}
