package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the bank preference grid or its arrow: the arrow shows pressed while the finger is
 * down, and lifting the finger opens BankPrefActivity to edit the choice.
 */
class BankTouchListener implements View.OnTouchListener {

    final PreferenceOfBankFinancingActivity activity;

    BankTouchListener(PreferenceOfBankFinancingActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.bankActionView.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
                activity.bankActionView.setPressed(false);
                activity.startActivity(new Intent(activity, BankPrefActivity.class));
                break;
            case MotionEvent.ACTION_CANCEL:
                activity.bankActionView.setPressed(false);
                break;
            default:
                break;
        }
        return true;
    }
}
