/*
 * Click handler that only dismisses its dialog; the activity is held but never touched, so it
 * behaves the same as CancelDialogListener.
 */
package com.selnotix.cwealth.ui;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements android.view.View.OnClickListener {
    final WebViewActivity activity;
    final Dialog dialog;
    
    DismissDialogListener(WebViewActivity webviewactivity, Dialog dialog1) {
        activity = webviewactivity;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
