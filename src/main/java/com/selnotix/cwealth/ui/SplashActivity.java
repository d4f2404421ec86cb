/*
 * Launch screen that shows the launch image and starts a 3-second SplashCountDownTimer. A
 * FinishSplashReceiver listens for "com.selnotix.android.FINISH_SPLASH_ACTION" only while the
 * activity is resumed. The back key is swallowed so the user cannot leave the splash screen early.
 */
package com.selnotix.cwealth.ui;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.selnotix.cwealth.util.AppResources;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

public class SplashActivity extends Activity {
	public static final String TAG = SplashActivity.class.getSimpleName();

	private ImageView splashImage;
	private FinishSplashReceiver finishReceiver;
	private IntentFilter finishFilter;
	private CountDownTimer countDownTimer;
	
	Handler handler = new Handler();

	private void initSplashImage() {
		splashImage = (ImageView) findViewById(R.id.iv_splash);
		splashImage.setImageResource(AppResources.getLaunchImage());
	}

	private void startCountDown() {
		// 3000 ms total with a 1000 ms tick interval, so there are about three ticks before the
		// timer finishes.
		countDownTimer = new SplashCountDownTimer(this, 3000L, 1000L);
		countDownTimer.start();
	}

	final void exitApp() {
		Logger2.warn(TAG, "exit()");
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_splash);
		
		
		initSplashImage();
		finishReceiver = new FinishSplashReceiver(this);
		finishFilter = new IntentFilter("com.selnotix.android.FINISH_SPLASH_ACTION");
		startCountDown();
	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so the splash cannot be dismissed with it.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with registration in onResume; both the register and unregister calls must stay
		// in these two callbacks to remain balanced.
		unregisterReceiver(finishReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(finishReceiver, finishFilter);
	}
}
