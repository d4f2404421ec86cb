/*
 * Watches edits to the account field. After each change it shows the clear button only when the
 * field has text. It enables the login button only when both the account and password inputs are
 * non-empty, and switches the button's text color and background between the enabled and disabled
 * resources.
 */
package com.selnotix.cwealth.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.selnotix.stock.R;

class LoginAccountTextWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginAccountTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    private CharSequence lastText;

    @Override
    public void afterTextChanged(Editable s) {
        // s is the edited account text, so an empty field hides its clear button at once.
        if (s.length() > 0) {
            activity.accountClearButton.setVisibility(View.VISIBLE);
        } else {
            activity.accountClearButton.setVisibility(View.INVISIBLE);
        }

        // Reads both inputs directly rather than s, so the check is the same whichever field
        // changed; account "abc" with an empty password leaves login disabled.
        if (activity.accountInput.getText().length() > 0
                && activity.passwordInput.getText().length() > 0) {
            activity.loginButton.setClickable(true);
            activity.loginButton.setTextColor(activity.getResources().getColor(R.color.login_btn_abled));
            // Clickable state, color and drawable are set together so the button's look always
            // matches whether it responds.
            activity.loginButton.setBackgroundDrawable(activity.getResources().getDrawable(
                    R.drawable.login_btn_bg_selector));
        } else {
            activity.loginButton.setClickable(false);
            activity.loginButton.setTextColor(activity.getResources().getColor(
                    R.color.login_btn_disabled));
            activity.loginButton.setBackgroundDrawable(activity.getResources().getDrawable(
                    R.drawable.login_btn_bg));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        lastText = s;
    }

}
