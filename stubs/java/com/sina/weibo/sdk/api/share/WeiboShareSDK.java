// Stand-in for the Weibo share SDK: creates the share API. Instead of starting the Weibo client it
// logs what would be sent and answers at once, as the client would on return, with ERR_OK through
// handleWeiboResponse to the sending activity when that activity is an IWeiboHandler.Response.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.constant.WBConstants;

public class WeiboShareSDK {

    private static final String TAG = "WeiboShare";
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    /** Level reported for an installed client: the first one that takes multi-part messages. */
    private static final int INSTALLED_CLIENT_API = 10351;

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        Log.d(TAG, "createWeiboAPI appKey=" + appKey);
        return new StandInApi(context.getApplicationContext(), appKey);
    }

    private static class StandInApi implements IWeiboShareAPI {
        private final Context context;
        private final String appKey;

        StandInApi(Context context, String appKey) {
            this.context = context;
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            Log.d(TAG, "registerApp appKey=" + appKey);
            return true;
        }

        @Override
        public boolean isWeiboAppSupportAPI() {
            return getWeiboAppSupportAPI() > 0;
        }

        /**
         * Every installed Weibo client gets this same fixed level whatever its version, while the
         * real SDK reports the level of the client actually installed.
         */
        @Override
        public int getWeiboAppSupportAPI() {
            try {
                context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                return INSTALLED_CLIENT_API;
            } catch (PackageManager.NameNotFoundException e) {
                return -1;
            }
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request) {
            if (request instanceof SendMultiMessageToWeiboRequest) {
                WeiboMultiMessage m = ((SendMultiMessageToWeiboRequest) request).multiMessage;
                Log.i(TAG, "would send to Weibo appKey=" + appKey + " transaction=" + request.transaction
                        + " text=" + (m.textObject == null ? null : m.textObject.text)
                        + " image=" + (m.imageObject == null || m.imageObject.imageData == null
                                ? 0 : m.imageObject.imageData.length) + " bytes"
                        + describe(m.mediaObject));
            } else if (request instanceof SendMessageToWeiboRequest) {
                SendMessageToWeiboRequest single = (SendMessageToWeiboRequest) request;
                Log.i(TAG, "would send to Weibo appKey=" + appKey + " transaction=" + request.transaction
                        + describe(single.message == null ? null : single.message.mediaObject));
            } else {
                Log.w(TAG, "sendRequest: unknown request " + request);
                return false;
            }
            // The stub calls handleWeiboResponse on the activity's behalf. With the real SDK the
            // activity must itself pass the intent the Weibo client returns with to
            // handleWeiboResponse, so no outcome arrives where the app does not make that call.
            if (activity instanceof IWeiboHandler.Response) {
                final IWeiboHandler.Response handler = (IWeiboHandler.Response) activity;
                final Intent back = new Intent(WBConstants.ACTIVITY_REQ_SDK);
                back.putExtra(WBConstants.Response.ERRCODE, WBConstants.ErrorCode.ERR_OK);
                back.putExtra(WBConstants.Response.ERRMSG, "");
                back.putExtra(WBConstants.TRAN, request.transaction);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handleWeiboResponse(back, handler);
                    }
                });
            }
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || handler == null) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(WBConstants.Response.ERRCODE, WBConstants.ErrorCode.ERR_FAIL);
            response.errMsg = intent.getStringExtra(WBConstants.Response.ERRMSG);
            response.transaction = intent.getStringExtra(WBConstants.TRAN);
            Log.d(TAG, "handleWeiboResponse errCode=" + response.errCode + " transaction=" + response.transaction);
            handler.onResponse(response);
            return true;
        }

        private static String describe(WebpageObject page) {
            if (page == null) {
                return "";
            }
            return " page(identify=" + page.identify + " title=" + page.title
                    + " description=" + page.description + " actionUrl=" + page.actionUrl
                    + " defaultText=" + page.defaultText
                    + " thumb=" + (page.thumbData == null ? 0 : page.thumbData.length) + " bytes)";
        }
    }
}
