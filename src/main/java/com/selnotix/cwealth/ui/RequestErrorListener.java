/*
 * Logs a failed Volley request from BaseActivity at debug level, using the error's string form.
 * Nothing on screen changes and no retry is made.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

class RequestErrorListener implements Response.ErrorListener {
    
    final BaseActivity activity;

    RequestErrorListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
            Logger2.d("BaseActivity", "response error = " + error);
    }
}
