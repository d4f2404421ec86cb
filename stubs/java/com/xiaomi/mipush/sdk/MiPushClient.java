// Stand-in for the MiPush SDK: registration with the push service. No push server is contacted;
// the registration is kept in memory and logged.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    private static String registeredAppId;

    private MiPushClient() {
    }

    public static synchronized void registerPush(Context context, String appId, String appKey) {
        if (appId != null && appId.equals(registeredAppId)) {
            Logger.log("registerPush: " + context.getPackageName() + " already registered, appId=" + appId);
            return;
        }
        registeredAppId = appId;
        Logger.log("registerPush: " + context.getPackageName() + " appId=" + appId + " appKey=" + appKey);
    }

    public static synchronized void unregisterPush(Context context) {
        Logger.log("unregisterPush: " + context.getPackageName() + " appId=" + registeredAppId);
        registeredAppId = null;
    }
}
