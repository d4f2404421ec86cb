/*
 * When the keyboard's action key is pressed in a text field, this hides the soft keyboard and
 * clicks the given button, so the action key works like that button.
 */
package com.selnotix.cwealth.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.selnotix.cwealth.util.Logger2;

class WebViewEditorActionListener implements TextView.OnEditorActionListener {
    final WebViewActivity activity;
    final Button button;

    WebViewEditorActionListener(WebViewActivity activity, final Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Logger2.log(WebViewActivity.TAG, "onKey::event = " + event + " actionId = " + actionId);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide flag HIDE_NOT_ALWAYS lets the toggle close a keyboard that was not forced open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        button.performClick();
        // Returning false lets the text field also run its default action handling.
        return false;
    }
}
