/*
 * Receives the reply to an anonymous registration. On status 0 it saves the registered name in the
 * shared preferences and starts an anonymous login, passing on the caller's listener. On any other
 * status it calls UserNetService.initialize() instead.
 */
package com.selnotix.cwealth.data;

import android.content.SharedPreferences;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.CommonRawResult;
import com.selnotix.cwealth.util.Logger2;

/**
 * 匿名注册成功监听
 */
final class AnonymousRegisterListener implements Response.Listener {

    /**
     * Name sent at registration; it is written under the key user_name only after the server
     * reports status 0.
     */
    final String userName;
    final UserSettingsManager.SyncDataCompleteListener listener;

    AnonymousRegisterListener(String uniqueName,
                              UserSettingsManager.SyncDataCompleteListener listener) {
        this.userName = uniqueName;
        this.listener = listener;
    }

    public void handleRegisterResponse(CommonRawResult response) {
        Logger2.info("BackNetServe", "anonymousUserRegister" + " onResponse status = " + response.status + " response.toString___" + response.toString());

        if (response.status == 0) {/**匿名用户注册成功*/

            SharedPreferences prefs = PreferenceStore.getPreferences();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("user_name", userName);
            // commit() writes synchronously, so the name is already stored when the anonymous
            // login call below starts.
            editor.commit();
            //匿名用户登录
            UserNetService.loginAnonymousUser(listener);
        } else {
            /**匿名用户注册失败*/
            UserNetService.initialize();
        }
    }

    @Override
    public void onResponse(Object response) {
        // Volley hands over an untyped Object; the cast requires that the request was built to
        // parse a CommonRawResult.
        handleRegisterResponse((CommonRawResult) response);
    }
}
