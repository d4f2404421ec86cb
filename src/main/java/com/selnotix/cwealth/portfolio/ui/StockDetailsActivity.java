/*
 * Shows a detail screen for one security: it reads the security's key and derivative type from the
 * launching Intent, builds a layout that differs by type, draws a minute or K-line chart, and
 * loads quote data over Volley. onCreate runs initParams, reads the watch-list state, and then
 * calls initViews, initSlideTabs and initTrendChart. It calls requestStockDetails last, so the
 * views and the chart presenter exist before any response arrives. Responses, errors, taps and
 * animations are handled by helper objects built with a reference to this activity, and the final
 * package-private methods and fields are what such code can reach. Periodic updates run through
 * the shared StockUpdateManager singleton and a Handler-posted refresh runnable. exit stops those
 * updates and may reopen the screen the user came from.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.selnotix.cwealth.App;
import com.selnotix.cwealth.adapter.listitem.SpecialFocusAdapter;
import com.selnotix.cwealth.bean.portfolio.FundDetailsRaw;
import com.selnotix.cwealth.bean.portfolio.IndexDetailInfoRaw;
import com.selnotix.cwealth.bean.portfolio.News;
import com.selnotix.cwealth.bean.portfolio.Notice;
import com.selnotix.cwealth.bean.portfolio.StockDetails;
import com.selnotix.cwealth.bean.portfolio.StockDetailsRaw;
import com.selnotix.cwealth.bean.portfolio.StockSpecialFocus;
import com.selnotix.cwealth.bean.portfolio.StockStareItem;
import com.selnotix.cwealth.bean.portfolio.StockStareItemExtras;
import com.selnotix.cwealth.data.AppConstants;
import com.selnotix.cwealth.data.CachedResponseCallback;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.data.VolleyRequestFactory;
import com.selnotix.cwealth.portfolio.data.klinedata.KLinePVDMgr;
import com.selnotix.cwealth.portfolio.fragment.FundDetailTopFragment;
import com.selnotix.cwealth.portfolio.fragment.IndexDetailBottomFragment;
import com.selnotix.cwealth.portfolio.fragment.IndexDetailTopFragment;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartTextUtils;
import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig;
import com.selnotix.cwealth.portfolio.graphics.view.ChartPresenter;
import com.selnotix.cwealth.portfolio.graphics.view.GLRenderer;
import com.selnotix.cwealth.portfolio.graphics.view.KLineChartPresenter;
import com.selnotix.cwealth.portfolio.graphics.view.MinuteChartPresenter;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartActivity;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView;
import com.selnotix.cwealth.portfolio.graphics.widgets.NewsShortList;
import com.selnotix.cwealth.portfolio.graphics.widgets.TrendChartActivitySlideTabs;
import com.selnotix.cwealth.portfolio.quote.StockUpdateManager;
import com.selnotix.cwealth.ui.BaseActivity;
import com.selnotix.cwealth.ui.StockBusinessActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.DisplayUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.cwealth.widget.CFToast;
import com.selnotix.cwealth.widget.refreshbase.widget.PullToRefreshScrollView;
import com.selnotix.stock.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the title-bar buttons, the four bottom tabs and the chart
 * frame, and onClick dispatches on the view id. Most state is kept in package-private fields so
 * that the separate listener and callback classes built with this activity can read and change it.
 */
