/*
 * Calculator button handler. It reads a whole-number investment from the input and passes it, with
 * the rate and duration fixed at construction, to the activity's calculateReturn. The result is
 * written to the result view with two decimals, and the status view is made visible on every
 * click.
 */
package com.selnotix.cwealth.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnotix.cwealth.util.Logger2;

class InvestCalculateListener implements android.view.View.OnClickListener {
    final WebViewActivity activity;
    final TextView statusView;
    final EditText amountInput;
    final double rate;
    final long duration;
    final TextView resultView;
    
    InvestCalculateListener(WebViewActivity webviewactivity, TextView textview, EditText edittext, double d, long l, TextView textview1) {
        activity = webviewactivity;
        statusView = textview;
        amountInput = edittext;
        rate = d;
        duration = l;
        resultView = textview1;
    }

    @Override
    public void onClick(View view) {
        statusView.setVisibility(0);
        // Defaults to 0, so empty or non-numeric text such as "" or "12.5" makes Long.parseLong
        // throw; the exception is logged and the calculation still runs with 0.
        long l = 0L;
        if(TextUtils.isEmpty(amountInput.getText())) {}
        try{
            l = Long.parseLong(amountInput.getText().toString());
        }catch(Exception exception) {
            Logger2.info(WebViewActivity.TAG, (new StringBuilder()).append("parseLong exception = ").append(exception).toString());
        }
        Logger2.info(WebViewActivity.TAG, (new StringBuilder()).append("calculate::onClick::invest = ").append(l).toString());
        double d = activity.calculateReturn(l, rate, duration);
        Logger2.info(WebViewActivity.TAG, (new StringBuilder()).append("result = ").append(d).toString());
        // %.2f rounds to two places, e.g. a result of 123.456 is shown as 123.46.
        resultView.setText(String.format("%.2f", new Object[] {
            Double.valueOf(d)
        }));
    }
}
