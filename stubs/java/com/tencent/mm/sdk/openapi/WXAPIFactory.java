// Stand-in for the WeChat share SDK: creates the IWXAPI handle. The handle logs what would be sent
// to WeChat instead of starting the client.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

public class WXAPIFactory {

    private static final String TAG = "WXAPI";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** Level reported for an installed client: the first one that can post to the timeline. */
    private static final int INSTALLED_CLIENT_API = 0x21020001;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // checkSignature is only logged here; in the real SDK it turns on verification of the
        // WeChat client's signature.
        Log.d(TAG, "createWXAPI appId=" + appId + " checkSignature=" + checkSignature);
        return new StandInApi(context.getApplicationContext(), appId);
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;
        private String appId;
        private boolean registered;

        StandInApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            registered = true;
            Log.d(TAG, "registerApp appId=" + appId);
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return INSTALLED_CLIENT_API;
            } catch (PackageManager.NameNotFoundException e) {
                return 0;
            }
        }

        @Override
        public boolean sendReq(SendMessageToWX.Req req) {
            // Only registration and a non-null message are checked here; the real SDK also checks
            // the message's fields, such as the thumbnail's size.
            if (!registered || req == null || req.message == null) {
                Log.w(TAG, "sendReq refused: registered=" + registered + " req=" + req);
                return false;
            }
            WXMediaMessage msg = req.message;
            String scene = req.scene == SendMessageToWX.Req.WXSceneTimeline ? "timeline" : "session";
            Log.i(TAG, "would send to WeChat (" + scene + ") appId=" + appId
                    + " transaction=" + req.transaction
                    + " title=" + msg.title
                    + " description=" + msg.description
                    + " url=" + (msg.mediaObject == null ? null : msg.mediaObject.webpageUrl)
                    + " thumb=" + (msg.thumbData == null ? 0 : msg.thumbData.length) + " bytes");
            return true;
        }
    }
}
