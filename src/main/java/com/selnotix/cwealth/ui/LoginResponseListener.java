/*
 * Volley success callback for one login request, built with the account and password that were
 * sent. Status 0 stores the result and both credentials on the activity and saves them. Status 1
 * calls sendLoginRequest again, and any other status shows the server's msg as the login error.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.LoginRawResult;
import com.selnotix.cwealth.util.Logger2;

class LoginResponseListener implements Response.Listener{
    final LoginActivity activity;
    /**
     * Credentials captured when the request was made, so later edits to the inputs do not change
     * what is stored or saved.
     */
    final String account;
    final String password;

    LoginResponseListener(LoginActivity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    public void handleResult(LoginRawResult result) {
        Logger2.verbose("LoginActivity", "tnt__ login__ response = " + result.toString());
        if (result.status == 0) {
            Logger2.info("LoginActivity", "____executeRequest____Response.Listener___status == 0");
            activity.loginResult = result;
            // The pending fields are set before saveLoginResult runs, so the activity already
            // holds the credentials during the save.
            activity.pendingAccount = account;
            activity.pendingPassword = password;
            // 保存登录信息
            activity.saveLoginResult(result, account, password);
        } else if (result.status == 1) {
            activity.sendLoginRequest();
        } else {
            Logger2.info("LoginActivity", "____executeRequest____Response.Listener___status != 0  != -1");
            activity.showLoginError(result.msg);
        }
    }

    @Override
    public void onResponse(Object result) {
        // Volley delivers an Object, and the cast requires the request to produce a
        // LoginRawResult, or it throws ClassCastException.
        handleResult((LoginRawResult)result);
    }
}
