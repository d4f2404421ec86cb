package com.selnotix.cwealth.ui;

import android.os.CountDownTimer;

/**
 * Resets the back-press count when the time runs out, so that presses only count together within
 * the timer's window.
 */
class MainCountDownTimer extends CountDownTimer{
    final MainActivity activity;
    MainCountDownTimer(MainActivity activity, long millisInFuture, long countDownInterval){
        super(millisInFuture,countDownInterval);
        this.activity = activity;
    }

    /** Callback fired on regular interval. */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    /** Callback fired when the time is up. */
    @Override
    public void onFinish() {
        activity.backPressCount = 0;
    }

}
