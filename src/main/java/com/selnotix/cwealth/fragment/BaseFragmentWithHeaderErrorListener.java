/*
 * Volley error callback for fragments with a header that logs the error under
 * BaseFragmentWithHeader.TAG and does nothing else, so the header and fragment state stay as they
 * were.
 */
package com.selnotix.cwealth.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

class BaseFragmentWithHeaderErrorListener implements Response.ErrorListener{

    final BaseFragmentWithHeader header;

    BaseFragmentWithHeaderErrorListener(BaseFragmentWithHeader header){

        this.header = header;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger2.warn(BaseFragmentWithHeader.TAG, "onErrorResponse::error = " + error);
    }
};
