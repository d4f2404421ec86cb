/*
 * Empties the account EditText on ChangePasswordActivity when its clear control is clicked.
 * Setting "" counts as a text change, so any watcher on that field runs again.
 */
package com.selnotix.cwealth.ui;

import android.view.View;

import com.selnotix.cwealth.util.Logger2;

class AccountClearListener implements View.OnClickListener {
    
    final ChangePasswordActivity activity;
    
    AccountClearListener(final ChangePasswordActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View arg0) {
        Logger2.a("ChangePasswordActivity", "accountClearView onClick");
        activity.accountEdit.setText("");
    }
}
