/*
 * Volley error callback for an account-info request that logs the stored description plus
 * "onErrorResponse" under AccountInfoActivity's tag and has no other effect.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

class AccountInfoErrorListener implements Response.ErrorListener {
    final AccountInfoActivity activity;
    /**
     * Prefix for the logged message; only the log output depends on it.
     */
    final String description;

    AccountInfoErrorListener(AccountInfoActivity activity, String description) {
        this.activity = activity;
        this.description = description;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger2.error(AccountInfoActivity.TAG, description + " onErrorResponse");
    }
}
