/*
 * Keeps the account clear button in step with the account field's content, and asks
 * ChangePasswordActivity to recompute the submit button after each edit.
 */
package com.selnotix.cwealth.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class AccountTextWatcher2 implements TextWatcher {
    
    final ChangePasswordActivity activity;
    private CharSequence lastText;
    
    AccountTextWatcher2(final ChangePasswordActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void afterTextChanged(Editable arg0) {
        // Non-empty text shows the button. Empty text, for example after the clear listener sets
        // "", makes it INVISIBLE, which still keeps its layout space.
        if (arg0.length() > 0)
            activity.accountClear.setVisibility(View.VISIBLE);
        else
            activity.accountClear.setVisibility(View.INVISIBLE);
        activity.updateSubmitButton();
    }
    
    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }
    
    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        lastText = arg0;
    }
}
