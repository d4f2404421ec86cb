// Stand-in for the QQ share SDK: logs the share that would go to QQ and reports it as completed
// to the caller's IUiListener on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static final String TAG = "Tencent";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        Log.d(TAG, "createInstance appId=" + appId);
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        final JSONObject sent = new JSONObject();
        try {
            sent.put("appId", appId);
            for (String key : params.keySet()) {
                sent.put(key, String.valueOf(params.get(key)));
            }
        } catch (JSONException e) {
            Log.w(TAG, "shareToQQ: bad parameter", e);
        }
        Log.i(TAG, "would share to QQ: " + sent);
        // The stub always completes with ret 0 and never calls onError or onCancel, while the real
        // SDK reports a cancelled or failed share through them.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject response = new JSONObject();
                try {
                    response.put("ret", 0);
                } catch (JSONException e) {
                    Log.w(TAG, "shareToQQ: response", e);
                }
                listener.onComplete(response);
            }
        });
    }
}
