/*
 * Shows the password clear button when the password field gains focus while holding text, and
 * hides it whenever focus leaves. Gaining focus while empty leaves the button's visibility
 * unchanged.
 */
package com.selnotix.cwealth.ui;

import android.view.View;
import android.widget.EditText;

class LoginPasswordFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginPasswordFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // This listener must be attached to an EditText, or the cast throws.
        EditText passwordView = (EditText) v;

        if (hasFocus) {
            if (passwordView.getText().length() > 0) {
                activity.passwordClearButton.setVisibility(View.VISIBLE);
            }
        } else {
            activity.passwordClearButton.setVisibility(View.INVISIBLE);
        }
    }

}
