package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the currency preference grid or its arrow: the arrow shows pressed while the finger is
 * down, and lifting the finger opens CurrencyPrefActivity to edit the choice.
 */
class CurrencyTouchListener implements View.OnTouchListener {

    final PreferenceOfBankFinancingActivity activity;

    CurrencyTouchListener(PreferenceOfBankFinancingActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.currencyActionView.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
                activity.currencyActionView.setPressed(false);
                activity.startActivity(new Intent(activity, CurrencyPrefActivity.class));
                break;
            case MotionEvent.ACTION_CANCEL:
                activity.currencyActionView.setPressed(false);
                break;
            default:
                break;
        }
        return true;
    }
}
