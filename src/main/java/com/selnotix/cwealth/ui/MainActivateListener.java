/*
 * Receives the result of the activation check. true shows the main tab bar, and false hides it
 * with GONE so it takes no layout space. Either way the outcome is written to the device
 * preferences as the boolean news_app_activated.
 */
package com.selnotix.cwealth.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.selnotix.cwealth.data.BooleanCallback;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.util.Logger2;

class MainActivateListener implements BooleanCallback{

    final MainActivity activity;

      MainActivateListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(boolean activate) {
        Logger2.info(MainActivity.TAG, "onStartActivate::activate = " + activate);

        if (activate) {

            activity.tabGroup.setVisibility(View.VISIBLE);

            // 记录激活状态
            SharedPreferences.Editor editor = SharedPreferencesHolder.getDevicePreferences().edit();

            editor.putBoolean("news_app_activated", true);
            // commit writes synchronously and returns once the value is stored, so any later read
            // of news_app_activated sees the new state.
            editor.commit();
        } else {
            activity.tabGroup.setVisibility(View.GONE);
            SharedPreferences.Editor editor = SharedPreferencesHolder.getDevicePreferences().edit();
            editor.putBoolean("news_app_activated", false);
            // The false branch also writes the key, so a device that was activated before is
            // recorded as not activated now.
            editor.commit();
        }
    }

}
