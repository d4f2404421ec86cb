/*
 * Shows one stock ranking list and keeps it current. requestRefreshData builds a rank URL from
 * rankId, rankType and currentTab, and hands the reply to listener classes that take this
 * fragment. requestMoreData joins stock keys into one comma list for a second endpoint: a page of
 * keys from allKeys for load-more, or a window around the visible rows for a refresh. Polling
 * through the StockUpdateManager singleton stops on pause or hide and restarts with this
 * fragment's callbacks on resume or show. Loading, error, empty and content states are shown by
 * switching view visibility.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.selnotix.cwealth.adapter.listitem.RankStockAdapter;
import com.selnotix.cwealth.bean.portfolio.RankRawResultForNewInterface;
import com.selnotix.cwealth.bean.portfolio.RankResultForNewInterface;
import com.selnotix.cwealth.bean.portfolio.Stock;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.fragment.BaseFragment;
import com.selnotix.cwealth.portfolio.quote.PollingScrollCallback;
import com.selnotix.cwealth.portfolio.quote.PollingUpdateCallback;
import com.selnotix.cwealth.portfolio.quote.StockUpdateManager;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.ListUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.SystemDialogWatcher;
import com.selnotix.cwealth.widget.CFToast;
import com.selnotix.cwealth.widget.PTRefreshListView;
import com.selnotix.stock.R;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class RankBaseFragment extends BaseFragment {
    static final String TAG = RankBaseFragment.class.getSimpleName();
    
    /**
     * Static, so it is shared by every instance of this fragment; in this class it is only read,
     * in log lines.
     */
    public static boolean autoRefreshState = false;
    
    protected PTRefreshListView listView;
    protected LinearLayout headerLayout;
    protected LinearLayout headerRatioLayout;
    protected TextView headerRatioText;
    protected ImageView headerIndicatorUp;
    /**
     * A second header that lives in rootView outside the list, with its own ratio and amount
     * views; clicks on it go to RankFloatHeaderClickListener.
     */
    protected View floatHeader;
    protected LinearLayout floatRatioLayout;
    protected TextView floatRatioText;
    protected ImageView floatIndicatorUp;

    protected TextView headerAmountText;
    protected TextView floatAmountText;
    
    protected View rootView;
    protected Toast failToast;
    
    protected View loadingLayout;
    protected View loadingImage;
    protected View errorLayout;
    protected TextView reloadButton;
    protected TextView noContentView;

    /**
     * The rows behind the adapter. Its size is where a type 2 load-more starts reading allKeys,
     * and type 3 and 4 windows are cut from its keys.
     */
    protected List<Stock> stockList = new ArrayList<Stock>();
    protected List<String> allKeys = new ArrayList<String>(); // 用来保存排行榜的所有key
    protected List<String> currentKeys = new ArrayList<String>(); // 用来保存当前页面的key，刷新当前页面用
    List<String> pendingKeys = new ArrayList<String>();
    /**
     * One load-more request asks for up to pageSize keys. A type 3 or 4 refresh reaches halfWindow
     * rows either side of the middle visible row, so it covers up to 100 keys.
     */
    protected final int pageSize = 100;
    protected final int halfWindow = 50;
    protected final int maxItems = 1000;

    protected RankStockAdapter adapter;

    /**
     * Used as rank_id in the rank URL and, together with rankType, picks the action in
     * buildMoreUrl.
     */
    protected String rankId = "1";

    protected String rankType = "up";

    /**
     * Subtracted from the last visible position to estimate the middle visible row in
     * requestMoreData.
     */
    protected int scrollOffset = 2;
    protected int headerCount = 2;

    /**
     * When set, onResume starts a type 1 refresh and jumps the list to the top.
     */
    protected boolean needRefreshOnResume;
    
    protected String currentTab = "all";
    /**
     * When true, the loading spinner is skipped on refresh, and showErrorView reveals the existing
     * list instead of the error layout.
     */
    protected boolean hasDefaultCache;
    
    /**
     * Set when a rank request is sent and cleared in handleRefreshResult.
     */
    protected boolean refreshing;
    
    protected ArrayList<Stock> upStocks = new ArrayList<Stock>();
    protected ArrayList<Stock> downStocks = new ArrayList<Stock>();
    protected ArrayList<Stock> cachedStocks = new ArrayList<Stock>();
    
    protected SystemDialogWatcher networkHelper;

    protected GsonRequest<RankRawResultForNewInterface> rankRequest;
    protected GsonRequest<RankRawResultForNewInterface> moreRequest;
    protected RankResultForNewInterface rankResult;
    
    /**
     * Raised by each failed type 4 request; checkAutoRefreshError compares it with 2.
     */
    protected int autoRefreshErrorCount;
    /**
     * Bounds of the last type 3 or 4 window, as indexes into stockList with windowEnd exclusive.
     */
    int windowStart;
    int windowEnd;
    
    /**
     * Which third of the window the next type 4 request sends; it cycles 1, 2, 3 and back to 1.
     */
    private int groupIndex=1;
    
    /**
     * Created on first onResume and then reused, so every restartPolling registers the same
     * objects.
     */
    private PollingUpdateCallback pollingUpdateCallback;
    private PollingScrollCallback pollingScrollCallback;
    
    public RankBaseFragment() {
        super();
    }
    
    /**
     * Chooses the rank direction used in both URLs and passed to the adapter.
     */
    public RankBaseFragment(String mRankType) {
        this.rankType = mRankType;
        Logger2.debug(TAG, "RankBaseFragment mRankType = " + mRankType);
    }
    
    /**
     * Both timers are stopped first, so the start calls begin from a stopped state. The
     * singleton's listeners are then pointed at this fragment's callbacks before any tick can
     * fire. The tags passed to the start calls include rankId.
     */
    private void restartPolling() {
        // 恢复排行榜的自动刷新
        StockUpdateManager.getInstance().stopFiveSecondUpdate();
        StockUpdateManager.getInstance().stopTwoMinuteUpdate();
        StockUpdateManager.getInstance().setQuoteListener(pollingUpdateCallback);
        StockUpdateManager.getInstance().setTwoMinuteListener(pollingScrollCallback);
        StockUpdateManager.getInstance().startFiveSecondUpdate(TAG + "RANK_ID = " + this.rankId);
        StockUpdateManager.getInstance().startTwoMinuteUpdate(TAG + "RANK_ID = " + this.rankId);
        Logger2.info(TAG, "tnt__ rp__ PollingMangerCallbackForAutoUpdate restart");
    }
    
    @Override
    protected View inflateView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_rank_details_list, null);
        listView = (PTRefreshListView) rootView.findViewById(R.id.lv_portfolio_list);
        headerLayout = (LinearLayout) inflater.inflate(
                R.layout.portfolio_list_header, null);
        headerRatioLayout = (LinearLayout) headerLayout.findViewById(R.id.ll_ratio);
        headerRatioText = (TextView) headerLayout.findViewById(R.id.tv_list_ratio);
        headerIndicatorUp = (ImageView) headerLayout.findViewById(R.id.iv_indicator_up);
        
        floatHeader = rootView.findViewById(R.id.float_header);
        floatRatioLayout = (LinearLayout) floatHeader.findViewById(R.id.ll_ratio);
        floatRatioText = (TextView) floatHeader.findViewById(R.id.tv_list_ratio);
        floatIndicatorUp = (ImageView) floatHeader.findViewById(R.id.iv_indicator_up);
        floatAmountText = (TextView) floatHeader.findViewById(R.id.tv_list_amount);
        loadingLayout = rootView.findViewById(R.id.loading_layout_for_tab_activity);
        errorLayout = rootView.findViewById(R.id.error_layout_for_tab_activity);
        loadingImage = (ImageView) loadingLayout.findViewById(R.id.loadingImageView);
        reloadButton = (TextView) errorLayout.findViewById(R.id.load_againTextView);
        noContentView = (TextView) rootView.findViewById(R.id.no_content);
        headerAmountText = (TextView) headerLayout.findViewById(R.id.tv_list_amount);
        // Both up indicators start hidden.
        headerIndicatorUp.setVisibility(View.GONE);
        floatIndicatorUp.setVisibility(View.GONE);
        floatHeader.setOnClickListener(new RankFloatHeaderClickListener(this));
        listView.addHeaderView(headerLayout);
        listView.setHeaderDividersEnabled(false); // 去掉头文件横线
        return rootView;
    }
    
    /**
     * Builds the quote URL for a set of keys: the action comes from rankId and rankType, and the
     * keys become one comma-separated parameter.
     */
    protected String buildMoreUrl(List<String> currentKeys) {

        Logger2.verbose(TAG, "handleMoreUrl mRankId = " + rankId);

        Map<String, String> parameters = new HashMap<String, String>();
        if (rankId == "1") {
            parameters.put("action", "simplelist");
        
        } else if (rankId == "2") {
            parameters.put("action", "fiveminlist");

        } else if (rankId == "3" && rankType == "up") {
            parameters.put("action", "hslist");
         
        } else if (rankId == "4" && rankType == "up") {
            parameters.put("action", "lblist");
        
        } else if (rankId == "5" && rankType == "up") {
            parameters.put("action", "simplelist");

        } else if (rankId == "6" && rankType == "up") {
            parameters.put("action", "simplelist");
        
        } else if ("10".equals(rankId)) {
            Logger2.verbose(TAG, "handleMoreUrl 66666666mRankId = " + rankId);
            parameters.put("action", "simplelist");
        
        } else {
            parameters.put("action", "simplelist");
        }
        
        // For example, keys a, b and c become the single parameter value a,b,c.
        String keyCollection = joinKeys(currentKeys);
        Logger2.debug(TAG, "requestRankDetailsData::keyCollection = " + keyCollection);
        
        parameters.put("keys", keyCollection);

        String url = CommonUtils.buildUrl("http://data.stocks.example//stock_list.json.php", parameters);
        Logger2.verbose(TAG, "handleMoreUrl  url = " + url);
        return url;

    }

    // type 2: 加载更多；type 3、4: 刷新当前可见位置附近的key，type 4 时按三组轮流请求
    public void requestMoreData(int type) {
        Logger2.info(TAG, "moreRequestPrepare()");
        // Example: last visible position 60 with scrollOffset 2 gives middle 58 and a window of 8
        // to 108. If stockList holds 80 rows, the end is clamped and the window is 8 to 80.
        int lastPosition = listView.getLastVisiblePosition();
        int mddlePositon = lastPosition - scrollOffset;
        List<String> stockCurrentKeysList = new ArrayList<String>();

        if (type == 4 || type == 3) {
            int startWindow = mddlePositon - halfWindow;
            int endWindow = mddlePositon + halfWindow;
            if (endWindow >= stockList.size()) {
                endWindow = stockList.size();
            }
            if (startWindow < 0) {
                startWindow = 0;
            }
            // After clamping the start is never past the end, so subList cannot throw; a window
            // can still be empty.
            if (startWindow > endWindow) {
                startWindow = endWindow;
            }
            windowStart = startWindow;
            windowEnd = endWindow;
            
            // currentKeys is rebuilt from stockList on every call so window indexes match rows.
            // subList returns a view backed by currentKeys, so the sent list depends on
            // currentKeys not being cleared before the request is built.
            currentKeys.clear();
            for (int i = 0; i < stockList.size(); i++) {
                currentKeys.add(stockList.get(i).uniq_key);
            }
            stockCurrentKeysList = currentKeys.subList(startWindow, endWindow);

            Logger2.debug(TAG, "tnt__ rg__ mCurrentKeys size = " + currentKeys.size());
            Logger2.debug(TAG, "tnt__ rg__ mCuerrentKeysList size = " + stockCurrentKeysList.size() + " start = " + startWindow + " end = " + endWindow);

        } else if (type == 2) {
            // Example: 100 rows loaded and 250 keys known gives 100 to 200. At 250 rows the start
            // and end are both 250, so the list is empty.
            int start = stockList.size();
            int end = stockList.size() + pageSize;
            if (end >= allKeys.size()) {
                end = allKeys.size();
            }
            if (start < 0) {
                start = 0;
            }
            if (start > end) {
                start = end;
            }
            stockCurrentKeysList = allKeys.subList(start, end);
        }
        
        // For a type other than 2, 3 or 4, stockCurrentKeysList stays the empty list it started
        // as, and the request goes out with an empty keys value.
        List<String> stockCurrentKeysListSub = null;
        Logger2.verbose(TAG, "tnt__ request list__　mCuerrentKeysList.size = " + stockCurrentKeysList.size() + " mGroupCount = " + groupIndex);
        // Each type 4 call sends one third of the window, taking window indexes 0, 3, 6 for group
        // 1, then 1, 4, 7 for group 2, then 2, 5, 8 for group 3. Three calls in a row cover the
        // whole window once; a 100-key window splits into 34, 33 and 33 keys.
        if (type == 4) {
            Logger2.verbose(TAG, "tnt__ request list__　GROUP_REFRESH   开始啦。。。。。。。。。。。。。。。。。。。。。。。。。。");
            if (groupIndex == 1) {
                stockCurrentKeysListSub = new ArrayList<String>();
                stockCurrentKeysListSub.clear();

                for (int i = 0; i < stockCurrentKeysList.size(); i++) {
                    if (i % 3 == 0) {
                        stockCurrentKeysListSub.add(stockCurrentKeysList.get(i));
                    }
                }
                groupIndex = 2;

            } else if (groupIndex == 2) {
                stockCurrentKeysListSub = new ArrayList<String>();
                stockCurrentKeysListSub.clear();

                for (int i = 0; i < stockCurrentKeysList.size(); i++) {
                    if (i % 3 == 1) {
                        stockCurrentKeysListSub.add(stockCurrentKeysList.get(i));
                    }
                }
                groupIndex = 3;

            } else if (groupIndex == 3) {
                stockCurrentKeysListSub = new ArrayList<String>();
                stockCurrentKeysListSub.clear();

                for (int i = 0; i < stockCurrentKeysList.size(); i++) {
                    if (i % 3 == 2) {
                        stockCurrentKeysListSub.add(stockCurrentKeysList.get(i));
                    }
                }
                groupIndex = 1;
            }
            Logger2.verbose(TAG, "tnt__ request list__　mCuerrentKeysListSubListByGroup.size = " + stockCurrentKeysListSub.size());
            requestMoreList(stockCurrentKeysListSub, type);

        } else {
            // Types 2 and 3 send their whole key list in one request.
            requestMoreList(stockCurrentKeysList, type);
        }

    }  

    /**
     * type and showCacheOnError are passed to both the success and the error listener; in this
     * class, setupViews sends type 0, while scrollToTopAndRefresh and onResume send type 1.
     */
    protected void requestRefreshData(int type, boolean showCacheOnError) {
        
        if (!hasDefaultCache) {
            showLoadingView();
        }
        
        refreshing = true;
 
        Logger2.debug(TAG, "requestRankListDataRefresh__ REFRESHING   ");
        
        String url = buildDefaultUrl();
        
        if (url == null || url == "") {
            Logger2.error(TAG, "error__url = " + url);
            
        }

        Logger2.debug(TAG, "requestRankListDataDefaultAndPullRefresh::rank_id = " + rankId);
        Logger2.debug(TAG, "requestRankListDataDefaultAndPullRefresh::url = " + url);

        // The request is kept in rankRequest so showErrorView can hand it to the retry listener.
        rankRequest = new GsonRequest<RankRawResultForNewInterface>(url, RankRawResultForNewInterface.class,
                new RankDataResponseListener(this, type, showCacheOnError),
                new RankErrorListener(this, type, showCacheOnError));
        // Rank list requests are marked to use cache headers; requestMoreList turns this off for
        // quote requests.
        rankRequest.setUseCacheHeaders(true);
        sendRequest(rankRequest);

    }
    
    /**
     * Told through onLoadingChanged when repeated auto-refresh failures begin or stop being
     * reported.
     */
    private RankLoadingCallback refreshErrorListener;

    public void setRefreshErrorListener(RankLoadingCallback refreshErrorListener) {
        this.refreshErrorListener = refreshErrorListener;
    }
    
    /**
     * Makes checkAutoRefreshError call the listener only when the reported state changes, not on
     * every failure.
     */
    private boolean errorShown = false;
    
    protected void setLastUpdateTime(String time) {
        listView.setLastUpdateTime(time);
    }


    /**
     * Each call replaces moreRequest. The success listener also receives the exact key list that
     * was sent, and both listeners receive the type.
     */
    protected void requestMoreList(List<String> currentKeys, int type) {

        Logger2.verbose(TAG, "tnt__ wh__   requestRankListDataMore    请求");
        final String url = buildMoreUrl(currentKeys);

        Logger2.verbose(TAG, "LOAD_MORE__  url = " + url);
        Logger2.debug(TAG, "requestRankDetailsData::url = " + url);

        moreRequest = new GsonRequest<RankRawResultForNewInterface>(url, RankRawResultForNewInterface.class, 
                new MoreSuccessListener(this, type, currentKeys),
                new MoreErrorListener(this, type));     
        moreRequest.setUseCacheHeaders(false);
        sendRequest(moreRequest);
    }
    
    /**
     * Each key is appended with a trailing comma and the last comma is cut off, so a and b become
     * a,b. A null or empty list gives an empty string.
     */
    protected String joinKeys(List<String> list) {
        String collection = "";
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                collection += list.get(i) + ",";
            }
            Logger2.debug(TAG, " keyCollection__ before__ = " + collection);

            collection = collection.substring(0, collection.length() - 1);
            Logger2.debug(TAG, " keyCollection__ after__ = " + collection);
        } else {
            collection = "";
        }
        return collection;
    }

    @Override
    protected void setupViews() {
        Logger2.info(TAG, "initData()");

        failToast = CFToast.makeToast(activity, getString(R.string.update_failed), 0,
                CFToast.Status.Failed,
                CommonUtils.formatTime(System.currentTimeMillis()), 0);
        showLoadingView();

        if (stockList == null) {
            stockList = new ArrayList<Stock>();
        }

        // The adapter is given the rank id and direction, as well as the rows.
        adapter = new RankStockAdapter(activity, stockList, rankId, rankType);

        listView.setAdapter(adapter);
        
        // 增大列表滑动的摩擦系数
        listView.setFriction(ViewConfiguration.getScrollFriction() * 6);
        
        // The first load is type 0 with showCacheOnError false, so handleRefreshResult's toast
        // branch does not apply to it.
        requestRefreshData(0, false);

        listView.setOnRefreshListener(new RankPullRefreshListener(this));
        
        listView.setOnMoreClickListener(new RankMoreClickListener(this));
        listView.setOnItemClickListener(new RankItemClickListener(this));
        listView.setOnMyScrollListener(new RankScrollListener(this));
    }

    /**
     * Only type 4 failures count toward the auto-refresh threshold, and a type 2 failure shows the
     * list's load-more error instead; type 3 failures change nothing here.
     */
    protected void handleMoreRefreshError(int type) {
        Logger2.verbose(TAG, "tnt__ wh__ handleMoreRefreshError type = " + type + " mAutoRefreshErrorCount = " + autoRefreshErrorCount);
        if (type == 4) {
            autoRefreshErrorCount ++;
            checkAutoRefreshError();

        } else if (type == 2) {
            listView.showLoadMoreError();
        }
    }
    
    /**
     * Always goes through showErrorView first: with a cache it just reveals the list, otherwise
     * the error layout with a retry for rankRequest. For type 1 it calls startLoading(true, false)
     * on the list and shows failToast when showCacheOnError is set.
     */
    protected void handleRefreshResult(int type, boolean showCacheOnError) {
        showErrorView(rankRequest);

        refreshing = false;
        
        switch (type) {
            case 0:
                if (!hasDefaultCache) {
                }
                break;
            case 1:
                listView.startLoading(true, false);
                if (showCacheOnError) {
                    failToast.show();
                }
                break;
        }
    }

    /**
     * Without a cache, the list and spinner are hidden, and RetryClickListener2 is given this
     * fragment and the request passed in.
     */
    protected void showErrorView(final Request<?> request) {
        Logger2.verbose(TAG, "tnt__ showErrorView mHasDefaultCache = " + hasDefaultCache);
        if (hasDefaultCache) {
            showCachedContent();
            
        } else {
            listView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            reloadButton.setVisibility(View.VISIBLE);
            reloadButton.setOnClickListener(new RetryClickListener2(this, request));
        }
    }

    protected void setRankId(String rankId) {
        this.rankId = rankId;
    }

    protected void setCurrentTab(String currentTab) {
        this.currentTab = currentTab;
    }
    
    /**
     * runOnUiThread runs the task at once on the UI thread and otherwise posts it, so
     * RankDataUpdateTask always touches the list on the UI thread.
     */
    protected void postSortedList(final List<Stock> sortedList) {
        activity.runOnUiThread(new RankDataUpdateTask(this, sortedList));
    }

    /**
     * Sorts the list returned by ListUtils.deepCopy, not sourceStockList itself, using
     * RankStockSortComparator. It returns the result without posting it, unlike sortAndRefresh.
     */
    public List<Stock> sortStocksLocally(List<Stock> sourceStockList) {
        
        Logger2.debug(TAG, "tnt__ rg__ sort__ base mRankId = " + rankId + "mRankType = " + rankType);
        List<Stock> mSortList = null;
        try {
            mSortList = ListUtils.deepCopy(sourceStockList);
        } catch (ClassNotFoundException e) {
            Logger2.error(TAG, "error_________________________ClassNotFoundException");
            e.printStackTrace();
        } catch (IOException e) {
            Logger2.error(TAG, "error_________________________IOException");
            e.printStackTrace();
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer,
                    true);
            e.printStackTrace(printWriter);
            String st = writer.toString();

            Logger2.verbose(TAG, "======1===="
                    + st);
        }
        for (int i = 0; i < mSortList.size(); i++) {
            Logger2.debug(TAG, "sort__ base before__ mSortList = " + mSortList.get(i).uniq_key + " fp = "
                    + mSortList.get(i).five_min_updown_percent);
        }
        Logger2.verbose(TAG, "sortLoaclDataAndDisplay__ before mSortList = " + mSortList);
        Collections.sort(mSortList, new RankStockSortComparator(this));
        Logger2.verbose(TAG, "sortLoaclDataAndDisplay__ after mSortList = " + mSortList);

        for (int i = 0; i < mSortList.size(); i++) {
            Logger2.debug(TAG, "sort__ base  after__ mSortList = " + mSortList.get(i).uniq_key + " fp = "
                    + mSortList.get(i).five_min_updown_percent);
        }
        return mSortList;
    }
    
    /**
     * Called from each onResume, so a new watcher is created and registered every time; onPause
     * unregisters it.
     */
    protected void initNetworkHelper() {
        networkHelper = new SystemDialogWatcher(activity);
        networkHelper.setListener(new RankLoadStateListener(this));
        networkHelper.register();
    }

    /**
     * The float header is hidden as well, since it sits outside the list.
     */
    protected void showEmptyView() {
        noContentView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        floatHeader.setVisibility(View.GONE);
    }

    protected void showContentView() {
        noContentView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        floatHeader.setVisibility(View.VISIBLE);
    }

    protected void showLoadingView() {
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        loadingImage.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.loading_rotate));
    }

    /**
     * Unlike showCachedContent, this also stops the spinner animation.
     */
    protected void hideLoadingView() {
        listView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingImage.clearAnimation();
    }

    protected void showCachedContent() {
        listView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }
    
    /**
     * The all and fm tabs add action=rank, while sme and gem send only rank_type and rank_id. Any
     * other tab returns null.
     */
    protected String buildDefaultUrl() {

        String url = null;

        Logger2.verbose(TAG, "handleDefaultAndPullRefreshUrl__ base__ mCurrentTab = " + currentTab);

        Map<String, String> parametersRank = new HashMap<String, String>();

        if ("all".equals(currentTab) || "fm".equals(currentTab)) {
            parametersRank.put("rank_id", rankId);
            parametersRank.put("action", "rank");
            parametersRank.put("rank_type", rankType);
            url = CommonUtils.buildUrl("http://data.stocks.example//stock_rank.json.php", parametersRank);

        } else if ("sme".equals(currentTab)) { // 中小板

            parametersRank.put("rank_type", rankType);
            parametersRank.put("rank_id", rankId);
            url = CommonUtils.buildUrl("http://data.stocks.example//stock_rank.json.php",
                    parametersRank);

        } else if ("gem".equals(currentTab)) { // 创业板
            parametersRank.put("rank_type", rankType);
            parametersRank.put("rank_id", rankId);
            url = CommonUtils.buildUrl("http://data.stocks.example//stock_rank.json.php", parametersRank);
        }

        Logger2.verbose(TAG, "DefaultAndPullRefreshUrl__ mRankId = " + rankId + " url = " + url);
        return url;
    }
      
    /**
     * Sorts a list from ListUtils.deepCopy of stockList with RankStockComparator, then posts the
     * result to the UI thread through RankDataUpdateTask.
     */
    public void sortAndRefresh() {
        
        Logger2.debug(TAG, "tnt__ rg__ sort__ base mRankId = " + rankId + "mRankType = "
                + rankType);
        List<Stock> mSortList = null;
        try {
            mSortList = ListUtils.deepCopy(stockList);
        } catch (ClassNotFoundException e) {
            Logger2.error(TAG, "error_________________________ClassNotFoundException");
            e.printStackTrace();
        } catch (IOException e) {
            Logger2.error(TAG, "error_________________________IOException");
            e.printStackTrace();
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer, true);
            e.printStackTrace(printWriter);
            String st = writer.toString();

            Logger2.verbose(TAG, "======1====" + st);
        }
        for (int i = 0; i < mSortList.size(); i++) {
            Logger2.debug(TAG, "sort__ base before__ mSortList = "
                    + mSortList.get(i).uniq_key + " fp = "
                    + mSortList.get(i).five_min_updown_percent);
        }

        Logger2.verbose(TAG, "sortLoaclDataAndDisplay__ before mSortList = " + mSortList);
        Collections.sort(mSortList, new RankStockComparator(this));
        Logger2.verbose(TAG, "sortLoaclDataAndDisplay__ after mSortList = " + mSortList);
        Logger2.info(TAG, "tnt__ refreshData() ___ SORT");
        for (int i = 0; i < mSortList.size(); i++) {
            Logger2.debug(TAG, "sort__ base  after__ mSortList = " + mSortList.get(i).uniq_key + " fp = "
                    + mSortList.get(i).five_min_updown_percent);
        }

        postSortedList(mSortList);
    }
    
    /**
     * Example: the first type 4 failure gives a count of 1 and takes the hide branch, which does
     * nothing if nothing is shown. The second gives 2 and reports true once, and later failures
     * leave it shown. Once the count is below 2 again, the next check reports false.
     */
    protected void checkAutoRefreshError() {
        Logger2.info(TAG, "tnt__ wh__ autoRefreshErrorCheck  进来了 mAutoRefreshErrorCount = " + autoRefreshErrorCount);

        if (autoRefreshErrorCount >= 2) {
            if (refreshErrorListener != null && !errorShown) {
                Logger2.info(TAG, "tnt__ wh__ autoRefreshErrorCheck  show_____");
                refreshErrorListener.onLoadingChanged(true);
                errorShown = true;
            }

        } else {
            if (refreshErrorListener != null && errorShown) {
                Logger2.info(TAG, "tnt__ wh__ autoRefreshErrorCheck  hide_____");
                refreshErrorListener.onLoadingChanged(false);
                errorShown = false;
            }
        }
    }
    
    /**
     * Jumping to row 1 first leaves the smooth scroll only a short distance to row 0; a type 1
     * refresh follows.
     */
    public void scrollToTopAndRefresh() {
        listView.setSelection(1);
        listView.smoothScrollToPosition(0);
        requestRefreshData(1, false);
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger2.info(TAG, "tnt__ hiddenresume__ base onHiddenChanged() = " + hidden);
        Logger2.info(TAG, "tnt__ rp__ onHiddenChanged() hidden = " + hidden + " mAutoRefreshState = " + autoRefreshState);
        
        if (hidden) {
            StockUpdateManager.getInstance().stopFiveSecondUpdate();
            StockUpdateManager.getInstance().stopTwoMinuteUpdate();
            Logger2.info(TAG, "tnt__ rp__ onHiddenChanged() hidden = " + hidden + " mAutoRefreshState = " + autoRefreshState + " stop");

        }else{
            restartPolling();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Logger2.info(TAG, "onPause()");
        Logger2.info(TAG, "tnt__ rp__ onPause()");
        Logger2.info(TAG, "tnt__ hiddenresume__ base onPause()");
        super.onPause();
        
        StockUpdateManager.getInstance().stopFiveSecondUpdate();
        StockUpdateManager.getInstance().stopTwoMinuteUpdate();
        Logger2.info(TAG, "tnt__ rp__ onPause mAutoRefreshState = " + autoRefreshState + " stop");
        
        networkHelper.unregister();
        
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.info(TAG, "onResume()");
        Logger2.info(TAG, "tnt__ rp__ base onResume()");
        Logger2.info(TAG, "tnt__ hiddenresume__ base onResume()");
        
        initNetworkHelper();
        
        if (needRefreshOnResume) {
            requestRefreshData(1, false);
            listView.setSelection(0);
            Log.v(TAG, "tnt__ onResume   ______________   true");
        }

        if (pollingUpdateCallback == null) {
            pollingUpdateCallback = new PollingUpdateCallbackImpl(this);
        }
        if (pollingScrollCallback == null) {
            pollingScrollCallback = new RankTimerTickListener(this);
        }
        
        // Hands the current rows back to the adapter each time the fragment resumes.
        adapter.updateData(stockList,false, 0);

        restartPolling();
        
    }
    
}
