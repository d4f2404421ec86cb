/*
 * Handles the keyboard action key on a login text field. On Done it hides the soft keyboard and,
 * if the login button is currently clickable, starts the login request.
 */
package com.selnotix.cwealth.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.selnotix.cwealth.util.Logger2;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    LoginEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Logger2.info("LoginActivity", "____onEditorAction");
        // Only IME_ACTION_DONE is consumed by returning true; other actions return false so the
        // default editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Logger2.info("LoginActivity", "____IME_ACTION_DONE");
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only while the input method is active, using the window token
            // of the field that raised the action.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            // 发送登录请求
            if (activity.loginButton.isClickable()) {
                // Gated on clickability, which the text watchers set only when account and
                // password are both non-empty, so Done on an empty field just closes the keyboard.
                activity.sendLoginRequest();
            }
            return true;
        }
        return false;
    }
}
