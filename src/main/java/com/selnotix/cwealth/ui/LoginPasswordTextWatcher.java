/*
 * Watches edits to the password field. After each change it shows the password clear button only
 * when that field has text. It enables the login button only when both inputs are non-empty, and
 * swaps its text color and background between the enabled and disabled resources.
 */
package com.selnotix.cwealth.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.selnotix.stock.R;

class LoginPasswordTextWatcher implements TextWatcher {
    final LoginActivity activity;
    LoginPasswordTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    private CharSequence lastText;

    @Override
    public void afterTextChanged(Editable s) {
        // s is the edited password text, so clearing the field hides its clear button immediately.
        if (s.length() > 0) {
            activity.passwordClearButton.setVisibility(View.VISIBLE);
        } else {
            activity.passwordClearButton.setVisibility(View.INVISIBLE);
        }

        // Checks both inputs rather than s alone, so an empty account keeps login disabled even
        // after a password is typed; for example, password "x" with account "" gives a disabled
        // button.
        if (activity.accountInput.getText().length() > 0
                && activity.passwordInput.getText().length() > 0) {
            // Clickable flag, color and drawable change together, and LoginEditorActionListener
            // relies on the clickable flag to decide whether Done sends a login.
            activity.loginButton.setClickable(true);
            activity.loginButton.setTextColor(activity.getResources().getColor(R.color.login_btn_abled));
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
