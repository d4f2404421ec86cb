/*
 * Callback passed to getUserSettingsFromNet when a login reports an earlier login time. It holds
 * the token, anonymous flag and device id that were stored before saveLoginResult overwrote them.
 * On success it moves alarms from the current starred bank items to the backup list, closes the
 * login screen and registers push. On failure it shows the default network error and writes the
 * three old values back, undoing the overwrite.
 */
package com.selnotix.cwealth.ui;

import android.content.SharedPreferences;

import com.selnotix.cwealth.bean.BankStareItem;
import com.selnotix.cwealth.data.BankStareCache;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.data.UserNetService;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.util.Logger2;

import java.util.List;

class LoginActivity$10 implements UserSettingsManager.SyncDataCompleteListener {
   private static final long serialVersionUID = -1522486913894066299L;
   
   final LoginActivity activity;
   final String token;
   final String anonymousFlag;
   final String deviceId;

   LoginActivity$10(LoginActivity activity, String token, String anyflag, String deviceId) {
      this.activity = activity;
      this.token = token;   
      this.anonymousFlag = anyflag;
      this.deviceId = deviceId;
   }

   @Override
   public void onSyncComplete(boolean success) {
      if(success) {
         List<BankStareItem> items = BankStareCache.getInstance().loadStaredItems();
         // Alarms for the current starred list are cancelled before the backup list's alarms are
         // scheduled, so items that are only in the current list stop alerting.
         BankStareCache.getInstance().cancelAlarms(items);
         List<BankStareItem> itemsBackup = BankStareCache.getInstance().loadStaredItemsBackup();
         BankStareCache.getInstance().scheduleAlarms(itemsBackup);
         this.activity.finish();
         UserNetService.registerPush();
      } else {
         this.activity.showLoginError(null);
         Logger2.logDebug("LoginActivity", "getUserSettingsFromNet error");

         // Restores the pre-login session, so a failed settings fetch leaves the app logged in as
         // before.
         SharedPreferences.Editor edit = PreferenceStore.getPreferences().edit();
         edit.putString("user_token", this.token);
         edit.putString("is_anonymous", this.anonymousFlag);
         edit.putString("device_id", this.deviceId);
         edit.commit();
      }

   }
}
