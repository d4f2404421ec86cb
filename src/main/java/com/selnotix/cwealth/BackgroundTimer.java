/*
 * CountDownTimer that App starts when the app goes to the background; ticks do nothing, and on
 * finish it marks the filter data invalid through App.
 */
package com.selnotix.cwealth;

import android.os.CountDownTimer;

import com.selnotix.cwealth.util.Logger2;

class BackgroundTimer extends CountDownTimer {

  final App app;

  BackgroundTimer(App app, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.app = app;
  }

  @Override public void onTick(long millisUntilFinished) {
  }

  @Override public void onFinish() {
    Logger2.verbose(App.LOG_PREFIX, "timer onFinish");
    app.clearFilterValid();
  }
}
