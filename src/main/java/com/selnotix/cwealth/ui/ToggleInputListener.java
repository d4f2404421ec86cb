/*
 * Click handler that toggles the soft keyboard through the system InputMethodManager; flag 2 is
 * HIDE_NOT_ALWAYS, so a keyboard shown with SHOW_FORCED stays up.
 */
package com.selnotix.cwealth.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ToggleInputListener implements android.view.View.OnClickListener {
    final WebViewActivity activity;
    
    ToggleInputListener(WebViewActivity webviewactivity) {
        activity = webviewactivity;
    }

    @Override
    public void onClick(View view) {
        ((InputMethodManager)activity.getSystemService("input_method")).toggleSoftInput(0, 2);
    }

}
