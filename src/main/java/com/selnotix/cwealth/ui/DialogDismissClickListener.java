/*
 * Closes the given dialog when the view is clicked. The WebViewActivity reference is stored but
 * not read here.
 */
package com.selnotix.cwealth.ui;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final WebViewActivity activity;
    final Dialog dialog;

    DialogDismissClickListener(WebViewActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
