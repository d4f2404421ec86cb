/*
 * Handles a failed anonymous registration by calling UserNetService.initialize() and logging the
 * Volley error under the BackNetServe tag.
 */
package com.selnotix.cwealth.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

final class AnonymousRegisterErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        UserNetService.initialize();
        Logger2.error("BackNetServe", "anonymousUserRegister" + " error = " + error);
    }
}
