/*
 * Volley error callback for the login request that logs the failure and calls showLoginError with
 * null as the message.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

class LoginErrorListener implements Response.ErrorListener {
    final LoginActivity activity;

    LoginErrorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger2.verbose("LoginActivity", "login.json.php onErrorResponse");
        activity.showLoginError(null);
    }

}
