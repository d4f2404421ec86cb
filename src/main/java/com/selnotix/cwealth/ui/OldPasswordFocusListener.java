/*
 * Ties the old-password clear icon to focus. Gaining focus with text shows it, losing focus hides
 * it, and gaining focus on an empty field leaves it as it was.
 */
package com.selnotix.cwealth.ui;

import android.view.View;
import android.widget.EditText;

/**
 * Shows the old-password clear icon only while the field is focused and has text.
 */
class OldPasswordFocusListener implements View.OnFocusChangeListener {
    
    final ChangePasswordActivity activity;
    
    OldPasswordFocusListener(final ChangePasswordActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The cast assumes this listener is only attached to an EditText.
        EditText edit = (EditText) view;
        if (hasFocus) {
            if (edit.getText().length() > 0)
                activity.oldPasswordClear.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so the field's layout does not shift on focus
            // changes.
            activity.oldPasswordClear.setVisibility(View.INVISIBLE);
        }
    }
}
