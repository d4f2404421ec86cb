/*
 * Shows or hides the account clear button as the account field gains or loses focus, and asks the
 * activity to validate input once focus leaves.
 */
package com.selnotix.cwealth.ui;

import android.view.View;
import android.widget.EditText;

class AccountFocusListener2 implements View.OnFocusChangeListener {
    
    final ChangePasswordActivity activity;
    
    AccountFocusListener2(final ChangePasswordActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFocusChange(View arg0, boolean arg1) {
        // The cast assumes this listener is attached only to an EditText. Gaining focus with empty
        // text leaves the button as it was.
        EditText temp = (EditText) arg0;
        if(arg1){
            if(temp.getText().length() > 0)
                activity.accountClear.setVisibility(View.VISIBLE);
        }else{
            activity.accountClear.setVisibility(View.INVISIBLE);
            activity.validateOnInput();
        }
        
    }
}
