/*
 * Only logs a failed logout request as an error under AccountInfoActivity's tag. No UI state
 * changes, and the VolleyError itself is not written to the log.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

class LogoutErrorListener implements Response.ErrorListener {
    
    final AccountInfoLoader owner;
    
    LogoutErrorListener(final AccountInfoLoader owner) {
        this.owner = owner;
    }
    
    @Override
    public void onErrorResponse(VolleyError arg0) {
        Logger2.e(AccountInfoActivity.TAG, "logout.json.php onErrorResponse");
    }
}
