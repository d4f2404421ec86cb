/*
 * Click handler for the password clear button that logs the tap and sets the password input to an
 * empty string.
 */
package com.selnotix.cwealth.ui;

import android.view.View;

import com.selnotix.cwealth.util.Logger2;

class LoginPasswordClearListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginPasswordClearListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Logger2.verbose("LoginActivity", "passwordClearView onClick");

        activity.passwordInput.setText("");
    }

}
