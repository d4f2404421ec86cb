/*
 * Sends the anonymous account requests (registration, login and push registration) to the user
 * service as signed POST requests through RequestManager, reading the username, token and device
 * id from PreferenceStore. Each response goes to its own listener class. handleTokenLost resets
 * the stored session to an anonymous one with an empty token, empties the sync retry queue and
 * starts a fresh anonymous login.
 */
package com.selnotix.cwealth.data;

import android.content.SharedPreferences;

import com.android.volley.Request.Method;
import com.selnotix.cwealth.bean.CommonRawResult;
import com.selnotix.cwealth.bean.LoginRawResult;
import com.selnotix.cwealth.util.AppIdentifier;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.TokenValidator;

import java.util.HashMap;
import java.util.Map;

public class UserNetService {

    protected static void initialize() {

    }

    /**
     * Also passed as the Volley tag for every request sent here, so RequestManager.cancelRequests
     * with this value cancels all of them together.
     */
    private static final String TAG = "BackNetServe";

    public static void registerAnonymousUser(final UserSettingsManager.SyncDataCompleteListener listener) {
        Logger2.info(TAG, "anonymousUserRegister");
        // An empty stored name falls back to "android_" followed by the install id. That final
        // name goes to the success listener along with the caller's listener.
        String userName = PreferenceStore.getPreferences().getString("user_name", "");
        if ("".equals(userName)) {
            userName = "android_" + AppIdentifier.getInstance().getInstallId();
        }
        final String userFinalName = userName;
        Map<String, String> params = new HashMap<>();
        params.put("is_anonymous", "1");
        params.put("username", userFinalName);
        // CommonUtils signs the params, and the signed map, not the raw one, is what the request
        // carries.
        Map<String, String> signParams = CommonUtils.signParams(params);
        Logger2.info(TAG, "anonymousUserRegister params = " + signParams.toString());
        RequestManager.addRequest(new GsonRequest<CommonRawResult>(Method.POST,
                "https://u.userservice.example/v2/register.json.php", CommonRawResult.class, null,
                signParams, new AnonymousRegisterListener(userFinalName, listener),
                new AnonymousRegisterErrorListener()), TAG);

    }

    public static void registerPush() {
        Logger2.info(TAG, "pushRegister");
        String token = PreferenceStore.getPreferences().getString("user_token", "");
        // If TokenValidator reports the token as the initial value, this attempt is skipped
        // entirely, and nothing here schedules another.
        if(TokenValidator.isInitToken(token)) {
            Logger2.info(TAG, "can't get token(init token), skip push register once");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("push_id", PreferenceStore.getPreferences().getString("device_id", ""));
        params.put("push_type", "mi_push");
        Map<String, String> signParams = CommonUtils.signParams(params);
        Logger2.info(TAG, "pushRegister params = " + signParams.toString());
        RequestManager.addRequest(new GsonRequest<CommonRawResult>(Method.POST, "https://u.userservice.example/v2/register_push.json.php", CommonRawResult.class,
                null, signParams, new PushRegisterListener(),
                new PushRegisterErrorListener()), TAG);
    }

    public static void loginAnonymousUser(final UserSettingsManager.SyncDataCompleteListener listener) {
        Logger2.info(TAG, "anonymousUserLogin");
        // Unlike registration, an empty stored name is sent as is, with no install-id fallback.
        String userFinalName = PreferenceStore.getPreferences().getString("user_name", "");
        // The same device id is also handed to the success listener.
        final String deviceId = AppIdentifier.getInstance().getDeviceId();
        Map<String, String> loginParams = new HashMap<>();
        loginParams.put("is_anonymous", "1");
        loginParams.put("username", userFinalName);
        loginParams.put("device_id", deviceId);
        loginParams.put("device_type", "android");
        Map<String, String> signParams = CommonUtils.signParams(loginParams);
        Logger2.info(TAG, "anonymityUserLogin params = " + signParams.toString());
        RequestManager.addRequest(new GsonRequest<LoginRawResult>(Method.POST,
                "https://u.userservice.example/v2/login.json.php", LoginRawResult.class, null, signParams,
                new AnonymousLoginListener(deviceId, listener), new AnonymousLoginErrorListener()), TAG);
    }

    /**
     * Queued sync retries from the old session are dropped first. The preferences are then
     * committed synchronously, so the anonymous flag and the empty token are written before the
     * new login request is queued; that login runs with a null listener.
     */
    public static void handleTokenLost() {
        Logger2.debug(TAG, "tokenLoseHandler");
        StartupImageCache.setBitmap(null);
        SyncRetryQueue.getInstance().clearRequests();
        SharedPreferences.Editor editor = PreferenceStore.getPreferences().edit();
        editor.putString("is_anonymous", "1");
        editor.putString("user_token", "");
        editor.commit();
        UserNetService.loginAnonymousUser(null);
    }

    /**
     * Only logs; no state is changed.
     */
    public static void handleTokenIllegal() {
        Logger2.debug(TAG, "tokenIllegalHandler");
    }

}
