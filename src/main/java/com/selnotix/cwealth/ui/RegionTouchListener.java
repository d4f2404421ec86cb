package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the region preference grid or its arrow: the arrow shows pressed while the finger is
 * down, and lifting the finger opens RegionPrefActivity to edit the choice.
 */
class RegionTouchListener implements View.OnTouchListener {

    final PreferenceOfBankFinancingActivity activity;

    RegionTouchListener(PreferenceOfBankFinancingActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.regionActionView.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
                activity.regionActionView.setPressed(false);
                activity.startActivity(new Intent(activity, RegionPrefActivity.class));
                break;
            case MotionEvent.ACTION_CANCEL:
                activity.regionActionView.setPressed(false);
                break;
            default:
                break;
        }
        return true;
    }
}
