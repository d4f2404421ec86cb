/*
 * Handles the server's reply to an anonymous login. On status 0 it stores the token, the device id
 * and an anonymous flag in shared preferences, then broadcasts a token-change intent. It then
 * either asks UserSettingsManager for a settings sync or fetches the settings, and finally
 * registers for push. Status 2001 starts a new anonymous registration with the same sync listener;
 * any other status is only logged.
 */
package com.selnotix.cwealth.data;

import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.selnotix.cwealth.App;
import com.selnotix.cwealth.bean.LoginRawResult;
import com.selnotix.cwealth.util.Logger2;

final class AnonymousLoginListener implements Response.Listener<LoginRawResult> {
  final String deviceId;
  final UserSettingsManager.SyncDataCompleteListener syncListener;

  AnonymousLoginListener(String deviceId, UserSettingsManager.SyncDataCompleteListener syncListener) {
    this.deviceId = deviceId;
    this.syncListener = syncListener;
  }

  public void handleLoginResult(LoginRawResult response) {
    Logger2.debug("BackNetServe", "anonymousUserLogin onResponse status = " + response.status + " respoonse = " + response.toString());
    if (response.status == 0) {// login success
      SharedPreferences.Editor editor = PreferenceStore.getPreferences().edit();
      editor.putString("user_token", response.token);
      editor.putString("device_id", deviceId);
      // mark the stored token as belonging to an anonymous user
      editor.putString("is_anonymous", "1");
      // commit writes synchronously, so the saved token is in place before the broadcast announces
      // the change.
      editor.commit();
      Logger2.info("BackNetServe", "anonymousUserLogin token saveToLocal Sucess !");
      Logger2.info("BackNetServe", "tnt__assetf__  token saved");

      Intent intent = new Intent("com.selnotix.android.TOKEN_CHANGE_ACTION");
      App.getInstance().sendBroadcast(intent);

      // A missing last login time, given either as Java null or as the literal text "null", is
      // treated as a first login.
      if (response.last_login_time == null || response.last_login_time.equals("null")) {
        // new user
        UserSettingsManager.getInstance().requestSettingsSync(13);

      } else { // returning user, fetch settings from the server
        // Only this branch uses syncListener; the first-login branch requests a sync with code 13
        // and no listener.
        UserSettingsManager.getInstance().getUserSettingsFromNet(syncListener);

      }

      UserNetService.registerPush();
    } else if (response.status == 2001) {// no user, register again
      Logger2.e("BackNetServe",
          "anonymousUserLogin to anonymityUserRegister 2001  no user register again");
      UserNetService.registerAnonymousUser(syncListener);
    } else {
      Logger2.e("BackNetServe", "anonymousUserLogin error");
    }
  }

  @Override
  public void onResponse(LoginRawResult response) {
    handleLoginResult(response);
  }

}
