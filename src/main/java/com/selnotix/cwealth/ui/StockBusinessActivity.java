/*
 * An Android screen for placing one buy or sell stock order. onCreate reads intent extras to pick
 * sell or buy and one of three modes: fast buy, fast-buy-back or normal. It then builds the views
 * and, except in pure fast buy, fetches display data with a signed POST before wiring click and
 * touch handlers. Every click first copies the quantity and price inputs into fields, then
 * dispatches. Position buttons size the quantity, step buttons nudge price or quantity, the mode
 * switch toggles limit and market orders, and the order button validates before submitting once.
 * onNewIntent switches an open screen into fast-buy-back buying and reloads.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.selnotix.cwealth.bean.business.BusinessBuyShow;
import com.selnotix.cwealth.bean.business.BusinessResult;
import com.selnotix.cwealth.bean.business.BusinessSellShow;
import com.selnotix.cwealth.bean.business.ShowData;
import com.selnotix.cwealth.data.ApiParams;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.data.UserNetService;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.TokenValidator;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class StockBusinessActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = StockBusinessActivity.class.getSimpleName();

    // The most recently built request of each kind is kept in these fields; each call to
    // requestShowData or submitTrade replaces the matching one.
    GsonRequest<BusinessSellShow> mBusinessSellShowRequest;
    GsonRequest<BusinessBuyShow> mBusinessBuyShowRequest;
    GsonRequest<BusinessResult> mBusinessResultRequest;

    private View mRootView;
    private LinearLayout mBusinessLayout, mFastBuyLayout, mFastBuyStockSearchLayout, mFastBuyPriceLayout,
            mNotFastBuyLayout;
    private RelativeLayout mOpenEntrustLayout,
            // 限价委托, 市价委托切换
            mEntrustModeHideLayout,
            // 交易数 +100/-100, 交易价 +/-
            mAddStockNumLayout, mReduceStockNumLayout, mAddStockPriceLayout, mReduceStockPriceLayout;
    private View mBusinessIncludeView;
    private Button mOneThirdpositionsBtn, mHalfPositionBtn, mAllpositionsBtn;
    private TextView mMarketEntrustText, mLimitEntrustText;
    TextView mStockTypeTv;
    // 股名
    TextView mStockNameText;
    TextView mAddStockNumTv, mReduceStockNumTv, mAddStockPriceTv, mReduceStockPriceTv;
    // 可用资金
    TextView mHoldFinanceTv;
    TextView mLatestPriceTv;
    boolean needRefresh = true;
    // Price sent as trust_price. onClick refreshes it on every click: the price field's text in
    // limit mode, or lastPrice as text in market mode.
    String price;
    private String action;
    // True only when the launching intent's "sell_or_buy" extra equals "sell"; onNewIntent forces
    // it back to false.
    boolean sell;
    private String actionType;
    private String trustType;
    // Quantity text copied from the quantity field at the start of every click; validated as a
    // positive multiple of 100 and sent as trust_num.
    private String num;
    String stockCode;
    // Sent as uniq_key with both the display request and the order request; replaced from the new
    // intent in onNewIntent.
    private String uniqueKey;
    // 委托模式选择是否展开
    private boolean entrustExpanded = false;
    EditText mPriceEt;
    private EditText mNumEt;
    // 是否是限价委托(默认为限价委托)
    boolean limitMode = true;
    ListView mOptimalFiveLv;
    // 市价委托时使用的交易价
    double lastPrice;
    // 是否计算印花税
    boolean stampTax = false;
    // Available funds. Buy-side position buttons size orders from it, and in fast-buy mode
    // onCreate parses it from the "hold_money" extra.
    double holdMoney;
    int holdStockNum;
    // Upper bound for sell quantities, used both by the sell-side position buttons and by
    // validateInput.
    int sellableNum;
    // Price bounds that validateInput treats as inclusive: a price equal to either limit passes.
    float upperLimitPrice;
    float lowerLimitPrice;
    TextView mFastBuyPriceTv, mFastBuyAddPercentTv, mFastBuyStockNameTv;
    // Exactly one of three modes holds after onCreate: normalBuy is true when neither fast flag is
    // set. onNewIntent sets both fast flags at once.
    private boolean fastBuy = false, fastBuyBack = false, normalBuy = false;

    /**
     * 应该以两位小数显示还是三位
     */
    // true两位小数
    boolean twoDecimalPrice = true;
    // 切换到市价委托前的交易价
    private String defaultPrice = "0.00";
    Dialog mNoticeDialog;
    private View mNoticeView;
    private TextView mNoticeTextTv, mConfirmTv;
    Button mSellOrBuyBtn;

    // 只要点击下单就不可用
    boolean trading = false;
    int unusedIndex = -1;

    boolean priceChanged = false, pendingFlag = false;

    // Returns the largest quantity, starting from shares and stepping down by 100, whose cost plus
    // fees is strictly below money. Commission is 0.2% with a floor of 5, and stamp tax, when
    // enabled, is 0.1% with a floor of 1. Example with money 10000, price 10 and 1000 shares:
    // 10000 + 20 is not below 10000, so it retries 900, where 9000 + 18 = 9018 fits and 900 is
    // returned. If even 100 shares do not fit, the result is 0. Recursion depth grows with shares
    // / 100.
    private int calcAffordableShares(double money, double price, int shares, boolean stampTax) {
        double tax = 0, commission = 0;
        double fee;
        if (stampTax) {
            tax = shares * price * 0.001 > 1 ? shares * price * 0.001 : 1;//印花税
        }
        commission = shares * price * 0.002 > 5 ? shares * price * 0.002 : 5;//佣金
        fee = tax + commission;
        // The test is strict, so an order whose total cost exactly equals the available money is
        // still rejected and reduced.
        if (shares * price + fee < money) {
            Logger2.debug(TAG, fee + "元税");
            Logger2.debug(TAG, fee + shares * price + "元花销");
        } else {
            if (shares <= 100) {
                shares = 0;
            } else {
                shares = calcAffordableShares(money, price, shares - 100, stampTax);
            }
        }
        return shares;
    }

    // Integer division truncates toward zero, e.g. 1234 becomes 1200 and 99 becomes 0, so the
    // result is always a whole lot of 100.
    private int roundDownToHundred(int value) {
        int bucket = value / 100;
        return bucket * 100;
    }

    // Rounds to precision decimals with Math.round on a scaled value, then pads with
    // String.format. For example, 3.1415 at precision 2 scales to 314.15, rounds to 314 and is
    // returned as "3.14". divider is 10 to the power of precision, so precision 0 just rounds to
    // an integer.
    String formatPrice(double value, int precision) {
        int divider = 1;
        for (int i = 0; i < precision; i++) {
            divider *= 10;
        }
        double rounded = (double) Math.round(value * divider) / divider;
        return String.format("%." + precision + "f", rounded);
    }

    // Puts one drawable above the text: condition 0 selects drawableDefault and 1 selects
    // drawableAlt, while any other value leaves the view unchanged. setBounds is required because
    // setCompoundDrawables does not size the drawable itself.
    void setCompoundDrawableByState(TextView textView, int condition, int drawableDefault, int drawableAlt) {
        if (condition == 0) {
            Drawable drawable = getResources().getDrawable(drawableDefault);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, drawable, null, null);
        }
        if (condition == 1) {
            Drawable drawable = getResources().getDrawable(drawableAlt);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, drawable, null, null);
        }
    }

    // Builds ten order-book rows in display order. Rows 0 to 4 are asks from ask5 down to ask1,
    // labelled 卖5 to 卖1. Rows 5 to 9 are bids from bid1 to bid5, labelled 买1 to 买5 via i - 4.
    // Prices use two or three decimals according to twoDecimalPrice. Each call installs a fresh
    // adapter, and the click listener is given the same item list so a tapped row maps to its
    // data.
    void fillOrderBook(ShowData showData) {
        List<BusinessOptimalItem> items = new ArrayList<BusinessOptimalItem>();

        for (int i = 0; i < 10; i++) {
            BusinessOptimalItem item = new BusinessOptimalItem(StockBusinessActivity.this);

            if (i < 5) {
                item.label = "卖" + (5 - i);
                switch (i) {
                    case 0:
                        item.price = formatPrice(showData.ask5, twoDecimalPrice ? 2 : 3);
                        item.volume = String.valueOf(showData.askvol5);
                        break;
                    case 1:
                        item.price = formatPrice(showData.ask4, twoDecimalPrice ? 2 : 3);
                        item.volume = String.valueOf(showData.askvol4);
                        break;
                    case 2:
                        item.price = formatPrice(showData.ask3, twoDecimalPrice ? 2 : 3);
                        item.volume = String.valueOf(showData.askvol3);
                        break;
                    case 3:
                        item.price = formatPrice(showData.ask2, twoDecimalPrice ? 2 : 3);
                        item.volume = String.valueOf(showData.askvol2);
                        break;
                    case 4:
                        item.price = formatPrice(showData.ask1, twoDecimalPrice ? 2 : 3);
                        item.volume = String.valueOf(showData.askvol1);
                        break;
                }
            } else {
                item.label = "买" + (i - 4);
                switch (i) {
                    case 5:
                        item.price = formatPrice(showData.bid1, twoDecimalPrice ? 2 : 3);
                        item.volume = String.valueOf(showData.bidvol1);
                        break;
                    case 6:
                        item.price = formatPrice(showData.bid2, twoDecimalPrice ? 2 : 3);
                        item.volume = String.valueOf(showData.bidvol2);
                        break;
                    case 7:
                        item.price = formatPrice(showData.bid3, twoDecimalPrice ? 2 : 3);
                        item.volume = String.valueOf(showData.bidvol3);
                        break;
                    case 8:
                        item.price = formatPrice(showData.bid4, twoDecimalPrice ? 2 : 3);
                        item.volume = String.valueOf(showData.bidvol4);
                        break;
                    case 9:
                        item.price = formatPrice(showData.bid5, twoDecimalPrice ? 2 : 3);
                        item.volume = String.valueOf(showData.bidvol5);
                        break;
                }
            }
            items.add(item);
        }

        // Adapter and click listener share the one items list, so their row positions always
        // agree.
        OptimalFiveAdapter adapter = new OptimalFiveAdapter(this, items);
        mOptimalFiveLv.setAdapter(adapter);
        mOptimalFiveLv.setOnItemClickListener(new BusinessChoiceItemClickListener(this, items));
    }

    // 交易错误弹出消息
    void showNoticeDialog(String message) {
        // The dialog is shown before its window is sized and given content. An AlertDialog from
        // create() installs its own layout when first shown, so a content view set earlier would
        // be replaced.
        mNoticeDialog.setCanceledOnTouchOutside(true);
        mNoticeDialog.setCancelable(true);
        mNoticeDialog.show();

        // 对话框大小
        Window window = mNoticeDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Display display = getWindowManager().getDefaultDisplay();
        window.setGravity(Gravity.CENTER);
        // Size is a fixed fraction of the screen: 19% of the display height and 77% of its width.
        params.height = (int) (display.getHeight() * 0.19);
        params.width = (int) (display.getWidth() * 0.77);
        window.setAttributes(params);
        window.setContentView(mNoticeView);
        mNoticeTextTv.setText(message);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        // The order button and position buttons are wired only when display data is requested,
        // i.e. fast-buy-back or normal buy. In pure fast buy they stay inert until onNewIntent
        // calls this again. Repeat calls replace listeners rather than adding more.
        if (fastBuyBack || normalBuy) {
            mSellOrBuyBtn.setOnClickListener(this);
            mOneThirdpositionsBtn.setOnClickListener(this);
            mHalfPositionBtn.setOnClickListener(this);
            mAllpositionsBtn.setOnClickListener(this);

        }
        if (fastBuyBack || fastBuy) {
            mFastBuyStockSearchLayout.setOnClickListener(this);
        }
        mBusinessLayout.setOnClickListener(this);
        mOpenEntrustLayout.setOnClickListener(this);
        mEntrustModeHideLayout.setOnClickListener(this);
        mAddStockNumLayout.setOnClickListener(this);
        mAddStockPriceLayout.setOnClickListener(this);
        mReduceStockNumLayout.setOnClickListener(this);
        mReduceStockPriceLayout.setOnClickListener(this);
        // These layouts get both a click listener (this) and a touch listener, so the step actions
        // may be driven from either path.
        mAddStockNumLayout.setOnTouchListener(new AddStockNumTouchListener(this));
        mReduceStockNumLayout.setOnTouchListener(new ReducePriceTouchListener(this));
        mAddStockPriceLayout.setOnTouchListener(new IncreasePriceTouchListener(this));
        mReduceStockPriceLayout.setOnTouchListener(new ReduceAmountTouchListener(this));
    }

    // Sets the action strings from sell. Pure fast buy loads nothing here, because no stock has
    // been chosen yet; the user first goes through the search screen.
    private void loadData() {
        action = sell ? "showsell" : "showbuy";
        actionType = sell ? "sell" : "buy";
        if (fastBuyBack || normalBuy) {
            requestShowData();
        }
    }

    /**
     * 网络请求买入卖出界面显示
     */
    final void requestShowData() {
        // A missing token reads as an empty string. If TokenValidator rejects it, only
        // handleTokenIllegal runs and no request is sent.
        String token = PreferenceStore.getPreferences().getString("user_token", "");
        if (TokenValidator.isIllegal(token)) {
            UserNetService.handleTokenIllegal();
        } else {
            action = sell ? "showsell" : "showbuy";
            // Parameters are token, action and uniq_key, passed through CommonUtils.signParams
            // before sending. Sell and buy post to the same endpoint and differ only in action and
            // response type.
            Map apiParams = CommonUtils.signParams(new ApiParams().with("token", token).with("action", action)
                    .with("uniq_key", uniqueKey));
            // Sell responses parse as BusinessSellShow and buy responses as BusinessBuyShow. Both
            // share one error listener.
            if (sell) {
                mBusinessSellShowRequest = new GsonRequest<BusinessSellShow>(Request.Method.POST,
                        "https://api.trade.example//v2/stock_trade.json.php", BusinessSellShow.class, null,
                        apiParams, getSellShowResponseListener(), getShowErrorListener());
                sendRequest(mBusinessSellShowRequest);
            } else {
                Logger2.debug(TAG, "getShowBuyResponseListener");
                mBusinessBuyShowRequest = new GsonRequest<BusinessBuyShow>(Request.Method.POST,
                        "https://api.trade.example//v2/stock_trade.json.php", BusinessBuyShow.class, null,
                        apiParams, getBuyShowResponseListener(), getShowErrorListener());
                Logger2.debug(TAG, "mActionShow" + action + "mUniqKey" + uniqueKey);
                sendRequest(mBusinessBuyShowRequest);
            }
        }

    }

    // Must run after the sell and fast-buy flags are read in onCreate, because the button text,
    // button background and which layouts are visible all depend on them.
    @SuppressLint({"InflateParams", "NewApi"})
    private void initViews() {
        //设置标题
        initTitleBar();
        // Inflated with no parent and attached later to contentLayout. The controls below are
        // looked up inside the included business view, not the root.
        mRootView = LayoutInflater.from(this).inflate(R.layout.activity_stock_business, null);
        mStockTypeTv = (TextView) mRootView.findViewById(R.id.stock_business_type_tv);
        mBusinessLayout = (LinearLayout) mRootView.findViewById(R.id.business_ll);
        mSellOrBuyBtn = (Button) mRootView.findViewById(R.id.sell_or_buy_stock_btn);
        mSellOrBuyBtn.setText(sell ? "卖出" : "买入");
        mStockNameText = (TextView) mRootView.findViewById(R.id.stock_name_tv);
        mLatestPriceTv = (TextView) mRootView.findViewById(R.id.latest_stock_price_tv);
        mHoldFinanceTv = (TextView) mRootView.findViewById(R.id.hold_finance_tv);
        mBusinessIncludeView = mRootView.findViewById(R.id.business_include_view);
        // 委托模式
        mOpenEntrustLayout = (RelativeLayout) mBusinessIncludeView.findViewById(R.id.business_open_entrust_rl);
        mLimitEntrustText = (TextView) mBusinessIncludeView.findViewById(R.id.business_limit_entrust_tv);
        mMarketEntrustText = (TextView) mBusinessIncludeView.findViewById(R.id.business_market_entrust_tv);
        mEntrustModeHideLayout = (RelativeLayout) mBusinessIncludeView.findViewById(R.id.entrust_mode_hide_rl);
        // 交易价 交易数
        mPriceEt = (EditText) mBusinessIncludeView.findViewById(R.id.stock_price_et);
        mNumEt = (EditText) mBusinessIncludeView.findViewById(R.id.stock_num_et);
        // +100
        mAddStockNumLayout = (RelativeLayout) mBusinessIncludeView.findViewById(R.id.add_stock_num_ll);
        mAddStockNumTv = (TextView) mBusinessIncludeView.findViewById(R.id.business_add_stock_num_tv);
        // -100
        mReduceStockNumLayout = (RelativeLayout) mBusinessIncludeView.findViewById(R.id.reduce_stock_num_ll);
        mReduceStockNumTv = (TextView) mBusinessIncludeView.findViewById(R.id.business_reduce_stock_num_tv);
        // 交易价 +
        mAddStockPriceLayout = (RelativeLayout) mBusinessIncludeView.findViewById(R.id.add_stock_price_ll);
        mAddStockPriceTv = (TextView) mBusinessIncludeView.findViewById(R.id.business_add_stock_price_tv);
        // 交易价 -
        mReduceStockPriceLayout = (RelativeLayout) mBusinessIncludeView.findViewById(R.id.reduce_stock_price_ll);
        mReduceStockPriceTv = (TextView) mBusinessIncludeView.findViewById(R.id.business_reduce_stock_price_tv);
        // 持仓比
        mOneThirdpositionsBtn = (Button) mBusinessIncludeView.findViewById(R.id.one_third_positions_btn);
        mHalfPositionBtn = (Button) mBusinessIncludeView.findViewById(R.id.half_position_btn);
        mAllpositionsBtn = (Button) mBusinessIncludeView.findViewById(R.id.all_positions_btn);
        mOptimalFiveLv = (ListView) mBusinessIncludeView.findViewById(R.id.optimal_five_lv);

        if (sell) {
            mSellOrBuyBtn.setBackground(getResources().getDrawable(R.drawable.stock_sell_btn_bg_selector));
        } else {
            mSellOrBuyBtn.setBackground(getResources().getDrawable(R.drawable.logout_bt_selector_bg));
        }

        mFastBuyLayout = (LinearLayout) mRootView.findViewById(R.id.fast_buy_ll);
        mNotFastBuyLayout = (LinearLayout) mRootView.findViewById(R.id.not_fast_buy_ll);
        mFastBuyStockSearchLayout = (LinearLayout) mRootView.findViewById(R.id.fast_buy_stock_search_ll);
        mFastBuyPriceTv = (TextView) mRootView.findViewById(R.id.fast_buy_price_tv);
        mFastBuyAddPercentTv = (TextView) mRootView.findViewById(R.id.fast_buy_add_percen_tv);
        mFastBuyPriceLayout = (LinearLayout) mRootView.findViewById(R.id.fast_buy_price_ll);
        mFastBuyStockNameTv = (TextView) mRootView.findViewById(R.id.fast_buy_stock_name);
        // In pure fast buy the order book is INVISIBLE rather than GONE, so it keeps its space,
        // and the price row is hidden until a stock is chosen.
        if (fastBuy) {
            mOptimalFiveLv.setVisibility(View.INVISIBLE);
            mFastBuyLayout.setVisibility(View.VISIBLE);
            mNotFastBuyLayout.setVisibility(View.GONE);
            mFastBuyPriceLayout.setVisibility(View.INVISIBLE);
        }
        if (fastBuyBack) {
            mFastBuyLayout.setVisibility(View.VISIBLE);
            mNotFastBuyLayout.setVisibility(View.GONE);
            mFastBuyStockNameTv.setTextColor(getResources().getColor(R.color.blue));
        }
        // contentLayout and header come from BaseActivity.
        contentLayout.addView(mRootView);
        // The notice dialog is created last, after the views exist. It must exist before any
        // showNoticeDialog or onDestroy call touches mNoticeDialog.
        initNoticeDialog();
    }

    private void initTitleBar() {
        header.setTitle(sell ? "卖出" : "买入");
        header.setLeftButton(R.drawable.title_bar_back_button_bg);
        // The back button routes through onClick, where left_btn finishes the activity.
        header.getLeftButton().setOnClickListener(this);
    }

    @SuppressLint("InflateParams")
    private void initNoticeDialog() {
        // One dialog and content view are built once and reused by every notice; only the message
        // text changes per call.
        mNoticeDialog = new AlertDialog.Builder(this).create();
        mNoticeView = LayoutInflater.from(this).inflate(R.layout.dialog_stock_business_notice, null);
        mNoticeTextTv = (TextView) mNoticeView.findViewById(R.id.business_notice_dg_tv);
        mConfirmTv = (TextView) mNoticeView.findViewById(R.id.business_make_sure_dg_tv);
        mConfirmTv.setOnClickListener(new NoticeConfirmClickListener(this));
    }

    // Each factory call returns a new listener bound to this activity, so every request gets its
    // own listener instance.
    private Response.Listener<BusinessResult> getTradeResponseListener() {
        return new BusinessOrderResponseListener(this);
    }

    private Response.ErrorListener getTradeErrorListener() {
        return new BusinessOrderErrorListener(this);
    }

    private Response.Listener<BusinessBuyShow> getBuyShowResponseListener() {
        return new BuyShowResponseListener(this);
    }

    private Response.Listener<BusinessSellShow> getSellShowResponseListener() {
        return new SellShowResponseListener(this);
    }

    private Response.ErrorListener getShowErrorListener() {
        return new StockBusinessErrorListener(this);
    }

    /**
     * 网络请求提交交易
     */
    private void submitTrade() {
        // Sends the order using the price and num captured by the click that passed validateInput.
        // trust_type is "1" for limit and "2" for market, and action is "sell" or "buy".
        String token = PreferenceStore.getPreferences().getString("user_token", "");
        if (TokenValidator.isIllegal(token)) {
            UserNetService.handleTokenIllegal();
        } else {

            actionType = sell ? "sell" : "buy";
            trustType = limitMode ? "1" : "2";
            Map apiParams = CommonUtils.signParams(new ApiParams().with("token", token).with("action",
                    actionType).with("uniq_key", uniqueKey).with("trust_type", trustType).with("trust_price",
                    price).with("trust_num", num));
            mBusinessResultRequest = new GsonRequest<BusinessResult>(Request.Method.POST,
                    "https://api.trade.example//v2/stock_trade.json.php", BusinessResult.class, null, apiParams,
                    getTradeResponseListener(), getTradeErrorListener());
            sendRequest(mBusinessResultRequest);
        }
    }

    // Checks run in order and stop at the first failure, which shows a notice and returns false:
    // non-empty price, price within the inclusive limit bounds, positive quantity, multiple of
    // 100, and for sells no more than sellableNum. For example, a num of "150" fails the
    // multiple-of-100 check. Non-numeric text makes parseDouble or parseInt throw rather than
    // return false.
    private boolean validateInput() {
        if (TextUtils.isEmpty(price)) {
            showNoticeDialog("交易价不能为空");
            return false;
        }

        if ((Double.parseDouble(price) > upperLimitPrice) || (Double.parseDouble(price) < lowerLimitPrice)) {
            showNoticeDialog("交易价不能低于跌停价" + lowerLimitPrice + "也不能高于涨停价" + upperLimitPrice);
            return false;
        }

        if (!TextUtils.isEmpty(num) && Integer.parseInt(num) > 0) {
            if (Integer.parseInt(num) % 100 != 0) {
                showNoticeDialog(num + "不是100的整数倍");
            } else if (sell && Integer.parseInt(num) > sellableNum) {
                showNoticeDialog("交易数不能大于可卖数" + sellableNum);
            } else {
                return true;
            }
        } else {
            showNoticeDialog("交易数必须大于0");
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // This logs price before it is refreshed below, so it shows the value from the previous
        // click.
        Log.i(TAG, price + "元");
        // Every click re-reads the inputs first, so each case below works on the current field
        // contents. In market mode price comes from lastPrice, because the price field then holds
        // a label instead of a number.
        num = mNumEt.getText().toString();
        Log.i(TAG, num + "股");
        trustType = limitMode ? "1" : "2";
        price = limitMode ? mPriceEt.getText().toString() : String.valueOf(lastPrice);
        switch (v.getId()) {
            case R.id.business_ll:
                // A tap on the background only collapses an open mode panel; it never opens one.
                if (entrustExpanded) {
                    mEntrustModeHideLayout.setVisibility(View.GONE);
                    entrustExpanded = false;
                }
                break;
            case R.id.sell_or_buy_stock_btn:
                //只要下单就不可用
                if (!trading && validateInput()) {
                    mSellOrBuyBtn.setText("交易中");
                    trading = true;
                    submitTrade();
                }
                break;
            case R.id.left_btn:
                finish();
                break;
            // 股票搜索
            case R.id.fast_buy_stock_search_ll:
                Intent intent = new Intent(StockBusinessActivity.this, StockChoiceActivity.class);
                // Passes available funds to the stock search screen. That screen is expected to
                // come back through onNewIntent with a uniq_key.
                intent.putExtra("hold_money", String.valueOf(String.valueOf(holdMoney)));
                startActivity(intent);
                break;
            // 展开/收起委托模式选择
            case R.id.business_open_entrust_rl:
                entrustExpanded = !entrustExpanded;
                if (entrustExpanded) {
                    mEntrustModeHideLayout.setVisibility(View.VISIBLE);
                } else {
                    mEntrustModeHideLayout.setVisibility(View.GONE);
                }
                break;
            // 按仓位比例计算交易数
            case R.id.one_third_positions_btn:
                // Sell sizing works on lots: 1000 sellable shares divided by 3 gives 333, and
                // truncating to a hundred gives 300.
                if (sell) {
                    mNumEt.setText(String.valueOf((sellableNum / 3) / 100 * 100));
                } else {
                    if (!TextUtils.isEmpty(price)) {
                        // Buy sizing first rounds money / 3 / price down to a lot, then lets
                        // calcAffordableShares step it down until fees fit. Nothing happens when
                        // the price is empty.
                        int x = (int) ((holdMoney / 3) / Double.parseDouble(price));
                        x = roundDownToHundred(x);
                        mNumEt.setText(String.valueOf(calcAffordableShares(holdMoney, Double.parseDouble(price), x,
                                stampTax)));
                    }
                }
                break;
            case R.id.half_position_btn:
                if (sell) {
                    mNumEt.setText(String.valueOf((sellableNum / 2) / 100 * 100));
                } else {
                    if (!TextUtils.isEmpty(price)) {
                        int x = (int) ((holdMoney / 2) / Double.parseDouble(price));
                        x = roundDownToHundred(x);
                        mNumEt.setText(String.valueOf(calcAffordableShares(holdMoney, Double.parseDouble(price), x,
                                stampTax)));
                    }
                }
                break;
            case R.id.all_positions_btn:
                if (sell) {
                    mNumEt.setText(String.valueOf((sellableNum / 1) / 100 * 100));
                } else {
                    if (!TextUtils.isEmpty(price)) {
                        // Full position example: holdMoney 30000 at price 10 gives 3000 shares.
                        // 30000 plus 60 commission does not fit, so calcAffordableShares returns
                        // 2900, since 29000 + 58 is below 30000.
                        int x = (int) (holdMoney / Double.parseDouble(price));
                        x = roundDownToHundred(x);
                        Logger2.debug(TAG, x + "个");
                        mNumEt.setText(String.valueOf(calcAffordableShares(holdMoney, Double.parseDouble(price), x,
                                stampTax)));
                    }
                }
                break;
            case R.id.reduce_stock_price_ll:
                if (!TextUtils.isEmpty(price)) {
                    // Prices under 0.01 are set to zero instead of being decremented. Otherwise
                    // one tick (0.01 or 0.001) is subtracted and the result reformatted, e.g.
                    // 10.00 becomes 9.99.
                    if (Double.parseDouble(price) < 0.01) {
                        mPriceEt.setText(twoDecimalPrice ? "0.00" : "0.000");
                    } else {
                        mPriceEt.setText(formatPrice(Double.parseDouble(price) - (twoDecimalPrice ? 0.01 : 0.001),
                                twoDecimalPrice ? 2 : 3));
                    }
                } else {
                    mPriceEt.setText(twoDecimalPrice ? "0.00" : "0.000");
                }
                break;
            case R.id.add_stock_price_ll:
                // An empty price starts at one tick; otherwise one tick is added, e.g. 9.99
                // becomes 10.00 in two-decimal mode.
                if (TextUtils.isEmpty(price)) {
                    mPriceEt.setText(twoDecimalPrice ? "0.01" : "0.001");
                } else {
                    mPriceEt.setText(formatPrice(Double.parseDouble(price) + (twoDecimalPrice ? 0.01 : 0.001),
                            twoDecimalPrice ? 2 : 3));
                }
                break;
            case R.id.reduce_stock_num_ll:
                // Quantity drops by 100 only from 100 or more; smaller or empty values are written
                // back unchanged, so 50 stays 50.
                if (!TextUtils.isEmpty(num) && Integer.parseInt(num) >= 100) {
                    mNumEt.setText(String.valueOf(Integer.parseInt(num) - 100));
                } else {
                    mNumEt.setText(num);
                }
                break;
            case R.id.add_stock_num_ll:
                // An empty quantity starts at 100. Non-numeric text makes parseInt throw.
                if (TextUtils.isEmpty(num)) {
                    mNumEt.setText(String.valueOf(100));
                } else {
                    mNumEt.setText(String.valueOf(Integer.parseInt(num) + 100));
                }
                break;
            // 委托模式切换
            case R.id.entrust_mode_hide_rl:
                // The upper label always names the current mode and the lower one the alternative.
                // Leaving limit mode saves the typed price in defaultPrice and disables the field.
                // Returning restores defaultPrice, which is the text left showing after the
                // lastPrice write just before it. The price step buttons are visible only in limit
                // mode.
                limitMode = !limitMode;
                if (limitMode) {
                    mLimitEntrustText.setText("限价委托");
                    mMarketEntrustText.setText("市价委托");
                    mPriceEt.setText(String.valueOf(lastPrice));
                    // 限价委托时交易价可编辑
                    mPriceEt.setEnabled(true);
                    mPriceEt.setText(defaultPrice);
                    mEntrustModeHideLayout.setVisibility(View.GONE);
                    entrustExpanded = false;
                    mAddStockPriceLayout.setVisibility(View.VISIBLE);
                    mReduceStockPriceLayout.setVisibility(View.VISIBLE);
                } else {
                    defaultPrice = mPriceEt.getText().toString();
                    mLimitEntrustText.setText("市价委托");
                    mMarketEntrustText.setText("限价委托");
                    mPriceEt.setText("最优五档即时成交剩余撤销");
                    mPriceEt.setEnabled(false);
                    mEntrustModeHideLayout.setVisibility(View.GONE);
                    entrustExpanded = false;
                    mAddStockPriceLayout.setVisibility(View.GONE);
                    mReduceStockPriceLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TextUtils.equals treats a missing extra as unequal, so an intent without "sell_or_buy"
        // opens a buy screen and one without the fast-buy extras opens normal mode.
        sell = TextUtils.equals(getIntent().getStringExtra("sell_or_buy"), "sell");
        uniqueKey = getIntent().getStringExtra("uniq_key");
        fastBuy = TextUtils.equals(getIntent().getStringExtra("fast_buy"), "fast");
        fastBuyBack = TextUtils.equals(getIntent().getStringExtra("is_fast_buy_back"), "fast_buy_back");
        normalBuy = (!fastBuy && !fastBuyBack);
        // Views are built only after the flags are known, and the listeners are bound last so that
        // every control they reference exists.
        initViews();
        if (fastBuyBack || normalBuy) {
            // The loading indicator is shown only in the modes where loadData actually sends a
            // request.
            showLoading();
        }
        if (fastBuy) {
            // Fast buy reads available funds from the "hold_money" extra. A missing or non-numeric
            // extra makes parseDouble throw.
            holdMoney = Double.parseDouble(getIntent().getStringExtra("hold_money"));
            mHoldFinanceTv.setText("可用资金:" + getIntent().getStringExtra("hold_money") + "元");
        }
        loadData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the notice dialog here keeps it from staying attached to a window that is
        // being destroyed.
        mNoticeDialog.cancel();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger2.debug(TAG, "onNewIntent start");
        Logger2.debug(TAG, "onNewIntent" + entrustExpanded + "onNewIntent" + limitMode);
        // A new intent always turns this screen into a fast-buy-back purchase for the chosen
        // stock: buy side, both fast flags set, and the price row and order book made visible. The
        // flag check just below is therefore always true.
        sell = false;
        uniqueKey = intent.getStringExtra("uniq_key");
        fastBuy = true;
        fastBuyBack = true;
        normalBuy = false;
        needRefresh = true;
        if (fastBuyBack) {
            mFastBuyLayout.setVisibility(View.VISIBLE);
            mNotFastBuyLayout.setVisibility(View.GONE);
            mFastBuyPriceLayout.setVisibility(View.VISIBLE);
            mFastBuyStockNameTv.setTextColor(getResources().getColor(R.color.blue));
            mOptimalFiveLv.setVisibility(View.VISIBLE);
        }
        // Reloading with fastBuyBack set makes loadData send the buy display request. Rebinding
        // then wires the order and position buttons that pure fast buy left unbound.
        showLoading();
        loadData();
        bindListeners();
    }

    // These lifecycle overrides only call the superclass; this screen saves and releases no state
    // of its own at these points.
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
