/*
 * Focus handler for the confirmation field of the password change screen, driving the activity's
 * passwordClear icon and its match check.
 */
package com.selnotix.cwealth.ui;

import android.view.View;
import android.widget.EditText;

/**
 * Confirmation field: the clear icon shows only while focused with text; leaving a non-empty
 * field checks that both new passwords match.
 */
class PasswordFocusListener2 implements View.OnFocusChangeListener {
    
    final ChangePasswordActivity activity;
    
    PasswordFocusListener2(final ChangePasswordActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The listener must be set on an EditText; the cast throws otherwise.
        EditText edit = (EditText) view;
        if (hasFocus) {
            if (edit.getText().length() > 0)
                activity.passwordClear.setVisibility(View.VISIBLE);
        } else {
            // The icon hides on every blur, whatever the text.
            activity.passwordClear.setVisibility(View.INVISIBLE);
            // An empty confirmation is not compared, so leaving it blank reports no mismatch.
            if (edit.getText().length() > 0)
                activity.checkPasswordMatch();
        }
    }
}
