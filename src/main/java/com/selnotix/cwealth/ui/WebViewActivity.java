/*
 * Hosts the app's in-app web pages: a bank wealth-product detail, news and stock news or notice
 * details, a stock page and a stock guide page. onCreate reads the caller's extras to choose a
 * Page and build its address, wires the header buttons and a JavaScript bridge, then fetches the
 * page through a PageRequest whose listeners drive the loading, error and content overlays. For
 * bank pages it keeps a starred state that onResume reloads from UserSettingsManager and that the
 * header's follow button toggles. It also shares to Sina Weibo, opens downloaded PDFs in
 * MuPDFActivity and, on exit, routes back to the screen the page was opened from.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.artifex.mupdflib.MuPDFActivity;
import com.selnotix.cwealth.App;
import com.selnotix.cwealth.bean.BankStareItem;
import com.selnotix.cwealth.data.BankStareCache;
import com.selnotix.cwealth.data.AppConstants;
import com.selnotix.cwealth.data.BitmapLruCache;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.portfolio.ui.StockDetailNewsOrNoticeListActivity;
import com.selnotix.cwealth.util.AppResources;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.DeviceUtil;
import com.selnotix.cwealth.util.FileSaveUtil;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.CFToast;
import com.selnotix.cwealth.widget.LibMupdfLoader;
import com.selnotix.stock.R;
import com.lidroid.xutils.HttpUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

@SuppressLint("InflateParams")
public class WebViewActivity extends BaseActivity implements OnClickListener, IWeiboHandler.Response {

    /**
     * Log tag shared by every log line in this activity.
     */
    static final String TAG = WebViewActivity.class.getSimpleName();

    /** What the page shows; chosen in onCreate from the extras the caller passed. */
    enum Page {
        BANK_DETAILS, NEWS_DETAILS, STOCK, STOCK_NEWS_DETAIL, STOCK_NOTICE_DETAIL, STOCK_GUIDE_DETAIL
    }

    /**
     * Stays null when none of the id or address extras read in onCreate is non-empty; every later
     * check compares against a constant, so a null page simply matches no branch.
     */
    Page page;
    /**
     * These three flags come from the same "from" extra, so at most one of them is true; exitPage
     * uses them to decide which list or main screen to reopen.
     */
    private boolean fromMain = false; // 是否从MainActivity中过来的
    private boolean fromNotification = false; // 是否从Notification中过来的
    private boolean fromStockDetail = false; // 是否从StockDetailNewsOrNoticeActivity中过来的


    /**
     * Registered with the WebView under the name "nativeBridge", so page scripts can call into
     * this activity.
     */
    private WebAppInterface jsBridge;

    private LinearLayout webContentLayout;
    private View contentView;
    private RelativeLayout errorLayout;

    WebView webView;

    /**
     * Byte size of the last JPEG made by compressBitmap; shareMultiMessage reads it right after
     * the call to decide whether the scaled image is small enough to send.
     */
    int shareImageSize;



    /**
     * Base address handed to loadDataWithBaseURL, so relative links in HTML loaded as a string
     * resolve against it.
     */
    private String baseUrl = "http://embed.finance-app.example/";
    /**
     * Address fetched by requestPageData; onCreate sets it from the page type and onNewIntent
     * replaces it for bank detail jumps.
     */
    String url;
    /**
     * Image address from the caller; when present, sharing looks its bitmap up in BitmapLruCache
     * and uses it as the share image path.
     */
    private String newsImageUrl;

    private RelativeLayout loadingLayout;

    private ImageView loadingImage3;
    private TextView reloadTextView;

    /**
     * Latest page request, kept so the request and its listeners stay reachable while it runs.
     */
    PageRequest pageRequest;

    /**
     * Set just after the page request is sent, as the start mark for timing the load.
     */
    long requestStartTime;
    long lastRequestTime;

    // 股票详情相关参数
    private String stockKey;


    // 银行理财产品相关参数
    String bankId;
    String itemName;
    String saleBeginDate;
    String saleEndDate;
    String investEndDate;
    String saleBeginNotifyText;
    String saleEndNotifyText;
    String investEndNotifyText;

    /**
     * Starred state of the current bank product; loadUserStaredItem sets it from saved settings,
     * and staredItemId and staredItem hold the matching record while it is true.
     */
    private boolean isStared; // 是否关注
    private int staredItemId; // 关注的id
    private BankStareItem staredItem;
    private String expireDate;
    private String notifyTime;
    private int notifyOn;
    private String starredType;




    /**
     * Handler bound to this activity through WebViewHandler, so background work can post results
     * back to the main thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new WebViewHandler(this);



    /**
     * 通过“年化预期收益率”、“投资日”、“赎回日”，自动计算收益
     *
     * @param amount 投资金额
     * @param rate   年化预期收益率
     * @param days   时间：单位天
     */
    double calculateReturn(long amount, double rate, long days) {
        // Rate is a yearly percentage and days use a 365-day year, e.g. 10000 at 4.5 over 90 days
        // gives 10000*4.5*90/365/100 ≈ 110.96.
        double amountD = (double) amount;
        return amountD * rate * days / 365 / 100;
    }

    /**
     * 从APK的资源中复制指定的文件到内部存储中
     *
     * @param srcResId 源资源ID （R.raw.readme）
     * @return 文件路径
     */
    private String copyRawResourceToFile(int srcResId) {
        // getResourceName returns "package:type/entry", so the copy lands in a subdirectory of
        // getFilesDir() named after the package and type, which is why the parent directory is
        // created first.
        String srcFilePath = getFilesDir() + "/" + getResources().getResourceName(srcResId);
        Logger2.v(TAG, "filePath=" + srcFilePath);
        File file = new File(srcFilePath);
        try {
            // The copy happens only once; later calls find the file and just return its path.
            if (!file.exists()) {
                File dir = new File(file.getParent());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                InputStream inputStream = getResources().openRawResource(srcResId);
                FileOutputStream outStream = new FileOutputStream(srcFilePath);
                byte[] buffer = new byte[1024];
                int length = 0;
                // Copies in 1 KB chunks until read returns no more bytes.
                while ((length = inputStream.read(buffer)) > 0) {
                    outStream.write(buffer, 0, length);
                }
                outStream.close();
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even when copying threw, so callers get the same path either way.
        return srcFilePath;
    }

    /**
     * 产品收益计算器
     */
    void showCalculatorDialog(final double rate, final long duration) {
        // Shows a yield calculator for a product whose rate and duration are fixed; the user
        // enters only the amount.
        final Dialog dialog = new Dialog(this, R.style.InputDialogTheme);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_caculator, null);
        dialog.setContentView(contentView);
        contentView.setOnClickListener(new OnClickListener() {
            // An empty listener makes the content view clickable, so taps on it are consumed and
            // do nothing.
            @Override
            public void onClick(View v) {
            }
        });
        final EditText etInvestAmount = (EditText) contentView.findViewById(R.id.et_invest_amount);
        final TextView tvRate = (TextView) contentView.findViewById(R.id.tv_rate);
        // Two forced decimals for the rate, e.g. 4.5 shows as "4.50".
        DecimalFormat df = new DecimalFormat("#.00");


        String strRate = df.format(rate);
        Logger2.d(TAG, "showCalculatorDialog::fRate = " + rate + " strRate = " + strRate);
        tvRate.setText(strRate);
        TextView tvDuration = (TextView) contentView.findViewById(R.id.tv_duration);
        tvDuration.setText(Long.toString(duration));
        final TextView tvReturnUnit = (TextView) contentView.findViewById(R.id.tv_return_unit);
        final TextView tvExpectedReturn = (TextView) contentView.findViewById(R.id.tv_expexted_return);

        final Button btCalculate = (Button) contentView.findViewById(R.id.bt_calculate);
        btCalculate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long amount;
                try {
                    // Empty or non-numeric input, or a number beyond the long range, leaves the
                    // previous result on screen and returns.
                    amount = Long.parseLong(etInvestAmount.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                tvReturnUnit.setText("元");
                double dExpectedReturn = calculateReturn(amount, rate, duration);
                DecimalFormat df = new DecimalFormat("#.0");
                String strExpectedReturn = df.format(dExpectedReturn);
                // Large results switch units: 123456.7 yuan becomes 12.3 with 万元, and anything
                // over 10000 万 is divided again and shown in 亿元.
                if (dExpectedReturn > 10000) {
                    dExpectedReturn = dExpectedReturn / 10000;
                    tvReturnUnit.setText("万元");
                    strExpectedReturn = df.format(dExpectedReturn);
                    if (dExpectedReturn > 10000) {
                        dExpectedReturn = dExpectedReturn / 10000;
                        tvReturnUnit.setText("亿元");
                        strExpectedReturn = df.format(dExpectedReturn);
                    }
                }
                tvExpectedReturn.setText(strExpectedReturn);
            }
        });

        Button btClose = (Button) contentView.findViewById(R.id.bt_close);
        btClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageView ivClose = (ImageView) contentView.findViewById(R.id.bt_close_right);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Pressing Done on the keyboard runs the same calculation as the button; returning false
        // lets the editor keep its default handling too.
        etInvestAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btCalculate.performClick();
                }
                return false;
            }
        });
        Window dialogWindow = dialog.getWindow();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        // Dialog width is 90% of the display width; the height keeps what the layout asks for.
        p.width = (int) (display.getWidth() * 0.9);    // 宽度设置为屏幕的0.9
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    /**
     * 显示风险等级
     *
     * @param title 风险等级名称
     */
    void showPromptDialog(String title, String content, String footnote) {
        // Shows a titled prompt with an optional footnote, used for the risk-level explanation.
        Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_prompt, null);

        // These default texts are written first, then content always replaces the body and a
        // non-empty footnote replaces the footnote text.
        String prompt = "本产品的银行标注风险是2级。经过" + AppResources.getAppName() + "研究认为，3级及以下的银行理财产品，银行几乎完全不违约。";
        String description = "*" + AppResources.getAppName() + "的研究结果代表我们对银行理财的认识和建议，仅供购买时参考";

        TextView tvFootnote = (TextView) contentView.findViewById(R.id.tv_footnote);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        tvContent.setText(prompt);
        tvFootnote.setText(description);

        dialog.setContentView(contentView);

        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llContent = (LinearLayout) contentView.findViewById(R.id.ll_content);
        tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        LinearLayout llFootnote = (LinearLayout) contentView.findViewById(R.id.ll_footnote);
        tvFootnote = (TextView) contentView.findViewById(R.id.tv_footnote);
        tvTitle.setText(title);
        tvContent.setText(content);

        // With no footnote the footnote block is removed and the body gets more top and bottom
        // padding, 32 and 40 dp instead of 21 and 32 dp, so the dialog keeps its spacing.
        if (TextUtils.isEmpty(footnote)) {
            // 没有备注时隐藏备注区域
            llFootnote.setVisibility(View.GONE);
            int left = CommonUtils.dip2px(this, 12f);
            int right = CommonUtils.dip2px(this, 12f);
            int top = CommonUtils.dip2px(this, 32f);
            int buttom = CommonUtils.dip2px(this, 40f);
            llContent.setPadding(left, top, right, buttom);
        } else {
            // 有备注时显示备注区域
            llFootnote.setVisibility(View.VISIBLE);
            tvFootnote.setText(footnote);
            int left = CommonUtils.dip2px(this, 12f);
            int right = CommonUtils.dip2px(this, 12f);
            int top = CommonUtils.dip2px(this, 21f);
            int buttom = CommonUtils.dip2px(this, 32f);
            llContent.setPadding(left, top, right, buttom);
        }
        Window dialogWindow = dialog.getWindow();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        p.width = (int) (display.getWidth() * 0.9);    // 宽度设置为屏幕的0.90
        dialogWindow.setAttributes(p);

        dialog.show();
    }


    /**
     * Encodes the bitmap as JPEG at quality 50 and returns the bytes; as a side effect it stores
     * their count in shareImageSize, and it recycles the bitmap only when asked.
     */
    byte[] compressBitmap(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        if (bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os)) {
            Logger2.v(TAG, "wxshare compress  sucess");
        }
        if (recycle)
            bitmap.recycle();
        byte[] result = os.toByteArray();
        shareImageSize = os.size();
        // The first figure is length*8/1024, i.e. kilobits, while shareImageSize is in bytes.
        Logger2.v(TAG, "result size = " + String.valueOf(result.length * 8 / 1024) + "kb" + "  size = " + shareImageSize);
        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 分享富媒体（新浪微博）消息
     */
    final void shareMultiMessage(String content, String description, String url) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        // 设置基本文本
        textObject.text = content;
        multiMessage.textObject = textObject;

        ImageObject imageObject = new ImageObject();
        // The share image is the cached news picture when there is one, otherwise the app share
        // icon, scaled to 150x150.
        Bitmap shareBitmap = getShareBitmap();
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(shareBitmap, 150, 150, true);
        // Compression here only measures the scaled image; the returned bytes are not kept, but
        // shareImageSize is what the next check reads.
        compressBitmap(scaleBitmap, false);
        // At 32000 bytes or more the scaled picture is replaced by the default share icon.
        if (shareImageSize >= 32000) {
            // size到达阈值，用缺省icon
            scaleBitmap = getDefaultBitmap();
        }
        imageObject.setImageObject(scaleBitmap);
        multiMessage.imageObject = imageObject;
        scaleBitmap.recycle();

        //设置网页内容
        WebpageObject pageObject = new WebpageObject();
        // Each webpage object gets a fresh GUID, and the transaction is the current time in
        // milliseconds, so each request is told apart.
        pageObject.identify = Utility.generateGUID();
        pageObject.title = content;
        pageObject.description = description;
        pageObject.setThumbImage(getDefaultBitmap());
        pageObject.actionUrl = url;
        pageObject.defaultText = content;
        multiMessage.mediaObject = pageObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = multiMessage;
        Logger2.i(TAG, "sendMultiMessage sendRequest request = " + request);
        // The reply comes back through onNewIntent and handleWeiboResponse, which then calls
        // onResponse.
        weiboShareApi.sendRequest(this, request);
    }

    /**
     * 加载页面
     */
    final void loadHtml(String url) {
        Logger2.d(TAG, "tnt__\u3000webview__\u3000loadDataWithBaseURL ");

        // The argument is used as the HTML body itself, not fetched as an address; baseUrl sets
        // the origin for its relative links.
        webView.loadDataWithBaseURL(baseUrl, url, "text/html", "UTF-8", null);
    }


    IWeiboShareAPI weiboShareApi;


    /**
     * 分享文本、图片、网页
     */
    final void shareSingleMessage(String content, String description, String url) {
        // Sends only a webpage card, whose thumbnail is always the default share icon, with no
        // separate text or image part.
        WeiboMessage weiboMessage = new WeiboMessage();

        WebpageObject pageObject = new WebpageObject();
        pageObject.identify = Utility.generateGUID();
        pageObject.title = content;
        pageObject.description = description;
        pageObject.setThumbImage(getDefaultBitmap());
        pageObject.actionUrl = url;
        pageObject.defaultText = content;
        weiboMessage.mediaObject = pageObject;

        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;
        Logger2.i(TAG, "sendSingleMessage sendRequest request = " + request);
        weiboShareApi.sendRequest(this, request);
    }


    /**
     * The follow button icon mirrors isStared; call it after any change to that flag.
     */
    private void updateFocusButton() {
        Logger2.d(TAG, "handleFocusButton::mIsStared = " + isStared);
        if (isStared) {
            header.setRightButton(R.drawable.icon_attention_2_720);
        } else {
            header.setRightButton(R.drawable.icon_attention_720);
        }
    }

    /**
     * Opens a downloaded PDF in MuPDFActivity and then finishes this activity, so the viewer
     * replaces the page in the back stack.
     */
    final void showPdf(String filePath) {
        FileSaveUtil.prepareFile(filePath);
        Logger2.i(TAG, "showPDF " + filePath);
        Logger2.i(TAG, "showPDF after hideLoading");
        File file = new File(filePath);
        // The absolute file path is parsed as the Uri as it is, without a file scheme.
        Uri uri = Uri.parse(file.getAbsolutePath());
        Logger2.i(TAG, "webview uri = " + uri);
        // 调用下载好的PDF阅读工具
        Intent intent = new Intent(this, MuPDFActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.putExtra("password", "encrypted PDF password");
        intent.putExtra("linkhighlight", false);
        intent.putExtra("idleenabled", false);
        intent.putExtra("horizontalscrolling", false);
        intent.putExtra("docname", "PDF document name");
        // stock_key and the from marker let the viewer lead back to the stock news or notice list
        // when the page came from stock detail.
        intent.putExtra("stock_key", stockKey);
        if (fromStockDetail) {
            intent.putExtra("from", "from_stock_detail");
        }
        startActivity(intent);
        finish();
    }

    /**
     * 获取用户是否收藏过
     */
    final void loadUserStaredItem() {
        // Only bank pages have a follow state; on a BANK_DETAILS page bankId is non-empty because
        // onCreate picks that page only for a non-empty id.
        if (page == Page.BANK_DETAILS) {
            List<BankStareItem> staredItems = UserSettingsManager.getInstance().getBankStareItems();
            // Reset first so a product unstarred elsewhere shows as unstarred; the first saved
            // item whose item_id equals bankId wins.
            isStared = false;
            if (staredItems != null) {
                for (BankStareItem item : staredItems) {
                    if (bankId.equals(item.item_id)) {
                        isStared = true;
                        staredItemId = item.id;
                        staredItem = item;
                        break;
                    }
                }
            }
            Logger2.d(TAG, "getUserStaredItem::mIsStared = " + isStared);
            updateFocusButton();
        }
    }

    /**
     * 显示取消关注对话框
     */
    private void showUnfollowDialog() {
        // Asks before unfollowing because the product still has reminders switched on; Yes deletes
        // the starred item and its alarms.
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.dialog_unfollow, null);
        dialog.setContentView(view);
        TextView tvDialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        tvDialogTitle.setText(getResources().getString(R.string.dialog_title_notify_on));

        Button btDialogNo = (Button) view.findViewById(R.id.bt_dialog_cancel);
        btDialogNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btDialogYes = (Button) view.findViewById(R.id.bt_dialog_yes);
        btDialogYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteStaredItem();
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        p.width = (int) (display.getWidth() * 0.9);    // 宽度设置为屏幕的0.9
        dialogWindow.setAttributes(p);
        dialog.show();
    }

    /**
     * Flips isStared without touching the button icon; onResume reloads the real state from
     * settings afterwards.
     */
    private void toggleStaredState() {
        if (isStared) {
            isStared = false;
        } else {
            isStared = true;
        }
    }

    /**
     * Picks the screen to return to from the origin flag and page type, then always finishes this
     * activity; with no matching origin it simply closes.
     */
    private void exitPage() {
        Logger2.i(TAG, "exit() IsFromMain = " + fromMain + ", mIsFromNotification = "
                + fromNotification + ", mIsFromStockDetail" + fromStockDetail + ", mPage = " + page);
        if (fromMain) {
            if (page == Page.BANK_DETAILS) {
                Intent intent = new Intent(this, BankFinancialProductListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            } else if (page == Page.NEWS_DETAILS) {
                Intent intent = new Intent(this, NewsListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        } else if (fromNotification) {
            // 跳转到main或bankfinacialproductlistActivity
            if (page == Page.BANK_DETAILS) {
                // From a bank notification, the finance app type goes to MainActivity and other
                // types go to the bank product list.
                if (AppConstants.APP_TYPE == App.AppType.FINANCE) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("from", "from_bank_notification");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, BankFinancialProductListActivity.class);
                    intent.putExtra("from", "from_notification");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            } else if (page == Page.NEWS_DETAILS) {
                // 跳转到newslistActivity
                Intent intent = new Intent(this, NewsListActivity.class);
                intent.putExtra("from", "from_notification");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            } else if (page == Page.STOCK) {
                // 跳转到main
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("from", "from_notification");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        }
        // Checked separately from the chain above, it reopens the stock news or notice list with
        // the action and stock_key that list needs.
        if (fromStockDetail) {
            Logger2.i(TAG, "tnt__ webview__  exit StockDetailNewsOrNoticeListActivity");
            // 跳转到StockDetailNewsOrNoticeListActivity
            if (page == Page.STOCK_NEWS_DETAIL) {
                Intent intent = new Intent(this, StockDetailNewsOrNoticeListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle bd = new Bundle();
                bd.putString("action", "news");
                bd.putString("stock_key", stockKey);
                intent.putExtras(bd);
                startActivity(intent);

            } else if (page == Page.STOCK_NOTICE_DETAIL) {
                Intent intent = new Intent(this, StockDetailNewsOrNoticeListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle bd = new Bundle();
                bd.putString("action", "notice");
                bd.putString("stock_key", stockKey);
                intent.putExtras(bd);
                startActivity(intent);
            }
        }
        finish();
    }

    /**
     * Uses only the in-memory bitmap cache; if the news image is not cached yet, the default share
     * icon is used instead of downloading it.
     */
    final Bitmap getShareBitmap() {
        if (TextUtils.isEmpty(newsImageUrl)) {
            return getDefaultBitmap();
        }
        Bitmap bitmap = BitmapLruCache.getInstance().getBitmap(newsImageUrl);
        return bitmap != null ? bitmap : getDefaultBitmap();
    }

    final Bitmap getDefaultBitmap() {
        return BitmapFactory.decodeResource(getResources(), AppResources.getShareIcon());
    }

    /**
     * Returns either the news image address or a local file path to the share icon copied out of
     * the APK resources.
     */
    final String getShareImagePath() {
        if (TextUtils.isEmpty(newsImageUrl)) {
            return copyRawResourceToFile(AppResources.getShareIcon());
        }
        return newsImageUrl;
    }

    /**
     * Shows the loading overlay, sends a GET for url through the base activity's request queue and
     * records the start time; the PageDataListener and PageDataErrorListener handle the result.
     */
    private void requestPageData() {
        Logger2.i(TAG, "requestPageDataThroughVolley mUrl = " + url);
        showLoading();
        pageRequest = new PageRequest(this, Request.Method.GET, url, new PageDataListener(this),
                new PageDataErrorListener(this));
        sendRequest(pageRequest);
        requestStartTime = System.currentTimeMillis();
    }

    /**
     * Swaps the loading overlay for the error overlay and makes the retry text resend this same
     * failed request.
     */
    @Override
    public void showError(Request<?> request) {
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        retryText.setVisibility(View.VISIBLE);
        retryText.setOnClickListener(new RetryClickListener(this, request));
    }

    /**
     * Posts to the main thread so callers on other threads can update the page with a message.
     */
    public void showMessageOnUiThread(String message) {
        runOnUiThread(new WebViewLoadRunnable(this, message));
    }

    /**
     * The free SD space is measured before the download starts and handed with the target path to
     * PdfDownloadCallback, which handles the result.
     */
    public void downloadFile(String url, String target) {
        long sdAvailableSize = DeviceUtil.getSdAvailableSize();
        Logger2.i(TAG, "SDCard sdAvailableSize = " + sdAvailableSize);
        HttpUtils httpUtils = new HttpUtils();


        httpUtils
                .download(url, target, true, true, new PdfDownloadCallback(this,
                        sdAvailableSize, target));
    }



    /**
     * 删除关注的银行理财
     */
    protected void deleteStaredItem() {
        // Needs staredItem, which is set only when loadUserStaredItem found a match; alarms are
        // cancelled before the item is removed from saved settings.
        BankStareCache.getInstance().cancelAlarms(Collections.singletonList(staredItem));
        UserSettingsManager.getInstance().updateBankStareItem(staredItem.id, staredItem, "delete", null);
        isStared = false;
        updateFocusButton();
    }


    /**
     * Posts the download to the main thread, so it can be triggered from off the main thread.
     */
    public void downloadAndShowPdf(String url) {
        Logger2.i(TAG, "downloadAndShowPDF url = " + url);
        runOnUiThread(new PdfDownloadRunnable(this, url));
        Logger2.i(TAG, "downloadAndShowPDF after showloading" + url);
    }

    @Override
    protected void showLoading() {
        // Showing loading always hides the error overlay, and restarts the rotating icon
        // animation.
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(activity, R.anim.loading_rotate);
        loadingImage3.startAnimation(hyperspaceJumpAnimation);
    }

    @Override
    public void showContent() {
        // Clearing the animation here stops the loading icon spinning once content is shown.
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingImage3.clearAnimation();
    }

    @Override
    protected void hideOverlays() {
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 按钮点击事件监听
     */
    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession on the same view are ignored.
        if (CommonUtils.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.left_btn:
                exitPage();
                break;
            case R.id.right_btn2:
                // Share does not build the message here; it calls the page's webCall('getShare')
                // and leaves the rest to the page script.
                webView.loadUrl("javascript:webCall('getShare');");
                Logger2.d(TAG, "start call js");
                break;
            case R.id.right_btn:
                // Unfollowing asks first only when any of the three reminders is on; with all
                // reminders off the item is deleted at once.
                if (isStared) {
                    // 取消关注先弹窗
                    if (staredItem.extra_data.sale_begin_notify_on == 1
                            || staredItem.extra_data.sale_end_notify_on == 1
                            || staredItem.extra_data.invest_end_notify_on == 1) {
                        showUnfollowDialog();
                    } else {
                        deleteStaredItem();
                    }
                } else {
                    // Following opens SetFocusActivity with the product's dates, reminder settings
                    // and notify texts.
                    Intent intent = new Intent(this, SetFocusActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("sale_begin_date", saleBeginDate);
                    bundle.putString("item_name", itemName);
                    bundle.putString("sale_end_date", saleEndDate);
                    bundle.putString("invest_end_date", investEndDate);
                    bundle.putBoolean("is_stared", isStared);
                    bundle.putInt("stared_item_id", staredItemId);
                    bundle.putString("item_id", bankId);
                    bundle.putString("expire_date", expireDate);
                    bundle.putString("notify_time", notifyTime);
                    bundle.putInt("is_notify", notifyOn);
                    bundle.putString("stared_type", starredType);
                    bundle.putString("sale_begin_notify_text", saleBeginNotifyText);
                    bundle.putString("sale_end_notify_text", saleEndNotifyText);
                    bundle.putString("invest_end_notify_text", investEndNotifyText);
                    intent.putExtras(bundle);

                    toggleStaredState();
                    startActivity(intent);
                }
                break;
            case R.id.load_againTextView:
                // Retry clears both overlays and then runs the full page request again.
                hideOverlays();
                requestPageData();
                break;
            default:
                break;
        }
    }

    @SuppressLint({"InflateParams", "SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // getExtras() is used without a null check, so callers must always pass at least one
        // extra.
        String bankIdFromIntent = intent.getExtras().getString("details_id");
        String newsId = intent.getExtras().getString("news_id");
        newsImageUrl = intent.getExtras().getString("news_image_url");
        String stockCode = intent.getExtras().getString("stock");
        String stockNewsId = intent.getExtras().getString("stock_news_id");
        String stockNoticeId = intent.getExtras().getString("stock_notice_id");
        stockKey = intent.getExtras().getString("stock_key");
        String stockGuideUrl = intent.getExtras().getString("stock_guide_url");
        String stockGuideTitle = intent.getExtras().getString("stock_guide_title");
        boolean stockGuideCanShare = intent.getExtras().getBoolean("stock_guide_can_share");

        bankId = bankIdFromIntent;
        Logger2.d(TAG, "getIntent bankId = " + bankIdFromIntent + " newsId = " + newsId
                + " stock = " + stockCode + " from = " + intent.getExtras().getString("from")
                + " mNewsImageUrlForShare = " + newsImageUrl);

        // 通过MainActivity打开的webview
        if ("from_main".equals(intent.getExtras().getString("from"))) {
            fromMain = true;
        }

        // 来自通知消息
        if ("from_notification".equals(intent.getExtras().getString("from"))) {
            fromNotification = true;
        }

        // 通过StockDetailNewsOrNoticeActivity打开的webview，需要有返回到StockDetailNewsOrNoticeActivity的效果
        if ("from_stock_detail".equals(intent.getExtras().getString("from"))) {
            fromStockDetail = true;
        }

        Logger2.d(TAG, "onCreate::mIsFromMainActivity = " + fromMain);
        Logger2.d(TAG, "onCreate::mIsFromNotification = " + fromNotification);
        // Page type is chosen by the first non-empty extra in this order, e.g. an intent with both
        // details_id and news_id opens BANK_DETAILS.
        if ((bankIdFromIntent != null) && (!"".equals(bankIdFromIntent))) {
            page = Page.BANK_DETAILS;
        } else if ((newsId != null) && (!"".equals(newsId))) {
            page = Page.NEWS_DETAILS;
        } else if (!TextUtils.isEmpty(stockCode)) {
            page = Page.STOCK;
        } else if (!TextUtils.isEmpty(stockNewsId)) {
            page = Page.STOCK_NEWS_DETAIL;
        } else if (!TextUtils.isEmpty(stockNoticeId)) {
            page = Page.STOCK_NOTICE_DETAIL;
        } else if (!TextUtils.isEmpty(stockGuideUrl)) {
            page = Page.STOCK_GUIDE_DETAIL;
        }

        Logger2.d(TAG, "onCreate::mPage = " + page);
        url = null;
        if (page == Page.BANK_DETAILS) {
            url = "http://embed.finance-app.example/"
                    + "/opp_detail.php?id="
                    + bankIdFromIntent +
                    "&open_more=1";
        } else if (page == Page.NEWS_DETAILS) {
            url = "http://embed.finance-app.example/"
                    + "/news_details.php?id=" + newsId;
        } else if (page == Page.STOCK) {
            url = "http://embed.finance-app.example/"
                    + "/stock.php";
        } else if (page == Page.STOCK_NEWS_DETAIL) {
            url = "http://embed.finance-app.example/"
                    + "/stock_news_details.php?id=" + stockNewsId;
        } else if (page == Page.STOCK_NOTICE_DETAIL) {
            url = "http://embed.finance-app.example/"
                    + "/stock_notice_details.php?id=" + stockNoticeId + "&pdf=1";
            // The notice URL asks for a PDF; when the MuPDF library file is not present yet, its
            // version is sent as ext_size.
            LibMupdfLoader.INSTANCE.init(getBaseContext());
            if (!LibMupdfLoader.INSTANCE.isLibFileExists()) {
                url = url + "&ext_size=" + LibMupdfLoader.INSTANCE.getVersion();
            }
        } else if (page == Page.STOCK_GUIDE_DETAIL) {
            // Guide pages load the caller's address as it is.
            url = stockGuideUrl;
        }
        Logger2.d(TAG, "onCreate::mUrl = " + url);

        // 头部用通用
        header.setLeftButton(R.drawable.title_bar_back_button_bg);
        header.getLeftButton().setOnClickListener(this);

        // 银行理财详情页面
        if (page == Page.BANK_DETAILS) {
            // 关注按钮
            header.setRightButton(R.drawable.icon_attention_720);
            header.getRightButton().setOnClickListener(this);
        }

        // 分享按钮
        header.setRightButton2(R.drawable.share_button_bg);
        header.getRightButton2().setOnClickListener(this);

        // 重置布局并显示
        if (page == Page.STOCK_GUIDE_DETAIL) {
            Logger2.i(TAG, "onCreate mPage == Page.STOCK_GUIDE_DETAIL headerView VISIBLE");
            header.setVisibility(View.VISIBLE);
            // 头部用通用
            header.setLeftButton(R.drawable.title_bar_back_button_bg);
            header.getLeftButton().setOnClickListener(this);

            if (stockGuideCanShare) {
                header.getRightButton2().setVisibility(View.VISIBLE);
            } else {
                header.getRightButton2().setVisibility(View.GONE);
            }

            header.setTitle((stockGuideTitle == null) ? "" : stockGuideTitle);

        }

        contentView = getLayoutInflater().inflate(R.layout.activity_webview, null);

        // The page layout is added under the base activity's content layout, so the findViewById
        // calls below find its views.
        contentLayout.addView(contentView);
        webContentLayout = (LinearLayout) findViewById(R.id.ll_web_content);
        errorLayout = (RelativeLayout) findViewById(R.id.rl_error_layout);

        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading_layout);
        loadingImage3 = (ImageView) loadingLayout.findViewById(R.id.loadingImageView);
        reloadTextView = (TextView) contentView.findViewById(R.id.load_againTextView);
        reloadTextView.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.wv_details);
        webView.getSettings().setJavaScriptEnabled(true);

        String userAgent = webView.getSettings().getUserAgentString();
        Logger2.d(TAG, "userAgent = " + userAgent);

        jsBridge = new WebAppInterface(this);
        // The bridge is added before any page loads, so every page sees it under "nativeBridge".
        webView.addJavascriptInterface(jsBridge, "nativeBridge");

        if (page == Page.NEWS_DETAILS || page == Page.STOCK_NEWS_DETAIL
                || page == Page.STOCK_NOTICE_DETAIL) {
            // Those three page types also get webCall('documentReady') through the WebView.
            webView.loadUrl("javascript:webCall('documentReady');");
        }

        // Both clients receive this activity, so page events can drive the overlays and other
        // activity methods.
        webView.setWebViewClient(new PageWebViewClient(this));

        webView.setWebChromeClient(new PageChromeClient(this));

        // Overlays are cleared before requestPageData shows the loading one; the Weibo API is
        // registered after, before any share can run.
        hideOverlays();
        // 加载网页内容
        requestPageData();
        weiboShareApi = WeiboShareSDK.createWeiboAPI(this, AppConstants.serverUrl);
        weiboShareApi.registerApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back routes through exitPage, which finishes the activity, and the key still goes on to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger2.v(TAG, "onNewIntent intent=" + intent);
        // Bank jumps are taken only when the flags are exactly FLAG_ACTIVITY_SINGLE_TOP; any extra
        // flag skips this branch. Only url changes, and the page is requested again.
        if (intent.getFlags() == Intent.FLAG_ACTIVITY_SINGLE_TOP) {
            String bankIdTmp = intent.getExtras().getString("details_id");
            Logger2.i(TAG, "onNewIntent bankId = " + bankIdTmp);
            if (bankIdTmp != null) {
                Logger2.i(TAG, "onNewIntent " + "银行理财的内部跳转 execute ---");
                url = "http://embed.finance-app.example/"
                        + "/opp_detail.php?id="
                        + bankIdTmp +
                        "&open_more=1";
                requestPageData();
            }
        }
        // An intent with this action returns from the Weibo client and carries the share result
        // for onResponse.
        if ("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY".equals(intent.getAction())) {
            Logger2.i(TAG, "onNewIntent " + "微博分享后返回当前应用 ---");
            weiboShareApi.handleWeiboResponse(intent, this);
        }
    }


    @Override
    public void onResponse(BaseResponse baseResponse) {
        Logger2.v(TAG, "weibo response code = " + baseResponse.errCode + " msg = " + baseResponse.errMsg);
        // Success and failure show a toast; a cancelled share and any other code show nothing.
        switch (baseResponse.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                CFToast.makeText(WebViewActivity.this, R.string.toast_share_success, Toast.LENGTH_SHORT).show();
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                CFToast.makeText(WebViewActivity.this, R.string.toast_share_failed, Toast.LENGTH_SHORT).show();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume brings the follow button back in line after SetFocusActivity
        // or any other change to saved settings.
        loadUserStaredItem();
    }


}