public class StockDetailsActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = StockDetailsActivity.class.getSimpleName();
    static int DEFAULT_ERROR_LIMIT = 100;
    /**
     * Created in initParams on the thread running onCreate, so runnables posted through it, such
     * as refreshRunnable, run on that same looper. scheduleChartRefresh depends on it, so it must
     * not be called before initParams.
     */
    Handler handler;
    private TrendChartActivitySlideTabs slideTabs;
    private LinearLayout chartTabLayout;
    StockStareItem stockStareItem;
    private ImageView indicatorView;
    private TextView stopView;
    private TextView priceView;
    private TextView amountView;
    private TextView percentView;
    private TextView buyView;
    private TextView sellView;
    private TextView openView;
    private TextView yesterdayCloseView;
    private TextView highView;
    private TextView lowView;
    private TextView volumeView;
    private TextView marketValueView;
    private TextView turnoverView;
    private TextView peView;
    private LinearLayout specialFocusLayout;
    NewsShortList newsList;
    NewsShortList noticeList;
    protected ScrollView scrollView;
    private VolleyRequestFactory requestFactory;
    /**
     * Read from the "uniq_key" extra. It is the key for every request, the watch-list lookups and
     * the chart poll. When it is null, initParams logs the problem and calls finish().
     */
    String stockKey;
    /**
     * Set to the fixed code "sh" in initParams, so the exchange type passed to the chart
     * presenters is always parsed from that one value, and only stockKey can fail initParams' null
     * check.
     */
    String marketCode;
    /**
     * Set only by setStockInfo, and sent by openStockRemind as the reminder's key, which is kept
     * separate from stockKey.
     */
    private String remindStockKey;
    private String family;
    String stockCode;
    String stockName;
    private float stockPrice;
    private float updownPercent;
    /**
     * Holds the value that NumberFormatter.toDerivativeType returns for the type string given to
     * setStockInfo. It is used only in the reminder bundle, apart from the derivativeType that
     * drives the layout.
     */
    private int stockType;
    private ListView specialFocusListView;
    private SpecialFocusAdapter specialFocusAdapter;
    ImageView marginTradeLine;
    ImageView fundLine;
    TextView contentText;
    private RelativeLayout fundTab;
    private RelativeLayout marginTradeTab;
    /**
     * True only after handleMarginTradeAndFundDisplay has received margin text for a type 0
     * security.
     */
    boolean hasMarginTrade;
    private RelativeLayout tabsLayout;
    private LinearLayout bottomTabLayout;
    private TextView remindTab;
    private TextView buyTab;
    private TextView sellTab;
    private TextView stareTab;
    private LinearLayout marginTradeAndFundLayout;
    private View footerView;
    PullToRefreshScrollView refreshScrollView;
    private View parentView;
    private FrameLayout baseInfoLayout;
    IndexDetailTopFragment indexTopFragment;
    IndexDetailBottomFragment indexBottomFragment;
    FundDetailTopFragment fundTopFragment;
    IndexDetailTopFragment plateTopFragment;
    IndexDetailBottomFragment plateBottomFragment;
    private LinearLayout belowChartLayout;
    String updateStartTime;
    private Toast toast;
    StockDetails mStockDetails;
    private String indexKey;
    private PlateDetailsActivity.Type plateType;
    private String rankType;
    float yesterdayClosePrice;
    /**
     * Counts failed auto-refresh requests only, as handleError skips manual and initial loads.
     * Each increment updates the title bar, and from the second one on the title bar shows the
     * white dot.
     */
    int errorCount;
    /**
     * Set by every requestStockDetails call. A failed non-auto request shows the failure toast
     * only while this is true, so the initial load from onCreate fails silently.
     */
    boolean isManualRefresh;
    boolean refreshTriggered;
    protected boolean dataReady;
    /**
     * Gate for openStockRemind: it becomes true in setStockInfo, and until then the reminder
     * button and tab do nothing.
     */
    protected boolean remindInfoReady;
    /**
     * Cached watch-list state for stockKey. onCreate reads it before initViews because initTitle
     * and initBottomTabs choose the add or remove icon from it. handleStareOrUnStare re-reads it
     * from UserSettingsManager after each change.
     */
    private boolean isStared;
    private View detailsView;
    /**
     * Full detail request built by requestStockDetails through the factory with a type-specific
     * tag.
     */
    private GsonRequest<?> detailsRequest;
    /**
     * Lighter "current" request built by refreshHeaderInfo, with response caching turned off.
     */
    private GsonRequest<?> headerRequest;
    FrameLayout trendChartOuter;
    LinearLayout chartLayout;
    ImageView bitmapView;
    /**
     * chartWidth and chartHeight are handed to GLRenderer in every onResume.
     */
    int chartWidth;
    int chartHeight;
    KLinePVDMgr kLineDataMgr;
    ChartPresenter chartPresenter;
    TrendChartView.ChartType chartType;
    int derivativeType;
    KLineConfig.StockExchangeType stockExchangeType;
    int statusType;
    /**
     * A single listener instance shared by whichever chart presenter initTrendChart creates.
     */
    TrendChartListener trendChartListener = new TrendChartListener(this);
    boolean chartReady = false;
    private long startTime = 0L;
    /**
     * One runnable instance is reused for every chart refresh. This is why removeCallbacks in
     * scheduleChartRefresh can cancel a pending run before a new one is posted.
     */
    private final TrendRefreshRunnable refreshRunnable = new TrendRefreshRunnable(this);
    /**
     * Tab index of the chart, from 0 to 4 for the five slide tabs. onClick maps it through
     * getChartType when it opens the full-screen chart.
     */
    private int currentTabIndex = 0;
    int requestCount = 0;
    /**
     * fromMarketPlate, fromMarginStock and fromIndexRank come from the "from" extra in initParams.
     * On exit, each one that is true starts its originating screen.
     */
    private boolean fromMarketPlate = false;
    private boolean fromMarginStock = false;
    private boolean fromIndexRank = false;
    boolean isFirstLoad = true;

    /**
     * Builds the watch-list entry for this security, but only for derivative types 0, 3 and 4. For
     * type 5 or any other type, stockStareItem stays null, so the "add" branches of
     * handleStareOrUnStare store nothing.
     */
    private void initStockStareItem() {
        if (this.derivativeType != 0 && this.derivativeType != 4 && this.derivativeType != 3) {
            if (this.derivativeType == 5) {
            }
        } else {
            // The entry uses stockKey as its id and the Intent's name. Its extras carry the code,
            // the family and a product type derived from derivativeType.
            StockStareItem item = new StockStareItem();
            item.item_id = this.stockKey;
            item.item_type = "2";
            item.item_name = this.stockName;
            item.expire_date = "2038-01-01";
            StockStareItemExtras itemExtras = new StockStareItemExtras();
            itemExtras.code = this.stockCode;
            itemExtras.family = this.family;
            itemExtras.prd_type = NumberFormatter.getProductType(this.derivativeType);
            itemExtras.version = "1.0.0";
            item.extra_data = itemExtras;
            this.stockStareItem = item;
            Logger2.debug(TAG, "tnt__ stockdetails__\u3000stock LocalConvert mStockStareItem\u3000\uff1d\u3000" + this.stockStareItem);
        }
    }

    /**
     * Starts the minute-chart poll with stockKey, updateStartTime and chartType as they are at
     * call time. A later change of chartType therefore does not reach the running poll unless this
     * is called again.
     */
    final void startAutoUpdate() {
        // The details listener is set before starting and the chart listener right after, and the
        // stock-info poll tagged "details" is started last. All of them go through the shared
        // singleton, so the last details screen to call this owns the callbacks.
        StockUpdateManager.getInstance().setStockInfoListener(new StockUpdateDetailsListener(this));
        StockUpdateManager.getInstance().startMinuteUpdate(this.stockKey, this.updateStartTime, this.chartType);
        StockUpdateManager.getInstance().setMinuteUpdateListener(new StockUpdateChartListener(this));
        StockUpdateManager.getInstance().startStockInfoUpdate("details");
    }

    /**
     * Hands the binding to the list itself, with this activity and stockKey as context. The same
     * list is passed both as the receiver and as an argument.
     */
    final void bindNews(NewsShortList list, List<News> news) {
        list.bindNews(this, this.stockKey, list, news);
    }

    /**
     * Stores the name, price, change percent and converted type that openStockRemind puts into the
     * reminder Intent. Setting remindInfoReady last is what lets the reminder actions open that
     * screen.
     */
    final void setStockInfo(String name, float price, float percent, String type, String uniqKey) {
        this.stockName = name;
        this.stockPrice = price;
        this.updownPercent = percent;
        this.stockType = NumberFormatter.toDerivativeType(type);
        this.remindStockKey = uniqKey;
        this.remindInfoReady = true;
    }

    /**
     * Shows the margin trade and fund entries below the chart.
     */
    final void handleMarginTradeAndFundDisplay(String marginText, String fundText) {
        // Type 3 shows only the margin-trading text and hides the fund tab. When marginText is
        // null, the section stays hidden, because initFundBelowChart added it as gone.
        if (this.derivativeType == 3) {
            if (marginText != null) {
                this.marginTradeAndFundLayout.setVisibility(0);
                this.fundTab.setVisibility(8);
                // The suffix appended to the text is four characters long, so the first span
                // colours everything before it grey and the second colours the suffix blue. For
                // example, a 5-character text gives length 9, grey over 0..5 and blue over 5..9.
                // The value 33 is the platform's exclusive-exclusive span flag.
                SpannableString spannableString = new SpannableString(marginText + "(查看)");
                int length = spannableString.length();
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_gray)), 0, length - 4, 33);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), length - 4, length, 33);
                this.contentText.setText(spannableString);
                this.contentText.setOnClickListener(new MarginTradeClickListener(this));
            }
        } else if (this.derivativeType == 0) {
            SpannableString spannableString2 = new SpannableString(fundText + "(查看)");
            int length2 = spannableString2.length();
            spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_gray)), 0, length2 - 4, 33);
            spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), length2 - 4, length2, 33);
            // With margin text, the margin tab is shown and its content is displayed first. Each
            // tab gets a listener built with its own prepared span, so the content can be swapped
            // between the two texts.
            if (marginText != null) {
                Logger2.debug(TAG, "handleMarginTradeAndFundDisplay 有融资融券");
                this.marginTradeTab.setVisibility(0);
                SpannableString spannableString3 = new SpannableString(marginText + "(查看)");
                int length3 = spannableString3.length();
                spannableString3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_gray)), 0, length3 - 4, 33);
                spannableString3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), length3 - 4, length3, 33);
                this.contentText.setText(spannableString3);
                this.hasMarginTrade = true;
                this.marginTradeTab.setOnClickListener(new MarginTradeTabListener(this, spannableString3));
                this.fundTab.setOnClickListener(new FundTabListener(this, spannableString2));
            } else {
                // Without margin text, the margin tab is removed, the fund tab's underline is
                // shown and the fund text becomes the content.
                this.marginTradeTab.setVisibility(8);
                this.fundLine.setVisibility(0);
                this.contentText.setText(spannableString2);
                this.hasMarginTrade = false;
                Logger2.debug(TAG, "handleMarginTradeAndFundDisplay 没有融资融券");
            }
            // The content text gets its click listener in both type 0 cases.
            this.contentText.setOnClickListener(new ContentClickListener(this));
        }
    }

    /**
     * A null or empty list leaves the special-focus section gone, as initStockBelowChart and
     * initFundBelowChart set it. A non-empty list shows it and replaces the adapter on every call.
     */
    final void showSpecialFocus(List<StockSpecialFocus> list) {
        if (list != null && list.size() != 0) {
            this.specialFocusLayout.setVisibility(0);
            this.specialFocusAdapter = new SpecialFocusAdapter(this, list);
            this.specialFocusListView.setAdapter(this.specialFocusAdapter);
            this.specialFocusListView.setOnItemClickListener(new SpecialFocusItemListener(this, list));
        }
    }

    /**
     * Restarts the periodic chart refresh for the given tab.
     */
    final void scheduleChartRefresh(int tabIndex) {
        // Records the tab so that a tap on the chart opens the same period in the full-screen
        // chart.
        this.currentTabIndex = tabIndex;
        // Removing the pending run first means the shared runnable is never queued twice. Without
        // it, repeated tab changes would stack refreshes for old tabs.
        this.handler.removeCallbacks(this.refreshRunnable);
        this.refreshRunnable.setChartIndex(tabIndex);
        // A zero delay still goes through the message queue, so the refresh runs on a later loop
        // pass and not inside this call.
        this.handler.postDelayed(this.refreshRunnable, 0L);
    }

    /**
     * Fills the header quote views, which initBaseInfoViews looks up only for derivative type 0. A
     * call for another type would therefore reach null views. A non-zero status is shown as
     * stopped: the stop label appears and price, change and percent are greyed. A zero status
     * colours them by the sign of updown_price, and a change of exactly 0 uses the up colour.
     */
    final void bindStockDetails(StockDetails details) {
        this.header.setTitle(details.name + "(" + details.code + ")");
        if (details.status != 0.0f) {
            this.indicatorView.setVisibility(8);
            this.stopView.setVisibility(0);
            this.priceView.setTextColor(getResources().getColor(R.color.dark_gray));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.priceView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            // In the stopped state, the price view's margins are reset to zero.
            this.priceView.setLayoutParams(layoutParams);
            this.amountView.setTextColor(getResources().getColor(R.color.dark_gray));
            this.percentView.setTextColor(getResources().getColor(R.color.dark_gray));
        } else if (details.status == 0.0f) {
            this.indicatorView.setVisibility(8);
            this.stopView.setVisibility(8);
            this.priceView.setTextColor(getResources().getColor(R.color.dark_gray));
            if (details.updown_price >= 0.0f) {
                this.priceView.setTextColor(getResources().getColor(R.color.up_color));
                this.amountView.setTextColor(getResources().getColor(R.color.up_color));
                this.percentView.setTextColor(getResources().getColor(R.color.up_color));
            } else {
                this.priceView.setTextColor(getResources().getColor(R.color.down_color));
                this.amountView.setTextColor(getResources().getColor(R.color.down_color));
                this.percentView.setTextColor(getResources().getColor(R.color.down_color));
            }
        }
        this.priceView.setText(NumberFormatter.formatPrice(Float.valueOf(details.price)));
        this.amountView.setText(NumberFormatter.formatChange(details.updown_price));
        this.percentView.setText(NumberFormatter.formatChange(details.updown_percent) + "%");
        // formatAmountWithUnit returns a number and a unit, which are concatenated after the price and
        // "×".
        Pair bidPair = ChartTextUtils.formatAmountWithUnit(KLineConfig.StockExchangeType.A, this.derivativeType, details.bidvol1);
        this.buyView.setText(NumberFormatter.formatPrice(Float.valueOf(details.bid1)) + "×" + (String) bidPair.first + (String) bidPair.second);
        Pair askPair = ChartTextUtils.formatAmountWithUnit(KLineConfig.StockExchangeType.A, this.derivativeType, details.askvol1);
        this.sellView.setText(NumberFormatter.formatPrice(Float.valueOf(details.ask1)) + "×" + (String) askPair.first + (String) askPair.second);
        this.openView.setText(NumberFormatter.formatPrice(Float.valueOf(details.open_price)));
        this.yesterdayCloseView.setText(NumberFormatter.formatPrice(Float.valueOf(details.yest_close_price)));
        this.highView.setText(NumberFormatter.formatPrice(Float.valueOf(details.high_price)));
        this.lowView.setText(NumberFormatter.formatPrice(Float.valueOf(details.low_price)));
        Logger2.info(TAG, "result.volume = " + details.volume + "result.market_value" + details.market_value);
        Pair volumePair = ChartTextUtils.formatAmountWithUnit(KLineConfig.StockExchangeType.A, this.derivativeType, details.volume);
        // Only the volume result is checked for null before use, and a null pair leaves the old
        // volume text in place.
        if (volumePair != null) {
            Logger2.info(TAG, "labe3.first = " + (String) volumePair.first + "_labe3.second = " + (String) volumePair.second);
            this.volumeView.setText((String) volumePair.first + (String) volumePair.second);
        }
        this.marketValueView.setText(NumberFormatter.formatAmount(details.market_value));
        // Turnover is formatted with the price formatter and shown with a percent sign.
        this.turnoverView.setText(NumberFormatter.formatPrice(Float.valueOf(details.hs)) + "%");
        // A P/E of exactly 0 is shown as "--" and not as a number.
        if (details.pe == 0.0f) {
            this.peView.setText("--");
        } else {
            this.peView.setText(NumberFormatter.formatPrice(Float.valueOf(details.pe)));
        }
    }

    /**
     * Like bindNews, this hands the notice list to the list itself, with this activity and
     * stockKey as context.
     */
    final void bindNotices(NewsShortList list, List<Notice> notices) {
        list.bindNotices(this, this.stockKey, list, notices);
    }

    final void setRefreshLabel(String label) {
        // The pull-to-refresh header layout may be absent, so the label is set only when it
        // exists.
        if (this.refreshScrollView.getHeaderLoadingLayout() != null) {
            this.refreshScrollView.getHeaderLoadingLayout().setLastUpdatedLabel(label);
        }
    }

    /**
     * Loads the full details for the current type and chart period. Only a manual refresh starts
     * the refresh-button animation, and the flag it records later decides whether a failure shows
     * a toast.
     */
    final void requestStockDetails(boolean manualRefresh) {
        this.isManualRefresh = manualRefresh;
        if (this.isManualRefresh) {
            startRefreshAnimation();
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", "detail");
        params.put("uniq_key", this.stockKey);
        // Chart periods map to the "type" parameter: for example, FIVEDAYS sends "fiveday".
        // ONEYEAR and the longer periods add no type parameter.
        if (this.chartType == TrendChartView.ChartType.MINUTES) {
            params.put("type", "hour");
        } else if (this.chartType == TrendChartView.ChartType.FIVEDAYS) {
            params.put("type", "fiveday");
        } else if (this.chartType == TrendChartView.ChartType.ONEMONTH) {
            params.put("type", "onemonth");
        } else if (this.chartType == TrendChartView.ChartType.THREEMONTH) {
            params.put("type", "threemonth");
        } else if (this.chartType == TrendChartView.ChartType.SIXMONTH) {
            params.put("type", "sixmonth");
        }
        String requestUrl = null;
        // Each derivative type has its own endpoint. Type 0 adds version "2" and type 4 adds
        // version "1", while types 3 and 5 send no version. For example, a type 0 security on the
        // five-day tab sends action=detail, uniq_key, type=fiveday and v=2. Any other type leaves
        // requestUrl null.
        if (this.derivativeType == 0) {
            params.put("v", "2");
            requestUrl = CommonUtils.buildUrl("http://d.quotes.example//stock_detail.json.php", params);
        } else if (this.derivativeType == 4) {
            params.put("v", "1");
            requestUrl = CommonUtils.buildUrl("http://d.quotes.example//stock_index.json.php", params);
        } else if (this.derivativeType == 3) {
            requestUrl = CommonUtils.buildUrl("http://d.quotes.example//stock_fund.json.php", params);
        } else if (this.derivativeType == 5) {
            requestUrl = CommonUtils.buildUrl("http://d.quotes.example//industry.json.php", params);
        }
        Logger2.info(TAG, "requestStockDetails::url = " + requestUrl);
        // The response class and callback follow the same type split, with type 5 parsed as
        // IndexDetailInfoRaw like the index type. Every callback is built with isAutoRefresh
        // false, so a failure does not count toward errorCount. For an unlisted type,
        // detailsRequest keeps its earlier value.
        if (this.derivativeType == 0) {
            this.detailsRequest = this.requestFactory.createGetRequest(requestUrl, StockDetailsRaw.class, createStockCallback(false), createErrorListener(false), TAG + "STOCK_ALL");
        } else if (this.derivativeType == 4) {
            this.detailsRequest = this.requestFactory.createGetRequest(requestUrl, IndexDetailInfoRaw.class, createIndexCallback(false), createErrorListener(false), TAG + "INDEX_ALL");
        } else if (this.derivativeType == 3) {
            this.detailsRequest = this.requestFactory.createGetRequest(requestUrl, FundDetailsRaw.class, createFundCallback(false), createErrorListener(false), TAG + "FUND_ALL");
        } else if (this.derivativeType == 5) {
            this.detailsRequest = this.requestFactory.createGetRequest(requestUrl, IndexDetailInfoRaw.class, createPlateCallback(false), createErrorListener(false), TAG + "PLATE_ALL");
        }
        Logger2.debug(TAG, "");
        sendRequest(this.detailsRequest);
    }

    private CachedResponseCallback<IndexDetailInfoRaw> createPlateCallback(boolean isAutoRefresh) {
        return new PlateDataCallback(this, isAutoRefresh);
    }

    /**
     * For example, a count of 1 keeps the dot hidden and a count of 2 or more shows it.
     * handleError passes errorCount after it is incremented.
     */
    final void updateTitleBarState(int count) {
        if (count >= 2) {
            this.header.showWhiteDot();
        } else {
            this.header.hideWhiteDot();
        }
    }

    /**
     * Adds the stock to or removes it from the watch list, from the title bar or the bottom tab.
     */
    private void handleStareOrUnStare(String source) {
        // The source string picks which control changes its look: "header" updates title-bar
        // button 2 and "tab" updates the bottom stare tab. Any other source only re-reads the
        // stored state.
        Logger2.info(TAG, "handleStareOrUnStare____start_____::mIsStared = " + this.isStared + "  " + this.stockKey + " " + this.stockStareItem);
        if ("header".equals(source)) {
            // When the security is on the watch list, the control switches to the add icon and the
            // stored entry found by stockKey is deleted. Otherwise the control switches to the
            // remove icon and the entry built in initStockStareItem is added, provided one exists.
            if (this.isStared) {
                Logger2.info(TAG, "handleStareOrUnStare header start mIsStared = " + this.isStared);
                this.header.setRightButton2(R.drawable.add_portfolio_bt_selector_bg_detail);
                StockStareItem item = UserSettingsManager.getInstance().findStockStareItem(this.stockKey);
                UserSettingsManager.getInstance().updateStockStareItem(item.item_id, item, null, "delete", null);
            } else {
                this.header.setRightButton2(R.drawable.delete_portfolio_bt_selector_bg_detail);
                if (this.stockStareItem != null) {
                    UserSettingsManager.getInstance().updateStockStareItem(this.stockStareItem.item_id, this.stockStareItem, null, "add", null);
                }
            }
            Logger2.info(TAG, "handleStareOrUnStare header end mIsStared = " + this.isStared);
        } else if ("tab".equals(source)) {
            Logger2.info(TAG, "handleStareOrUnStare tab start mIsStared = " + this.isStared);
            if (this.isStared) {
                Drawable drawable = getResources().getDrawable(R.drawable.stock_details_tab_add_selector);
                this.stareTab.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                this.stareTab.setText("添加自选");
                StockStareItem item = UserSettingsManager.getInstance().findStockStareItem(this.stockKey);
                UserSettingsManager.getInstance().updateStockStareItem(item.item_id, item, null, "delete", null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.stock_details_tab_cancel_selector);
                this.stareTab.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                this.stareTab.setText("取消自选");
                if (this.stockStareItem != null) {
                    UserSettingsManager.getInstance().updateStockStareItem(this.stockStareItem.item_id, this.stockStareItem, null, "add", null);
                }
            }
            Logger2.info(TAG, "handleStareOrUnStare tab end mIsStared = " + this.isStared);
        }
        // The state is re-read from UserSettingsManager instead of being toggled, so isStared
        // matches what is actually stored after the update.
        this.isStared = UserSettingsManager.getInstance().containsStockStareItem(this.stockKey);
        Logger2.info(TAG, "handleStareOrUnStare____end_____::update mIsStared = " + this.isStared + "  " + this.stockKey + " " + this.stockStareItem);
    }

    private CachedResponseCallback<IndexDetailInfoRaw> createIndexCallback(boolean isAutoRefresh) {
        return new IndexDataCallback(this, isAutoRefresh);
    }

    /**
     * Indexes 0 to 7 map to periods from minutes to five years, and any other index falls back to
     * MINUTES. The slide tabs offer only indexes 0 to 4.
     */
    final TrendChartView.ChartType getChartType(int index) {
        switch (index) {
            case 0:
                return TrendChartView.ChartType.MINUTES;
            case 1:
                return TrendChartView.ChartType.FIVEDAYS;
            case 2:
                return TrendChartView.ChartType.ONEMONTH;
            case 3:
                return TrendChartView.ChartType.THREEMONTH;
            case 4:
                return TrendChartView.ChartType.SIXMONTH;
            case 5:
                return TrendChartView.ChartType.ONEYEAR;
            case 6:
                return TrendChartView.ChartType.TWOYEAR;
            case 7:
                return TrendChartView.ChartType.FIVEYEAR;
            default:
                return TrendChartView.ChartType.MINUTES;
        }
    }

    /**
     * Builds the whole screen. The title bar comes first and the bottom tabs next. The detail
     * layout goes inside the pull-to-refresh scroll view, then the per-type sections are created.
     * The bottom tabs are set up only after their four views are found, and the base-info views
     * only after detailsView is inflated.
     */
    @SuppressLint({"InflateParams"})
    private void initViews() {
        initTitle();
        this.parentView = getLayoutInflater().inflate(R.layout.activity_stock_detail_parent, null);
        this.refreshScrollView = (PullToRefreshScrollView) this.parentView.findViewById(R.id.ptr_stock_detail);
        this.tabsLayout = (RelativeLayout) this.parentView.findViewById(R.id.rl_tabs);
        this.bottomTabLayout = (LinearLayout) this.tabsLayout.findViewById(R.id.rg_bottom_tab);
        this.remindTab = (TextView) this.parentView.findViewById(R.id.rb_tab1);
        this.buyTab = (TextView) this.parentView.findViewById(R.id.rb_tab2);
        this.sellTab = (TextView) this.parentView.findViewById(R.id.rb_tab3);
        this.stareTab = (TextView) this.parentView.findViewById(R.id.rb_tab4);
        initBottomTabs();
        this.scrollView = (ScrollView) this.refreshScrollView.getRefreshableView();
        this.detailsView = getLayoutInflater().inflate(R.layout.activity_stock_details, null, false);
        // The detail layout becomes the scroll view's content, and the parent with the
        // pull-to-refresh view is then added to the base activity's contentLayout.
        this.scrollView.addView(this.detailsView);
        this.contentLayout.addView(this.parentView);
        initRefreshListener();
        this.baseInfoLayout = (FrameLayout) this.detailsView.findViewById(R.id.fl_stock_details_base_info);
        initBaseInfoViews();
        this.belowChartLayout = (LinearLayout) this.detailsView.findViewById(R.id.ll_below_chart_part);
        this.belowChartLayout.setBackgroundColor(getResources().getColor(R.color.bg_color));
        this.trendChartOuter = (FrameLayout) this.detailsView.findViewById(R.id.LayoutTrendChartOuter);
        this.trendChartOuter.setOnClickListener(this);
        this.chartLayout = (LinearLayout) this.detailsView.findViewById(R.id.ll_chart_layout);
        this.bitmapView = (ImageView) this.detailsView.findViewById(R.id.iv_bitmap);
        this.chartTabLayout = (LinearLayout) this.detailsView.findViewById(R.id.ll_kchart_tab);
        // Registers PreDrawListener on the chart frame's view tree observer, so it runs before
        // that tree is drawn.
        this.trendChartOuter.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
        // Type 0 inflates the special-focus, news, notice, margin/fund and footer sections, then
        // arranges them below the chart.
        if (this.derivativeType == 0) {
            this.specialFocusLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.stock_details_special_focus, null);
            this.specialFocusListView = (ListView) this.specialFocusLayout.findViewById(R.id.lv_special_focus);
            this.newsList = (NewsShortList) getLayoutInflater().inflate(R.layout.news_short_list, null).findViewById(R.id.news_layout);
            this.noticeList = (NewsShortList) getLayoutInflater().inflate(R.layout.news_short_list, null).findViewById(R.id.news_layout);
            this.marginTradeAndFundLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.stock_details_margin_trade_and_fund, null);
            this.marginTradeTab = (RelativeLayout) this.marginTradeAndFundLayout.findViewById(R.id.rl_tab_margin_trade);
            this.fundTab = (RelativeLayout) this.marginTradeAndFundLayout.findViewById(R.id.rl_tab_fund);
            this.marginTradeLine = (ImageView) this.marginTradeAndFundLayout.findViewById(R.id.iv_margin_trade_bottom_line);
            this.fundLine = (ImageView) this.marginTradeAndFundLayout.findViewById(R.id.iv_fund_bottom_line);
            this.contentText = (TextView) this.marginTradeAndFundLayout.findViewById(R.id.tv_content);
            this.footerView = getLayoutInflater().inflate(R.layout.footer, null);
            initStockBelowChart();
        } else if (this.derivativeType == 4) {
            this.indexTopFragment = new IndexDetailTopFragment(null);
            showIndexTopFragment();
            this.indexBottomFragment = new IndexDetailBottomFragment(null, this.stockKey);
            showIndexBottomFragment();
        } else if (this.derivativeType == 3) {
            this.fundTopFragment = new FundDetailTopFragment(null);
            showFundTopFragment();
            this.specialFocusLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.stock_details_special_focus, null);
            this.specialFocusListView = (ListView) this.specialFocusLayout.findViewById(R.id.lv_special_focus);
            this.noticeList = (NewsShortList) getLayoutInflater().inflate(R.layout.news_short_list, null).findViewById(R.id.news_layout);
            this.marginTradeAndFundLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.stock_details_margin_trade_and_fund, null);
            this.marginTradeTab = (RelativeLayout) this.marginTradeAndFundLayout.findViewById(R.id.rl_tab_margin_trade);
            this.fundTab = (RelativeLayout) this.marginTradeAndFundLayout.findViewById(R.id.rl_tab_fund);
            this.marginTradeLine = (ImageView) this.marginTradeAndFundLayout.findViewById(R.id.iv_margin_trade_bottom_line);
            this.fundLine = (ImageView) this.marginTradeAndFundLayout.findViewById(R.id.iv_fund_bottom_line);
            this.contentText = (TextView) this.marginTradeAndFundLayout.findViewById(R.id.tv_content);
            this.footerView = getLayoutInflater().inflate(R.layout.footer, null);
            initFundBelowChart();
        } else if (this.derivativeType == 5) {
            this.plateTopFragment = new IndexDetailTopFragment(null);
            showPlateTopFragment();
            this.plateBottomFragment = new IndexDetailBottomFragment(null, this.stockKey);
            showPlateBottomFragment();
        }
    }

    private CachedResponseCallback<FundDetailsRaw> createFundCallback(boolean isAutoRefresh) {
        return new FundDataCallback(this, isAutoRefresh);
    }

    /**
     * The isAdded check stops a second replace of the same fragment. The frame is cleared first
     * because it still holds the views from the detail layout. The commit runs asynchronously.
     */
    private void showFundTopFragment() {
        if (!this.fundTopFragment.isAdded()) {
            this.baseInfoLayout.removeAllViews();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_stock_details_base_info, this.fundTopFragment).commit();
        }
    }

    private CachedResponseCallback<StockDetailsRaw> createStockCallback(boolean isAutoRefresh) {
        return new StockDataCallback(this, isAutoRefresh);
    }

    /**
     * An auto-refresh failure only increments errorCount and updates the title-bar dot. A non-auto
     * failure shows a toast only after a manual refresh, and it keeps the toast so that exit can
     * cancel it. In every case the pull-to-refresh view finishes with a failure result.
     */
    final void handleError(boolean isAutoRefresh) {
        if (isAutoRefresh) {
            this.errorCount++;
            updateTitleBarState(this.errorCount);
        }
        Logger2.info(TAG, "handleError::isAutoRefresh = " + isAutoRefresh + " mErrorCount = " + this.errorCount);
        if (!isAutoRefresh && this.isManualRefresh) {
            this.toast = CFToast.makeText(this, getString(R.string.update_failed), 0, CFToast.Status.Failed,
                    CommonUtils.formatTime(System.currentTimeMillis()), 0);
            this.toast.show();
        }
        stopRefreshAnimation();
        this.refreshScrollView.finishRefresh(false);
    }

    /**
     * Polls the current quote with action "current" and type "detail". It sends no version or
     * chart-period parameter, and it builds a plain GsonRequest without a factory tag.
     */
    final void refreshHeaderInfo(boolean isAutoRefresh) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "current");
        params.put("uniq_key", this.stockKey);
        params.put("type", "detail");
        String requestUrl = null;
        if (this.derivativeType == 0) {
            requestUrl = CommonUtils.buildUrl("http://d.quotes.example//stock_detail.json.php", params);
        } else if (this.derivativeType == 4) {
            requestUrl = CommonUtils.buildUrl("http://d.quotes.example//stock_index.json.php", params);
        } else if (this.derivativeType == 3) {
            requestUrl = CommonUtils.buildUrl("http://d.quotes.example//stock_fund.json.php", params);
        } else if (this.derivativeType == 5) {
            requestUrl = CommonUtils.buildUrl("http://d.quotes.example//industry.json.php", params);
        }
        Logger2.info(TAG, "refreshHeaderInfo::url = " + requestUrl);
        // The callbacks receive isAutoRefresh, so a failure during an automatic poll increments
        // errorCount instead of showing a toast.
        if (this.derivativeType == 0) {
            this.headerRequest = new GsonRequest<>(requestUrl, StockDetailsRaw.class, createStockCallback(isAutoRefresh), createErrorListener(isAutoRefresh));
        } else if (this.derivativeType == 4) {
            this.headerRequest = new GsonRequest<>(requestUrl, IndexDetailInfoRaw.class, createIndexCallback(isAutoRefresh), createErrorListener(isAutoRefresh));
        } else if (this.derivativeType == 3) {
            this.headerRequest = new GsonRequest<>(requestUrl, FundDetailsRaw.class, createFundCallback(isAutoRefresh), createErrorListener(isAutoRefresh));
        } else if (this.derivativeType == 5) {
            this.headerRequest = new GsonRequest<>(requestUrl, IndexDetailInfoRaw.class, createPlateCallback(isAutoRefresh), createErrorListener(isAutoRefresh));
        }
        // Caching is turned off so that each poll goes to the network instead of returning a
        // stored quote.
        this.headerRequest.setShouldCache(false);
        sendRequest(this.headerRequest);
    }

    private void initRefreshListener() {
        this.refreshScrollView.setOnRefreshListener(new PullRefreshListener(this));
    }

    /**
     * Only type 0 looks up the header quote views. For every other type they stay null, and the
     * header content comes from the fragments set up in initViews.
     */
    private void initBaseInfoViews() {
        if (this.derivativeType == 0) {
            this.indicatorView = (ImageView) this.detailsView.findViewById(R.id.iv_indicator);
            this.stopView = (TextView) this.detailsView.findViewById(R.id.tv_stock_stop);
            this.priceView = (TextView) this.detailsView.findViewById(R.id.tv_price);
            this.amountView = (TextView) this.detailsView.findViewById(R.id.tv_amount);
            this.percentView = (TextView) this.detailsView.findViewById(R.id.tv_percent);
            this.buyView = (TextView) this.detailsView.findViewById(R.id.tv_buy_price_vol);
            this.sellView = (TextView) this.detailsView.findViewById(R.id.tv_sell_price_vol);
            this.openView = (TextView) this.detailsView.findViewById(R.id.tv_today_open);
            this.yesterdayCloseView = (TextView) this.detailsView.findViewById(R.id.tv_yes_close);
            this.highView = (TextView) this.detailsView.findViewById(R.id.tv_max_price);
            this.lowView = (TextView) this.detailsView.findViewById(R.id.tv_min_price);
            this.volumeView = (TextView) this.detailsView.findViewById(R.id.tv_volume);
            this.marketValueView = (TextView) this.detailsView.findViewById(R.id.tv_market_value);
            this.turnoverView = (TextView) this.detailsView.findViewById(R.id.tv_hs);
            this.peView = (TextView) this.detailsView.findViewById(R.id.tv_price_earning_ratio);
        } else if (this.derivativeType == 4) {
        }
    }

    /**
     * Reads the launch parameters and creates the handler, and it must run before any view setup.
     * The null check passes whenever stockKey is present, because marketCode was just set.
     */
    private void initParams() {
        Intent intent = getIntent();
        this.stockKey = intent.getExtras().getString("uniq_key");
        this.marketCode = "sh";
        this.chartType = TrendChartView.ChartType.MINUTES;
        this.derivativeType = intent.getIntExtra("DerivativeType", 0);
        this.family = intent.getStringExtra("family_for_details");
        this.stockCode = intent.getStringExtra("code_for_details");
        this.stockName = intent.getStringExtra("name_for_details");
        this.statusType = intent.getIntExtra("StatusType", 0);
        this.handler = new Handler();
        this.startTime = System.currentTimeMillis();
        if (this.stockKey != null && this.marketCode != null) {
            this.stockExchangeType = KLineConfig.parseExchangeType(this.marketCode);
            this.plateType = (PlateDetailsActivity.Type) intent.getExtras().getSerializable("type");
            this.rankType = intent.getExtras().getString("rank_type");
            this.indexKey = intent.getExtras().getString("index_key");
            String from = intent.getExtras().getString("from");
            // The index-rank origin is accepted for any type. The market-plate origin counts only
            // for type 5, and the margin-stock origin only for types 0 and 3.
            if ("from_index_rank".equals(from)) {
                this.fromIndexRank = true;
            }
            if (this.derivativeType == 5 && "from_market_plate".equals(from)) {
                this.fromMarketPlate = true;
            }
            if ((this.derivativeType == 3 || this.derivativeType == 0) && "from_market_margin_stock".equals(from)) {
                this.fromMarginStock = true;
            }
            // The watch-list entry is built only once the key and origin flags are known, since it
            // uses stockKey, stockName, stockCode and family.
            initStockStareItem();
        } else {
            Logger2.info(TAG, "param is null");
            finish();
        }
    }

    /**
     * Creates the chart presenter for the current period. The chart frame is disabled first, so
     * taps on it do not open the full chart while it stays disabled.
     */
    final void initTrendChart() {
        Logger2.info(TAG, "----initTrendChart mBitmapView.setImageDrawable----");
        this.trendChartOuter.setEnabled(false);
        this.kLineDataMgr = new KLinePVDMgr(new KLineDataCallback(this));
        Logger2.info(TAG, "initTrendChart::mChart = " + this.chartLayout + " mChartType = " + this.chartType + " mStockExchangeType = " + this.stockExchangeType + " mDerivativeType = " + this.derivativeType);
        // MINUTES and FIVEDAYS use the minute presenter, and the three month periods use the
        // K-line presenter, whose constructor takes the listener before derivativeType. Any other
        // period returns without starting a presenter or checking a tab.
        switch (this.chartType) {
            case MINUTES:
                this.chartPresenter = new MinuteChartPresenter(getApplicationContext(), this.chartLayout, this.chartType, this.stockExchangeType, this.derivativeType, this.trendChartListener, false, true);
                break;
            case FIVEDAYS:
                this.chartPresenter = new MinuteChartPresenter(getApplicationContext(), this.chartLayout, this.chartType, this.stockExchangeType, this.derivativeType, this.trendChartListener, false, true);
                break;
            case ONEMONTH:
                this.chartPresenter = new KLineChartPresenter(getApplicationContext(), this.chartLayout, this.chartType, this.stockExchangeType, this.trendChartListener, this.derivativeType, false, true);
                break;
            case THREEMONTH:
                this.chartPresenter = new KLineChartPresenter(getApplicationContext(), this.chartLayout, this.chartType, this.stockExchangeType, this.trendChartListener, this.derivativeType, false, true);
                break;
            case SIXMONTH:
                this.chartPresenter = new KLineChartPresenter(getApplicationContext(), this.chartLayout, this.chartType, this.stockExchangeType, this.trendChartListener, this.derivativeType, false, true);
                break;
            default:
                return;
        }
        this.chartPresenter.start();
        // Marks the slide tab that matches the period code. slideTabs must already exist, which is
        // why onCreate calls initSlideTabs before this method.
        this.slideTabs.checkTab(this.chartType.getCode());
    }

    /**
     * Adds five period tabs, whose order matches getChartType's indexes 0 to 4, to the tab row
     * that initViews looked up. It must therefore run after initViews.
     */
    @SuppressLint({"InflateParams"})
    private void initSlideTabs() {
        View inflate = getLayoutInflater().inflate(R.layout.trendchart_slide_tabs, null);
        this.slideTabs = (TrendChartActivitySlideTabs) inflate.findViewById(R.id.slide_tabs);
        this.slideTabs.bindTabs(this, inflate, new String[]{"分时", "五日", "1个月", "3个月", "6个月"}, true);
        this.slideTabs.setOnSlideTabCheckedChangeListener(new SlideTabCheckListener(this));
        this.chartTabLayout.addView(this.slideTabs);
    }

    private void showPlateTopFragment() {
        if (!this.plateTopFragment.isAdded()) {
            this.baseInfoLayout.removeAllViews();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_stock_details_base_info, this.plateTopFragment).commit();
        }
    }

    /**
     * The bottom fragment replaces the below-chart container by id. For types 4 and 5, that
     * container holds only this fragment.
     */
    private void showPlateBottomFragment() {
        if (!this.plateBottomFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.ll_below_chart_part, this.plateBottomFragment).commit();
        }
    }

    private void showIndexTopFragment() {
        if (!this.indexTopFragment.isAdded()) {
            this.baseInfoLayout.removeAllViews();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_stock_details_base_info, this.indexTopFragment).commit();
        }
    }

    private void showIndexBottomFragment() {
        if (!this.indexBottomFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.ll_below_chart_part, this.indexBottomFragment).commit();
        }
    }

    /**
     * Clears the below-chart container, then adds the sections in this order: special focus
     * (hidden until showSpecialFocus), news, notices, margin/fund and footer. The params object is
     * belowChartLayout's own, so setting the 10 dp top margin changes it in place, and that same
     * instance is then passed for the notice and margin/fund children.
     */
    private void initStockBelowChart() {
        this.belowChartLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.belowChartLayout.getLayoutParams();
        layoutParams.setMargins(0, DisplayUtils.dpToPx(this, 10.0f), 0, 0);
        this.specialFocusLayout.setVisibility(8);
        this.belowChartLayout.addView(this.specialFocusLayout);
        this.belowChartLayout.addView(this.newsList);
        this.belowChartLayout.addView(this.noticeList, layoutParams);
        this.belowChartLayout.addView(this.marginTradeAndFundLayout, layoutParams);
        this.belowChartLayout.addView(this.footerView);
    }

    /**
     * Uses the same arrangement as initStockBelowChart but has no news list. The margin/fund
     * section starts gone and appears only when handleMarginTradeAndFundDisplay receives margin
     * text.
     */
    private void initFundBelowChart() {
        this.belowChartLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.belowChartLayout.getLayoutParams();
        layoutParams.setMargins(0, DisplayUtils.dpToPx(this, 10.0f), 0, 0);
        this.specialFocusLayout.setVisibility(8);
        this.belowChartLayout.addView(this.specialFocusLayout);
        this.belowChartLayout.addView(this.noticeList);
        this.marginTradeAndFundLayout.setVisibility(8);
        this.belowChartLayout.addView(this.marginTradeAndFundLayout, layoutParams);
        this.belowChartLayout.addView(this.footerView);
    }

    /**
     * The bottom tab bar appears only in the simulation app type, and only for derivative types
     * other than 4 and 5. In every other case it is hidden, and stare and reminder actions go
     * through the title bar.
     */
    private void initBottomTabs() {
        if (AppConstants.APP_TYPE == App.AppType.SIMULATION) {
            if (this.derivativeType != 5 && this.derivativeType != 4) {
                this.bottomTabLayout.setVisibility(0);
                this.remindTab.setOnClickListener(this);
                this.buyTab.setOnClickListener(this);
                this.sellTab.setOnClickListener(this);
                this.stareTab.setOnClickListener(this);
                // The stare tab's icon and label follow isStared, which onCreate sets before
                // initViews.
                if (!this.isStared) {
                    Drawable drawable = getResources().getDrawable(R.drawable.stock_details_tab_add_selector);
                    this.stareTab.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    this.stareTab.setText("添加自选");
                } else {
                    Drawable drawable2 = getResources().getDrawable(R.drawable.stock_details_tab_cancel_selector);
                    this.stareTab.setCompoundDrawablesWithIntrinsicBounds(null, drawable2, null, null);
                    this.stareTab.setText("取消自选");
                }
            } else {
                this.bottomTabLayout.setVisibility(8);
            }
        } else {
            this.bottomTabLayout.setVisibility(8);
        }
    }

    /**
     * In the simulation app type, for types other than 4 and 5, title buttons 2 and 3 are hidden
     * because the bottom tabs take their place. Only the refresh and back buttons stay. The two
     * remaining branches set up the same buttons.
     */
    private void initTitle() {
        if (AppConstants.APP_TYPE == App.AppType.SIMULATION) {
            if (this.derivativeType != 5 && this.derivativeType != 4) {
                this.header.getRightButton2().setVisibility(8);
                this.header.getRightButton3().setVisibility(8);
                this.header.setRightButtonOri(R.drawable.icon_refresh_1_720);
                this.header.getRightButtonOri().setOnClickListener(this);
                this.header.setLeftButton(R.drawable.title_bar_back_button_bg);
                this.header.getLeftButton().setOnClickListener(this);
                this.header.setTitle("");
            } else {
                // Type 5 hides the stare button, and the other types get an add or remove icon
                // chosen from isStared. The remind button is set up in both cases.
                if (this.derivativeType == 5) {
                    Logger2.debug(TAG, "initTitle() plate btn--2 gone");
                    this.header.getRightButton2().setVisibility(8);
                } else {
                    if (!this.isStared) {
                        this.header.setRightButton2(R.drawable.add_portfolio_bt_selector_bg_detail);
                    } else {
                        this.header.setRightButton2(R.drawable.delete_portfolio_bt_selector_bg_detail);
                    }
                    this.header.getRightButton2().setOnClickListener(this);
                }
                this.header.setRightButtonOri(R.drawable.icon_refresh_1_720);
                this.header.getRightButtonOri().setOnClickListener(this);
                this.header.setLeftButton(R.drawable.title_bar_back_button_bg);
                this.header.getLeftButton().setOnClickListener(this);
                this.header.setTitle("");
                Drawable drawable = getResources().getDrawable(R.drawable.stock_remind_icon_selector);
                this.header.getRightButton3().setOnClickListener(this);
                this.header.setRightButton3(drawable);
            }
        } else {
            if (this.derivativeType == 5) {
                Logger2.debug(TAG, "initTitle() plate btn--2 gone");
                this.header.getRightButton2().setVisibility(8);
            } else {
                if (!this.isStared) {
                    this.header.setRightButton2(R.drawable.add_portfolio_bt_selector_bg_detail);
                } else {
                    this.header.setRightButton2(R.drawable.delete_portfolio_bt_selector_bg_detail);
                }
                this.header.getRightButton2().setOnClickListener(this);
            }
            this.header.setRightButtonOri(R.drawable.icon_refresh_1_720);
            this.header.getRightButtonOri().setOnClickListener(this);
            this.header.setLeftButton(R.drawable.title_bar_back_button_bg);
            this.header.getLeftButton().setOnClickListener(this);
            this.header.setTitle("");
            Drawable drawable = getResources().getDrawable(R.drawable.stock_remind_icon_selector);
            this.header.getRightButton3().setOnClickListener(this);
            this.header.setRightButton3(drawable);
        }
    }

    /**
     * Opens the price reminder screen once the stock info is loaded.
     */
    private void openStockRemind() {
        // Nothing opens until setStockInfo has stored the reminder data.
        if (this.remindInfoReady) {
            // stock_type carries the value converted in setStockInfo, and not the derivativeType
            // from the launch Intent.
            Intent intent = new Intent(this.activity, StockRemindActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("stock_uniq_key", this.remindStockKey);
            bundle.putString("stock_name", this.stockName);
            bundle.putFloat("stock_price", this.stockPrice);
            bundle.putFloat("stock_upd_percent", this.updownPercent);
            bundle.putInt("stock_type", this.stockType);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * The toast is cancelled so that it does not stay on screen after this activity leaves. Live
     * and stock-info updates are stopped on the shared StockUpdateManager.
     */
    private void exit() {
        if (this.toast != null) {
            this.toast.cancel();
        }
        StockUpdateManager.getInstance().cancelLiveUpdate();
        StockUpdateManager.getInstance().stopStockInfoUpdate();
        // Each origin flag that is true starts its source screen before finish(). The index-rank
        // screen gets indexKey, a fixed rank id and the rank type from the launch Intent.
        if (this.fromIndexRank) {
            Intent intent = new Intent(this, RankDetailsActivity.class);
            intent.putExtra("uniq_key", this.indexKey);
            intent.putExtra("rank_id", "10");
            intent.putExtra("rank_type", this.rankType);
            intent.setFlags(65536);
            Logger2.info(TAG, "exit::uniq_key = " + this.stockKey + " rank_type = " + this.rankType);
            startActivity(intent);
        }
        if (this.fromMarketPlate) {
            Intent intent2 = new Intent(this, HotIndustryAndRecentlyViewedActivity.class);
            intent2.setFlags(65536);
            startActivity(intent2);
        }
        if (this.fromMarginStock) {
            // The margin-stock origin uses a different fixed flag value from the other two origin
            // screens.
            Intent intent3 = new Intent(this, StockFocusListActivity.class);
            intent3.setFlags(604045312);
            startActivity(intent3);
        }
        finish();
    }

    /**
     * Rotates the title bar's refresh button. It is started only by a manual refresh.
     */
    private void startRefreshAnimation() {
        this.header.getRightButtonOri().startAnimation(AnimationUtils.loadAnimation(this, R.anim.refresh_rotate));
    }

    final void stopRefreshAnimation() {
    }

    /**
     * Each error listener carries isAutoRefresh, so handleError can tell polling failures from
     * user-triggered ones.
     */
    protected Response.ErrorListener createErrorListener(boolean isAutoRefresh) {
        return new StockErrorListener(this, isAutoRefresh);
    }

    /**
     * Animates the price, change and percent views whose displayed values changed.
     */
    protected void handleStockAutoUpdate(StockDetails result) {
        Logger2.info(TAG, "-----------handleStockAutoUpdate-----------");
        // A null result is ignored.
        if (result != null) {
            boolean priceChanged;
            boolean changeChanged;
            boolean percentChanged;
            // Changes are judged by formatted text, so two values that formatPrice turns into the
            // same string count as unchanged and are not animated. With no earlier details, all
            // three views animate.
            if (this.mStockDetails != null) {
                priceChanged = !NumberFormatter.formatPrice(Float.valueOf(this.mStockDetails.price)).equals(NumberFormatter.formatPrice(Float.valueOf(result.price)));
                changeChanged = !NumberFormatter.formatPrice(Float.valueOf(this.mStockDetails.updown_price)).equals(NumberFormatter.formatPrice(Float.valueOf(result.updown_price)));
                percentChanged = !NumberFormatter.formatPrice(Float.valueOf(this.mStockDetails.updown_percent)).equals(NumberFormatter.formatPrice(Float.valueOf(result.updown_percent)));
            } else {
                percentChanged = true;
                changeChanged = true;
                priceChanged = true;
            }
            if (priceChanged) {
                // Each changed view gets two animators that play in sequence, the second after the
                // first. setTarget applies the set to that single view, and the listener receives
                // the new result.
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator objectAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.text_change_obj_anim_1);
                ObjectAnimator objectAnimator2 = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.text_change_obj_anim_2);
                animatorSet.addListener(new LastPriceAnimListener(this, result));
                animatorSet.play(objectAnimator2).after(objectAnimator);
                animatorSet.setTarget(this.priceView);
                animatorSet.start();
                Logger2.info(TAG, "------------item 1 changed----------");
            }
            if (changeChanged) {
                AnimatorSet animatorSet2 = new AnimatorSet();
                ObjectAnimator objectAnimator3 = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.text_change_obj_anim_1);
                ObjectAnimator objectAnimator4 = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.text_change_obj_anim_2);
                // The change view uses LastPriceAnimListener like the price view. Only the percent
                // view uses PercentAnimListener.
                animatorSet2.addListener(new LastPriceAnimListener(this, result));
                animatorSet2.play(objectAnimator4).after(objectAnimator3);
                animatorSet2.setTarget(this.amountView);
                animatorSet2.start();
                Logger2.info(TAG, "------------item 2 changed----------");
            }
            if (percentChanged) {
                AnimatorSet animatorSet3 = new AnimatorSet();
                ObjectAnimator objectAnimator5 = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.text_change_obj_anim_1);
                ObjectAnimator objectAnimator6 = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.text_change_obj_anim_2);
                animatorSet3.addListener(new PercentAnimListener(this, result));
                animatorSet3.play(objectAnimator6).after(objectAnimator5);
                animatorSet3.setTarget(this.percentView);
                animatorSet3.start();
                Logger2.info(TAG, "------------item 3 changed----------");
            }
            // When no shown value changed, the new details are bound directly without an
            // animation.
            if (!priceChanged && !changeChanged && !percentChanged) {
                bindStockDetails(result);
            }
        }
    }

    /**
     * Opens the trade screen for stockKey. The argument is passed as the buy-or-sell extra, and
     * onClick sends "buy" or "sell".
     */
    protected void openTrade(String s) {
        Intent intent = new Intent(this, StockBusinessActivity.class);
        intent.putExtra("fast_buy", "not_fast");
        intent.putExtra("sell_or_buy", s);
        intent.putExtra("uniq_key", this.stockKey);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. exit then stops the shared updates, may start the
        // originating screen and calls finish().
        super.onBackPressed();
        exit();
    }

    @Override
    public void onClick(View view) {
        // Clicks that CommonUtils.isFastClick reports as too quick are dropped. The reminder is
        // reachable from both title button 3 and bottom tab 1.
        if (!CommonUtils.isFastClick(view)) {
            int id = view.getId();
            if (id == R.id.left_btn) {
                exit();
            } else if (id == R.id.right_btn3) {
                openStockRemind();
            } else if (id == R.id.right_btn2) {
                handleStareOrUnStare("header");
            } else if (id == R.id.right_btn_ori) {
                // The refresh button clears refreshTriggered and requests details as a manual
                // refresh. Because of that, a failure shows the toast and the button animates.
                this.refreshTriggered = false;
                requestStockDetails(true);
            } else if (id == R.id.rb_tab1) {
                openStockRemind();
            } else if (id == R.id.rb_tab2) {
                openTrade("buy");
            } else if (id == R.id.rb_tab3) {
                openTrade("sell");
            } else if (id == R.id.rb_tab4) {
                handleStareOrUnStare("tab");
            } else if (id == R.id.LayoutTrendChartOuter) {
                Intent intent = new Intent(this, TrendChartActivity.class);
                intent.putExtra("stock_key", this.stockKey);
                intent.putExtra("ChartType", getChartType(this.currentTabIndex));
                intent.putExtra("DerivativeType", this.derivativeType);
                intent.putExtra("yes_close_price", this.yesterdayClosePrice);
                startActivity(intent);
            }
        }
    }

    @Override
    @SuppressLint({"InflateParams"})
    protected void onCreate(Bundle savedInstanceState) {
        // The request factory is created before initParams and the view setup, so
        // requestStockDetails can use it at the end of this method.
        super.onCreate(savedInstanceState);
        this.requestFactory = new VolleyRequestFactory<>();
        initParams();
        // The watch-list state is read before initViews because initTitle and initBottomTabs use
        // it to choose icons and labels.
        this.isStared = UserSettingsManager.getInstance().containsStockStareItem(this.stockKey);
        initViews();
        initSlideTabs();
        initTrendChart();
        this.refreshTriggered = false;
        // The first load is not manual, so a failure here shows no toast and does not count toward
        // errorCount.
        requestStockDetails(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the stored chart width and height to GLRenderer through a static method each time
        // the screen resumes.
        GLRenderer.setDynamicWindowSize(this.chartWidth, this.chartHeight);
    }
}
