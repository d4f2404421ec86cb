/*
 * Bridges script in the app's WebView to native actions. The page calls exec with an id (used only
 * in the log), an action name and a JSON array text of arguments, and exec dispatches on the
 * action name. Each branch reads its arguments by position from that array. It then builds a share
 * dialog, copies product fields onto the owning WebViewActivity, opens dialogs or new
 * WebViewActivity screens, starts a view intent, or posts a message to the activity's handler.
 * Calls that arrive off the main thread are re-posted to it first. A JSONException is caught
 * inside its branch, so malformed input stops that branch after whatever it had already done.
 */
package com.selnotix.cwealth.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.selnotix.cwealth.data.AppConstants;
import com.selnotix.cwealth.util.DeviceUtil;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.ToastUtil;
import com.selnotix.stock.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package-private bridge object whose only state is the activity it was built with; every action
 * reads from or writes to that activity.
 */
class WebAppInterface {
    /**
     * The owning screen. It supplies the inflater, package manager, window manager and handler,
     * and it receives the product fields that getInfo fills in.
     */
    final WebViewActivity activity;

    WebAppInterface(WebViewActivity webviewactivity) {
        activity = webviewactivity;
    }

    @JavascriptInterface
    public void exec(final String s, final String s1, final String args) {
        // The page calls in on the bridge's own thread; dialogs and views need the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-invokes exec with the same three arguments on the UI thread. The early return
            // keeps the body from also running on the bridge thread, so each call does its work
            // once.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exec(s, s1, args);
                }
            });
            return;
        }
        Logger2.info(WebViewActivity.TAG, (new StringBuilder()).append("MyWebAppInterface::exec::callback_id = ").append(s).append(" action = ").append(s1).append(" args = ").append(args).toString());
        final AlertDialog mDialog;
        final TextView shareToWeixinFriends;
        final TextView shareToSinaWeibo;
        final TextView shareToWeixinTimeLine;
        final TextView shareToQQFriends;
        final IWXAPI wxApi;
        final Tencent tencentApi;
        Intent intent;
        List<ResolveInfo> joinShares;
        // getShare builds a dialog with four share targets. Each target is enabled only if an
        // installed app whose package name matches can receive a plain-text SEND.
        if(s1.equals("getShare")) {
            mDialog = (new android.app.AlertDialog.Builder(activity)).create();
            mDialog.setCanceledOnTouchOutside(true);
            View view = activity.getLayoutInflater().inflate(R.layout.share_all_dialog, null);
            shareToWeixinFriends = (TextView)view.findViewById(R.id.share_to_weixin_friends);
            shareToSinaWeibo = (TextView)view.findViewById(R.id.share_to_weibo);
            shareToWeixinTimeLine = (TextView)view.findViewById(R.id.share_to_weixin_timeline);
            shareToQQFriends = (TextView)view.findViewById(R.id.share_to_qq_friends);
            // This one registered IWXAPI instance is later handed to both weixin click listeners;
            // it is created and registered with the same constant.
            wxApi = WXAPIFactory.createWXAPI(activity, AppConstants.statUrl, false);
            wxApi.registerApp(AppConstants.statUrl);
            tencentApi = Tencent.createInstance(AppConstants.configUrl, activity);
            try{
                // A probe intent. queryIntentActivities lists the activities that could take a
                // plain-text SEND, and the loop below scans that list for known package names.
                intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", "ping");
                intent.setType("text/plain");
                joinShares = activity.getPackageManager().queryIntentActivities(intent, 65536);
                JSONArray jsonarray = new JSONArray(args);

                // getString turns the first element into text whether the page sent it as a nested
                // object or as a JSON string, and the result is then parsed as an object holding
                // type, url, title and desc.
                JSONObject shareObject = new JSONObject(jsonarray.getString(0));
                // The value is discarded, but getString throws when "type" is absent, so a missing
                // key still aborts the whole dialog through the catch below.
                shareObject.getString("type");
                String s2 = shareObject.getString("url");
                String s3 = shareObject.getString("title");
                String s4 = shareObject.getString("desc");
                boolean weixinFriedsAbled = false;
                boolean weixinTimeLineAbled = false;
                boolean sinaWeiboAbled = false;
                boolean tencentQQAbled = false;
                // Matching is by substring of each entry's string form. Several entries from one
                // app just set the same flag again, and the else-if chain lets one entry set at
                // most one flag.
                for(int i = 0; i < joinShares.size(); i++){
                    ResolveInfo resolveinfo = (ResolveInfo)joinShares.get(i);
                    String s5 = resolveinfo.toString();
                    Logger2.debug(WebViewActivity.TAG, s5);
                    if(s5.indexOf("com.tencent.mm") != -1){
                        weixinFriedsAbled = true;
                        // Timeline sharing needs both the weixin app and a reported API level at
                        // or above this threshold, while friends sharing needs presence only. So
                        // timeline is never enabled while friends is disabled.
                        if(wxApi.getWXAppSupportAPI() >= 0x21020001)
                            weixinTimeLineAbled = true;
                    }else
                        if(s5.indexOf("com.sina.weibo") != -1){
                            sinaWeiboAbled = true;
                        }else
                            if(s5.indexOf("com.tencent.mobileqq") != -1)
                                tencentQQAbled = true;
                }

                Logger2.debug(WebViewActivity.TAG, (new StringBuilder()).append("weixinFriendsAbled:").append(weixinFriedsAbled).append(",weixinTimelineAbled:").append(weixinTimeLineAbled).append(",weiboAbled:").append(sinaWeiboAbled).append(",qqFriendsAbled:").append(tencentQQAbled).toString());
                // All four buttons follow one pattern. Enabled means the normal icon, clickable,
                // and a listener carrying the parsed values; disabled means the grey icon, not
                // clickable, and no listener attached.
                if(weixinFriedsAbled){
                    shareToWeixinFriends.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.weixin_friends_share, 0, 0);
                    shareToWeixinFriends.setClickable(true);
                    // The weixin listeners take url, title, desc in that order, followed by the
                    // shared API and the dialog.
                    shareToWeixinFriends.setOnClickListener(new WeixinFriendsShareClickListener(this, s2, s3, s4, wxApi, mDialog));
                }else{
                    shareToWeixinFriends.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.weixin_friends_share_disabled, 0, 0);
                    shareToWeixinFriends.setClickable(false);
                }
                if(weixinTimeLineAbled){
                    shareToWeixinTimeLine.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.weixin_timeline_share, 0, 0);
                    shareToWeixinTimeLine.setClickable(true);
                    shareToWeixinTimeLine.setOnClickListener(new WeixinTimelineShareClickListener(this, s2, s3, s4, wxApi, mDialog));
                }else{
                    shareToWeixinTimeLine.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.weixin_timeline_share_disabled, 0, 0);
                    shareToWeixinTimeLine.setClickable(false);
                }
                if(sinaWeiboAbled){
                    Logger2.debug(WebViewActivity.TAG, "weibo hasClient");
                    shareToSinaWeibo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sina_weibo_share, 0, 0);
                    shareToSinaWeibo.setClickable(true);
                    // The argument order differs from the weixin listeners: title, desc, url,
                    // rather than url, title, desc.
                    shareToSinaWeibo.setOnClickListener(new WeiboShareClickListener(this, s3, s4, s2, mDialog));
                }else{
                    shareToSinaWeibo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sina_weibo_share_disable, 0, 0);
                    shareToSinaWeibo.setClickable(false);
                }
                if(tencentQQAbled){
                    shareToQQFriends.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.qq_friends_share, 0, 0);
                    shareToQQFriends.setClickable(true);
                    // The QQ listener gets the Tencent instance created above; it is created even
                    // when no QQ client is found and is then simply unused.
                    shareToQQFriends.setOnClickListener(new QqFriendsShareClickListener(this, s3, s4, s2, tencentApi, mDialog));
                }else{
                    shareToQQFriends.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.qq_friends_share_disabled, 0, 0);
                    shareToQQFriends.setClickable(false);
                }
                // show() runs before the window is sized and before setContentView. An AlertDialog
                // installs its own layout when first shown, so setting the custom view afterwards
                // keeps it from being replaced.
                mDialog.show();
                Display display = activity.getWindowManager().getDefaultDisplay();
                Window window = mDialog.getWindow();
                WindowManager.LayoutParams layoutparams = window.getAttributes();
                // 17 is Gravity.CENTER, so the dialog sits in the middle of the screen.
                window.setGravity(17);
                // The size is a fraction of the default display. For example, on a 1920x1080
                // screen the dialog is (int)(1920*0.38)=729 px tall and (int)(1080*0.9)=972 px
                // wide.
                layoutparams.height = (int)((double)display.getHeight() * 0.38D);
                layoutparams.width = (int)((double)display.getWidth() * 0.9D);
                window.setAttributes(layoutparams);
                window.setContentView(view);
            }catch(JSONException jsonexception) {
                Logger2.debug(WebViewActivity.TAG, (new StringBuilder()).append("JSONException=").append(jsonexception.toString()).toString());
            }
        }else {
        	String s5;
            String s6;
            String s7;
            String s8;
            String s9;
            String s10;
            String s11;
            String s12;
            // getInfo reads args[0] as an object with nine required keys. Every getString runs
            // before the first assignment to the activity, so a missing key throws and leaves all
            // of the activity's fields unchanged.
            if(s1.equals("getInfo"))
                try{
                    JSONArray jsonarray1 = new JSONArray(args);
                    JSONObject jsonobject = new JSONObject(jsonarray1.getString(0));
                    s5 = jsonobject.getString("name");
                    s6 = jsonobject.getString("id");
                    s7 = jsonobject.getString("invest_end_date");
                    s8 = jsonobject.getString("invest_begin_date");
                    s9 = jsonobject.getString("sale_end_date");
                    s10 = jsonobject.getString("sale_begin_date");
                    s11 = jsonobject.getString("invest_end_notify_text");
                    s12 = jsonobject.getString("sale_begin_notify_text");
                    String s13 = jsonobject.getString("sale_end_notify_text");
                    Logger2.info(WebViewActivity.TAG, (new StringBuilder()).append("name = ").append(s5).append(" id = ").append(s6).append(" investBegin = ").append(s8).append(" investEnd = ").append(s7).append(" saleEnd = ").append(s9).append(" saleBegin = ").append(s10).toString());
                    // The page's "id" is stored as bankId. All eight assignments finish before
                    // loadUserStaredItem is called.
                    activity.bankId = s6;
                    activity.itemName = s5;
                    activity.saleBeginDate = s10;
                    activity.saleEndDate = s9;
                    activity.investEndDate = s7;
                    activity.saleBeginNotifyText = s12;
                    activity.saleEndNotifyText = s13;
                    activity.investEndNotifyText = s11;
                    activity.loadUserStaredItem();
                }catch(JSONException jsonexception1){
                    jsonexception1.printStackTrace();
                }else
                    if(s1.equals("callCalculator")){
                        Logger2.info(WebViewActivity.TAG, "callCalculator callback");
                        try{
                            JSONArray jsonarray2 = new JSONArray(args);
                            Logger2.info(WebViewActivity.TAG, (new StringBuilder()).append("args = ").append(args).append(" jsonArray = ").append(jsonarray2).toString());
                            double d = jsonarray2.getDouble(0);//rate
                            long l = jsonarray2.getLong(1);
                            Logger2.info(WebViewActivity.TAG, (new StringBuilder()).append("exec::callCalculator::rate = ").append(d).append(" duration = ").append(l).toString());
                            activity.showCalculatorDialog(d, l);
                        }catch(JSONException jsonexception2) {
                            jsonexception2.printStackTrace();
                            Logger2.info(WebViewActivity.TAG, "JSONException!!");
                        }

                    }else
                        if(s1.equals("callPrompt")){
                            try{
                                JSONArray jsonarray4 = new JSONArray(args);
                                s5 = "";
                                s6 = "";
                                String s14 = "";
                                if(jsonarray4.length() >= 2){
                                    s5 = jsonarray4.getString(0);
                                    s6 = jsonarray4.getString(1);
                                }
                                if(jsonarray4.length() >= 3){
                                    // The literal text "null" becomes Java null. A JSON null
                                    // element also arrives here as that text through getString, so
                                    // both forms pass null on.
                                    s14 = jsonarray4.getString(2);
                                    if("null".equals(s14))
                                        s14 = null;
                                }
                                activity.showPromptDialog(s5, s6, s14);
                            }catch(JSONException jsonexception4) {
                                jsonexception4.printStackTrace();
                                Logger2.info(WebViewActivity.TAG, "JSONException!!");
                            }
                        }else
                            if(s1.equals("documentReady")){
                                Logger2.info(WebViewActivity.TAG, (new StringBuilder()).append("------document ready-------- mUrl = ").append(activity.url).toString());
                                Message message = activity.handler.obtainMessage();
                                message.what = 100;
                                activity.handler.sendMessage(message);
                            }else
                                if(s1.equals("viewPDF")){
                                    if(DeviceUtil.hasSdCard()){
                                        if(DeviceUtil.isSdCardReady()) {
                                            try{
                                                JSONArray jsonarray3 = new JSONArray(args);
                                                Logger2.info(WebViewActivity.TAG, (new StringBuilder()).append("viewPDF args = ").append(args).append(" jsonArray = ").append(jsonarray3).toString());
                                                String s15 = jsonarray3.getString(0);
                                                Logger2.info(WebViewActivity.TAG, (new StringBuilder()).append("exec  viewPDF  url = ").append(s15).toString());
                                                activity.showMessageOnUiThread(s15);
                                            }catch(JSONException jsonexception3) {
                                                jsonexception3.printStackTrace();
                                                Logger2.info(WebViewActivity.TAG, "JSONException!!");
                                            }
                                        }else
                                            ToastUtil.show("当前sd卡状态异常,请检查或更换后重试");
                                    }else
                                        activity.showPromptDialog("提示", "很抱歉，您的手机暂不支持此功能", null);
                                }else
                                    if(s1.equals("tabopen")){
                                        try{
                                            String s16 = "";
                                            String s17 = "";
                                            boolean flag = false;
                                            JSONArray jsonarray5 = new JSONArray(args);
                                            int j = jsonarray5.length();
                                            Logger2.info(WebViewActivity.TAG, (new StringBuilder()).append("tabopen args = ").append(args).append(" jsonArray = ").append(jsonarray5).append(", length = ").append(j).toString());
                                            switch(j){
                                            case 1:
                                                s16 = jsonarray5.getString(0);
                                                break;
                                            case 2:
                                                s16 = jsonarray5.getString(0);
                                                s17 = jsonarray5.getString(1);
                                                break;
                                            case 3:
                                                s16 = jsonarray5.getString(0);
                                                s17 = jsonarray5.getString(1);
                                                flag = jsonarray5.getBoolean(2);
                                                break;
                                            }
                                            Logger2.info(WebViewActivity.TAG, (new StringBuilder()).append("exec  tabopen  url = ").append(s16).append(", title = ").append(s17).append(", isNeedShare = ").append(flag).toString());
                                            // The new WebViewActivity receives its values through
                                            // the three stock_guide_* extras.
                                            Intent intent2 = new Intent(activity, WebViewActivity.class);

                                            intent2.putExtra("stock_guide_url", s16);
                                            intent2.putExtra("stock_guide_title", s17);
                                            intent2.putExtra("stock_guide_can_share", flag);
                                            activity.startActivity(intent2);
                                        }catch(JSONException jsonexception5) {
                                            jsonexception5.printStackTrace();
                                        }
                                    }else
                                        if(s1.equals("directOpen")){
                                            try{
                                                String s18 = "";
                                                JSONArray jsonarray6 = new JSONArray(args);
                                                int j1 = jsonarray6.length();
                                                Logger2.info(WebViewActivity.TAG, (new StringBuilder()).append("tabopen args = ").append(args).append(" jsonArray = ").append(jsonarray6).append(", length = ").append(j1).toString());
                                                switch(j1){
                                                case 1:
                                                    s18 = jsonarray6.getString(0);
                                                    Uri uri = Uri.parse(s18);
                                                    Intent intent1 = new Intent("android.intent.action.VIEW", uri);
                                                    // Only what may be opened from a web page, as a browser would.
                                                    intent1.addCategory(Intent.CATEGORY_BROWSABLE);
                                                    activity.startActivity(intent1);
                                                    break;
                                                }
                                                Logger2.info(WebViewActivity.TAG, (new StringBuilder()).append("exec  tabopen  url = ").append(s18).toString());
                                            }catch(JSONException jsonexception6) {
                                                jsonexception6.printStackTrace();
                                            }
                                        }else
                                            if(s1.equals("productOpen")){
                                                try {
                                                    String s19 = "";
                                                    JSONArray jsonarray7 = new JSONArray(args);
                                                    int k1 = jsonarray7.length();
                                                    Logger2.info(WebViewActivity.TAG, (new StringBuilder()).append("productOpen args = ").append(args).append(" jsonArray = ").append(jsonarray7).append(", length = ").append(k1).toString());
                                                    switch(k1) {
                                                    default:
                                                        break;
                                                    case 1:
                                                        s19 = jsonarray7.getString(0);
                                                        break;
                                                    }
                                                    Intent intent3 = new Intent(activity.activity, WebViewActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("details_id", s19);
                                                    intent3.putExtras(bundle);
                                                    // 0x20000000 is Intent.FLAG_ACTIVITY_SINGLE_TOP. If
                                                    // a WebViewActivity is already on top of the task,
                                                    // it receives this intent instead of a new instance
                                                    // being created.
                                                    intent3.setFlags(0x20000000);
                                                    activity.startActivity(intent3);
                                                    Logger2.info(WebViewActivity.TAG, (new StringBuilder()).append("exec  productOpen  id = ").append(s19).toString());
                                                }catch (JSONException jsonexception7) {
                                                    jsonexception7.printStackTrace();
                                                }
                                            }
        }
    }
}
