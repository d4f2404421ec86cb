/*
 * Click handler for the account clear button that logs the tap and sets the account input to an
 * empty string.
 */
package com.selnotix.cwealth.ui;

import android.view.View;

import com.selnotix.cwealth.util.Logger2;

class LoginAccountClearListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginAccountClearListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Logger2.verbose("LoginActivity", "accountClearView onClick");

        activity.accountInput.setText("");
    }
}
