/*
 * Shows the account clear button when the account field gains focus while holding text, and hides
 * it whenever focus leaves. Gaining focus while empty leaves the button's visibility unchanged.
 */
package com.selnotix.cwealth.ui;

import android.view.View;
import android.widget.EditText;

class LoginAccountFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginAccountFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // This listener must be attached to an EditText, or the cast throws.
        EditText accountView = (EditText) v;

        if (hasFocus) {
            if (accountView.getText().length() > 0) {
                activity.accountClearButton.setVisibility(View.VISIBLE);
            }
        } else {
            activity.accountClearButton.setVisibility(View.INVISIBLE);
        }
    }
}
