/*
 * Shows a stock ranking list with pull-to-refresh, load-more paging and timed auto refresh.
 * onCreateView reads a TabsInRankFromMarket from the arguments and builds the view and both
 * headers. onActivityCreated then creates the adapter and requests the full key list from
 * buildRankUrl. That response fills allKeys and starts prepareMoreRequest(2), which fetches stock
 * rows 100 keys at a time into stocks. While the fragment is resumed and visible,
 * StockUpdateManager callbacks call prepareMoreRequest(4), which re-fetches a third of a window
 * around the visible rows and replaces matching stocks by uniq_key. Each response is sorted with
 * the rules in mInitData.sort and shown, and the shared refreshing flag keeps a pull refresh or
 * load-more from overlapping a running load.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.adapter.listitem.RankListAdapter;
import com.selnotix.cwealth.bean.portfolio.RankRawResultForNewInterface;
import com.selnotix.cwealth.bean.portfolio.RankResultForNewInterface;
import com.selnotix.cwealth.bean.portfolio.SortMsgForTabInRank;
import com.selnotix.cwealth.bean.portfolio.Stock;
import com.selnotix.cwealth.bean.portfolio.TabsInRankFromMarket;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.data.RequestManager;
import com.selnotix.cwealth.portfolio.quote.PollingScrollCallback;
import com.selnotix.cwealth.portfolio.quote.PollingUpdateCallback;
import com.selnotix.cwealth.portfolio.quote.StockUpdateManager;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.ListUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.SystemDialogListener;
import com.selnotix.cwealth.util.SystemDialogWatcher;
import com.selnotix.cwealth.widget.ActionListener;
import com.selnotix.cwealth.widget.CFToast;
import com.selnotix.cwealth.widget.ListScrollListener;
import com.selnotix.cwealth.widget.OnCompleteListener;
import com.selnotix.cwealth.widget.PTRefreshListView;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜列表页，支持下拉刷新、加载更多和自动刷新
 */
@SuppressLint("InflateParams")
public class RankAutoFragment extends Fragment  {

   /**
    * Used as the log tag, and also as the prefix of the tags passed to StockUpdateManager when
    * polling starts.
    */
   static final String TAG = RankAutoFragment.class.getSimpleName();

   /**
    * Static, so it is shared by every instance and holds whichever activity was attached most
    * recently.
    */
   protected static Context activityContext;

    public static boolean autoRefreshState = false;

    protected View rootView;

    protected PTRefreshListView listView;

    protected TextView loadAgainTextView;

    /**
     * Supplied from outside through setRefreshErrorBanner and may stay null;
     * checkAutoRefreshErrors tests it before each use.
     */
    private RefreshErrorBanner refreshErrorBanner;

    /**
     * Added to the list as its first row in initData, so adapter item n sits at list position n +
     * 1.
     */
    private LinearLayout headerView;

    /**
     * Second copy of the column titles, taken from the root layout and shown only once the list
     * has scrolled past its first row.
     */
    protected   LinearLayout floatHeader;

    protected   View loadingImage;

    protected  View loadingLayout;

    protected View errorLayout;

    protected TextView noContentView;

    protected RankListAdapter adapter;

    /**
     * Kept after sending so the retry link in showErrorView can add the same request object again.
     */
    protected GsonRequest<RankRawResultForNewInterface> refreshRequest;

    protected GsonRequest<RankRawResultForNewInterface> loadMoreRequest;

    protected RankResultForNewInterface rankResult;

    /**
     * Rows in load order: each page is appended and auto refresh replaces rows in place. The
     * adapter is given sorted copies, so positions here need not match positions on screen.
     */
    protected List<Stock> stocks = new ArrayList<Stock>();

    /**
     * Every key returned by the rank request. Load-more slices the next page out of this list,
     * starting at stocks.size().
     */
    protected List<String> allKeys = new ArrayList<String>();

    /**
     * Rebuilt on every auto refresh from a sorted copy of stocks, so index i is the key of the row
     * shown at adapter position i.
     */
    protected List<String> currentKeys = new ArrayList<String>();

    List<String> pendingKeys = new ArrayList<String>();

    protected Toast updateFailedToast;

    /**
     * Set when the key-list request starts. Cleared by a load-more response, a load-more error or
     * handleDefaultError. While set, a pull refresh and load-more clicks are ignored.
     */
    protected boolean refreshing;

    /**
     * Checked in onResume; when set, the list reloads with loadType 1 and jumps to the top.
     */
    protected boolean pendingRefresh;

    /**
     * Bounds of the last auto-refresh window, with keysEnd exclusive, as computed in
     * prepareMoreRequest.
     */
    int keysStart;

    int keysEnd;

    /**
     * Appears only in log text and in the tags passed to StockUpdateManager.
     */
    protected String rankId = "1";

    protected String rankType = "up";

    /**
     * Subtracted from the last visible list position to find the centre of the auto-refresh
     * window.
     */
    protected int visibleOffset = 2;
    protected int defaultOffset = 2;


    protected ArrayList<Stock> cachedStocks = new ArrayList<Stock>();
    protected ArrayList<Stock> pendingStocks = new ArrayList<Stock>();
    protected ArrayList<Stock> extraStocks = new ArrayList<Stock>();

    /**
     * Number of keys requested per load-more page.
     */
    protected final int largePageSize = 100;
    /**
     * Rows taken on each side of the centre for auto refresh, so one window covers at most 100
     * keys.
     */
    protected final int halfWindow = 50;
    protected final int maxItems = 1000;
    /**
     * Count of state-4 failures since the last successful auto-refresh response. At 2 or more the
     * error banner is shown.
     */
    protected int autoRefreshErrorCount;

    protected ViewGroup container;
    /**
     * Replaced by a new watcher in each onResume and unregistered in onPause.
     */
    protected SystemDialogWatcher pollingTimer;

    /**
     * Created once in onResume. Each quote tick it receives triggers a state-4 group refresh.
     */
    private PollingUpdateCallback pollingCallback;
    private PollingScrollCallback scrollCallback;

    private List<String> mTitles;

    protected String mCurrentTab = "all";
    /**
     * Selects which third of the window the next state-4 refresh asks for. It cycles 1, 2, 3 and
     * back to 1, and it persists across calls.
     */
    private int mGroupCount = 1;

    protected Activity activity;

    /**
     * Records whether the banner was turned on, so setShowing is called only when the state really
     * changes.
     */
    private boolean hasShowErrorBanner = false;

    /**
     * 比较涨幅榜的时候，排序的基准
     */
    private int compareByRankSort(Stock a, Stock b){
        // Walks mInitData.sort in order. Each entry names a key, a type ("1" for Float values, "0"
        // for String values) and an order. The first rule on which the two stocks differ decides
        // the result, ascending for "asc" and descending for anything else. Entries of other types
        // are skipped. If no rule separates the stocks, or no rules exist, the result is 0.
        // Example: a single rule with a price key, type "1" and order "desc", where a has 10.5 and
        // b has 9.8, gives Float.compare(9.8, 10.5) = -1, so a sorts first.
        int result = 0;
        String key;
        String type;
        String default_order;
        if(mInitData != null) {
            List<SortMsgForTabInRank> sort =mInitData.sort;
            if(!ListUtils.isEmpty(sort)) {
                for (int i = 0; i < sort.size(); i++) {
                    SortMsgForTabInRank data = sort.get(i);
                    if(data != null){
                         key = data.key;
                         type = data.type;
                         default_order = data.default_order;
                        Logger2.v(TAG, "compare i = " + i + ", type = " + type + ", order = " + default_order);
                        //基于float 取值
                        if("1".equals(type)){
                            Float temp1 = (Float) a.get(key);
                            Float temp2 = (Float) b.get(key);
                            // Equal values leave this rule undecided, so the loop goes on to the
                            // next sort entry.
                            if(0 == Float.compare(temp1,temp2)){
                                continue;
                            }else {
                                if("asc".equals(default_order)){
                                    result =Float.compare(temp1,temp2);
                                    break;
                                }else{
                                    result =Float.compare(temp2,temp1);
                                    break;
                                }
                            }
                            //基于字符串 取值
                        }else if("0".equals(type)){
                            String temp1 = (String)a.get(key);
                            String temp2 = (String)b.get(key);
                            // A null on either side is treated like equal values, so the next rule
                            // decides.
                            if((temp1 == null || temp2== null) || temp1.equals(temp2) ){
                                continue;//此处，null和非null，如何比较？？？
                            }else {
                                if("asc".equals(default_order)){
                                    result = temp1.compareTo(temp2);
                                    break;
                                }else{
                                    result = temp2.compareTo(temp1);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
            Logger2.v(TAG, "compare result = " + result);
        return result;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle saveInstanceState) {
        // activity must be set before the toast is built and before initData creates the adapter.
        // initData in turn needs the views made in onCreateView.
        super.onActivityCreated(saveInstanceState);

        Logger2.i(TAG, "onActivityCreated");
         Logger2.d(TAG, "onActivityCreated savedInstanceState = " + saveInstanceState);
        activityContext = getActivity();
        activity = getActivity();
        showUpdateFailedToast();
         initData();
        setListeners();
    }


    /**
     * 设置每一列的宽度
     */
    private void setColumnWidthByTitle(TextView tv, String titleName){
        // Only the listed titles get a width from dimension resources. Any other title keeps its
        // layout width, and a null title is ignored.
        if(titleName != null) {
            switch (titleName) {
                case "名称代码":
                    setWidthFromDimen(tv, R.dimen.rank_item_name_code_width);
                    break;
                case "最新价":
                    setWidthFromDimen(tv, R.dimen.rank_item_price_width);
                    break;
                case "涨跌幅":
                    setWidthFromDimen(tv, R.dimen.rank_item_upd_percent_width);
                    break;
                case "涨跌额":
                    setWidthFromDimen(tv, R.dimen.rank_item_upd_price_width);
                    break;
                case "换手率":
                    setWidthFromDimen(tv, R.dimen.rank_item_hs_width);
                    break;
                case "量比":
                    setWidthFromDimen(tv, R.dimen.rank_item_lb_width);
                    break;
                case "上市日期":
                    setWidthFromDimen(tv, R.dimen.rank_item_date_ss_width);
                    break;
                case "财报日期":
                    setWidthFromDimen(tv, R.dimen.rank_item_date_cb_width);
                    break;
                case "停牌日期":
                    setWidthFromDimen(tv, R.dimen.rank_item_date_tp_width);
                    break;
                default: break;
            }
        }
    }

    /**
     * 设置TextView的宽度
     */
    private void setWidthFromDimen(TextView tv, int id){
         // getDimension returns pixels as a float, which is cut down to an int. The new params
         // replace the view's old ones and fit a LinearLayout parent, with the height matching the
         // parent.
         float width = getResources().getDimension(id);
        int width1 = (int)width;
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(width1, ViewGroup.LayoutParams.MATCH_PARENT);

        tv.setLayoutParams(pa);
    }


    /**
     * 根据标题来设置浮动的和非浮动的标题
     */
    private void bindHeaderViews( LinearLayout layout, LayoutInflater inflater){
        // The first five titles fill tv_header_1 to tv_header_5 in order. Extra titles are
        // ignored, and a null title leaves its view unchanged. Nothing runs without init data or
        // titles.
        if(mInitData != null && !ListUtils.isEmpty(mInitData.titles)){
        mTitles = mInitData.titles;
        String titleName;
        for(int i = 0;i<mTitles.size();i++){
             titleName = mTitles.get(i);
            Logger2.d(TAG, "initItemView_find titileName = " + titleName);
            //设置myViews 的visibility 和text
            if(titleName != null) {
                switch (i) {
                    case 0:{
                        TextView headerItem = (TextView) layout.findViewById(R.id.tv_header_1);
                        headerItem.setVisibility(View.VISIBLE);
                        headerItem.setText(titleName);
                        setColumnWidthByTitle(headerItem, titleName);
                        break;
                    }
                    case 1:{
                        TextView headerItem = (TextView) layout.findViewById(R.id.tv_header_2);
                        headerItem.setVisibility(View.VISIBLE);
                        headerItem.setText(titleName);
                        setColumnWidthByTitle(headerItem, titleName);
                        break;}
                    case 2:{
                        TextView headerItem = (TextView) layout.findViewById(R.id.tv_header_3);
                        headerItem.setVisibility(View.VISIBLE);
                        headerItem.setText(titleName);
                        setColumnWidthByTitle(headerItem, titleName);
                        break;}
                    case 3:{
                         TextView headerItem = (TextView) layout.findViewById(R.id.tv_header_4);
                        headerItem.setVisibility(View.VISIBLE);
                        headerItem.setText(titleName);
                        setColumnWidthByTitle(headerItem, titleName);
                        break;}
                    case 4:{TextView headerItem = (TextView) layout.findViewById(R.id.tv_header_5);
                        headerItem.setVisibility(View.VISIBLE);
                        headerItem.setText(titleName);
                        setColumnWidthByTitle(headerItem, titleName);
                        break;}
                    default: break;
                }
            }
        }
            // The first child of the header holds the columns. Indexes 0, 4, 6 and 8 are cast to
            // TextView, and the first column is aligned left.
            LinearLayout realLayou = ((LinearLayout) layout.getChildAt(0));
            Logger2.d(TAG, "initHeaderView_find realLayoutCount = " + realLayou.getChildCount() + ", mTitles.size() = " + mTitles.size());
            ((TextView) realLayou.getChildAt(0)).setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            // The title count picks the last visible column and aligns it right. With three
            // titles, children 5 to 8 are hidden and child 4 is last. With four, children 7 and 8
            // are hidden and child 6 is last. Any other count leaves the layout as it is.
            switch (mTitles.size()) {
                case 3:
                    realLayou.getChildAt(5).setVisibility(View.GONE);
                    realLayou.getChildAt(6).setVisibility(View.GONE);
                    realLayou.getChildAt(7).setVisibility(View.GONE);
                    realLayou.getChildAt(8).setVisibility(View.GONE);
                    ((TextView) realLayou.getChildAt(4)).setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                    break;
                case 4:
                    realLayou.getChildAt(7).setVisibility(View.GONE);
                    realLayou.getChildAt(8).setVisibility(View.GONE);
                    ((TextView) realLayou.getChildAt(6)).setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                    break;
                case 5:
                    ((TextView) realLayou.getChildAt(8)).setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                    break;
                default: break;
            }

        }
    }

    /**
     * 绘制头的标题
     */
    private void initHeaderView(LayoutInflater inflater) {
        // Inflated with no parent and later added to the list. The same binding runs on both
        // headers so their columns match.
        headerView = (LinearLayout) inflater.inflate(R.layout.portfolio_list_header_for_rank, null);
        floatHeader = (LinearLayout) rootView.findViewById(R.id.float_header);

        //头部 而非floater
        bindHeaderViews(headerView,inflater);
        //floater
        bindHeaderViews(floatHeader,inflater);

        // Clicking the floating header sets the adapter again and selects position 1, the first
        // stock row just below the list header.
        floatHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setAdapter(adapter);
                listView.setSelection(1);
                listView.setHeaderView();
            }
        });
    }


    private TabsInRankFromMarket mInitData;

    @Override
    public void onResume() {
        // Builds a new home-key watcher, then reloads if pendingRefresh is set. The callbacks are
        // created before startAutoRefresh so it never hands null listeners to StockUpdateManager.
        super.onResume();
        Logger2.i(TAG, "onResume()");
        // A new home-key watcher is registered on every resume, and onPause unregisters it.
        startPollingTimer();
        if (pendingRefresh) {
            requestRankListData(1, false);
            listView.setSelection(0);
            Log.v(TAG, "tnt__ onResume   ______________   true");
        }
        if (pollingCallback == null) {
            pollingCallback = new PollingUpdateCallback() {
                @Override
                public void onUpdateStockInfo(String tag) {
                    // State 4 refreshes one third of the rows around the visible position for each
                    // tick.
                    prepareMoreRequest(4);
                }
            };
        }
        if (scrollCallback == null) {
            scrollCallback = new PollingScrollCallback() {

                @Override
                public void onTwoMinuteUpdate(String tag) {
                    // The two-minute callback only writes a log line.
                    Logger2.i(TAG, "onFling");
                }
            };
        }
        startAutoRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle saveInstanceState) {
        Logger2.i(TAG, "onCreateView");
        // Arguments are read before initView because binding the header reads mInitData.
        this.container = container;
        initDataFromArguments();
        return initView(inflater);
    }


    protected void startPollingTimer() {
        // A home press restarts both update timers, and a recents press does nothing. Because each
        // call replaces the field, onPause unregisters only the newest watcher.
        pollingTimer = new SystemDialogWatcher(activity);
        pollingTimer.setListener(new SystemDialogListener() {
                           @Override
                           public void onHomePressed() {
                               startAutoRefresh();
                           }

                           @Override
                           public void onRecentsPressed() {
                           }
                       }
        );
        pollingTimer.register();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger2.i(TAG, "onHiddenChanged() = " + hidden);
        // Hiding the fragment stops both timers. Showing it restarts them through
        // startAutoRefresh, which also registers this fragment's callbacks again.
        if (hidden) {
            StockUpdateManager.getInstance().stopFiveSecondUpdate();
            StockUpdateManager.getInstance().stopTwoMinuteUpdate();
            Logger2.d(TAG, "tnt__ rp__ onHiddenChanged() hidden = " + hidden + " mAutoRefreshState = " + autoRefreshState + " stop");
        } else {
            startAutoRefresh();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Logger2.i(TAG, "onPause()");
        super.onPause();
        // Stops polling while paused. onResume starts it again and also creates a new home-key
        // watcher.
        StockUpdateManager.getInstance().stopFiveSecondUpdate();
        StockUpdateManager.getInstance().stopTwoMinuteUpdate();
        Logger2.i(TAG, "tnt__ rp__ onPause mAutoRefreshState = " + autoRefreshState + " stop");
        pollingTimer.unregister();
    }


    private void startAutoRefresh() {
        // Both timers are stopped before they start, so a restart does not stack a second run. The
        // listeners are set before the timers start, and the tag carries rankId.
        StockUpdateManager.getInstance().stopFiveSecondUpdate();
        StockUpdateManager.getInstance().stopTwoMinuteUpdate();
        StockUpdateManager.getInstance().setQuoteListener(pollingCallback);
        StockUpdateManager.getInstance().setTwoMinuteListener(scrollCallback);
        StockUpdateManager.getInstance().startTwoMinuteUpdate(TAG + "RANK_ID = " + rankId);
        StockUpdateManager.getInstance().startFiveSecondUpdate(TAG + "RANK_ID = " + rankId);
        Logger2.i(TAG, "tnt__ rp__ PollingMangerCallbackForAutoUpdate restart");

    }


    private void showUpdateFailedToast() {
        // Only builds the failure toast, with the time formatted at creation. handleDefaultError
        // shows it later, after a failed refresh started with isFromNotice set to true.
        updateFailedToast = CFToast.makeText(activity,
                getString(R.string.update_failed),
                Toast.LENGTH_SHORT,
                CFToast.Status.Failed,
                CommonUtils.formatTime(System.currentTimeMillis()),
                0);
    }

    private void setListeners() {
        // Six times the default scroll friction, so a fling slows down and stops sooner.
        listView.setFriction(ViewConfiguration.getScrollFriction() * 6);

        listView.setOnRefreshListener(new OnCompleteListener() {
            @Override
            public void onComplete() {
                Logger2.d(TAG, "setListeners refresh");
                // A pull made while a load is running calls startLoading(true, false) and returns
                // without sending a second request.
                if (refreshing) {
                    listView.startLoading(true, false);
                    return;
                }
                requestRankListData(1, false);
            }
        });
        listView.setOnMoreClickListener(new ActionListener() {
            @Override
            public void onAction() {
                // Load-more clicks are ignored while refreshing is set, so pages cannot overlap a
                // reload.
                if (!refreshing) {
                    prepareMoreRequest(2);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header row, so list position p maps to adapter item p - 1.
                // Position 3 opens item 2, and the count check keeps p - 1 inside the adapter.
                if (position > 0 && adapter.getCount() >= position) {
                    Stock stock = (Stock) adapter.getItem(position - 1);
                    StockClickHelper.openStockDetail(getActivity(), stock);
                }
            }
        });
        listView.setOnMyScrollListener(new ListScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onStateChanged(int state) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The floating header is visible whenever the first visible row is not the list
                // header at position 0.
                if (firstVisibleItem > 0) {
                    floatHeader.setVisibility(View.VISIBLE);
                } else {
                    floatHeader.setVisibility(View.GONE);
                }
            }
        });
    }



    /**
     * 初始化数据
     */
    private void initDataFromArguments() {
        // The TabsInRankFromMarket is read from the "rank_data_for_fragment" key. If the arguments
        // or the key are missing, mInitData stays null and later code checks for that.
        Bundle bundle = getArguments();
        Logger2.d(TAG, "initDataFromActivity bundle = " + bundle);
        if (bundle != null) {
            mInitData = (TabsInRankFromMarket) bundle.getSerializable("rank_data_for_fragment");
        }
        Logger2.d(TAG, "initDataFromActivity mInitData = " + mInitData);
        if (mInitData != null) {
            Logger2.d(TAG, "initDataFromActivity mInitData.name = " + mInitData.name + ", url = " + mInitData.url);
        }
    }


    protected View initView(LayoutInflater inflater) {
        Logger2.i(TAG, "initView()");
        // The root is inflated without a parent. The list and headers are bound first, then the
        // loading, error and empty views that the status helpers toggle.
        rootView = inflater.inflate(R.layout.fragment_rank_details_list, null);

        listView = (PTRefreshListView) rootView.findViewById(R.id.lv_portfolio_list);
        initHeaderView(inflater);

        loadingLayout = rootView.findViewById(R.id.loading_layout_for_tab_activity);
        errorLayout = rootView.findViewById(R.id.error_layout_for_tab_activity);

        loadingImage = (ImageView) loadingLayout.findViewById(R.id.loadingImageView);
        loadAgainTextView = (TextView) errorLayout.findViewById(R.id.load_againTextView);

        noContentView = (TextView) rootView.findViewById(R.id.no_content);

        return rootView;
    }


    /**
     * 拼接requst  more 的url.
     *
     * @return url
     */
    protected String buildMoreUrl(List<String> keys) {
        // Builds a URL from mInitData.keys_data_url with one parameter, "keys", holding the
        // comma-joined list. A null base is passed on when init data is missing.
        Logger2.v(TAG, "handleMoreUrl mRankId = " + rankId);
        Map<String, String> params = new HashMap<>();
        String url = null;
        String TYPE = "keys";

        String keyCollection = joinKeys(keys);
        Logger2.d(TAG, "requestRankDetailsData::keyCollection = " + keyCollection);

        params.put((TYPE), keyCollection);
        url = CommonUtils.buildUrl(mInitData != null ? mInitData.keys_data_url : null, params);

        Logger2.v(TAG, "handleMoreUrl  url = " + url);
        return url;
    }

    /**
     * 用逗号拼接 key，去掉末尾多余的逗号
     *
     * @return 拼接后的 key 字符串
     */
    protected String joinKeys(List<String> keys2) {
        // Example: ["a", "b"] builds "a,b," and then the last character is cut, giving "a,b". A
        // null or empty list returns "".
        String keyCollection = "";
        if (keys2 != null && keys2.size() > 0) {
            for (int i = 0; i < keys2.size(); i++) {
                keyCollection += keys2.get(i) + ",";
            }
            Logger2.d(TAG, " keyCollection__ before__ = " + keyCollection);

            keyCollection = keyCollection.substring(0, keyCollection.length() - 1);
            Logger2.d(TAG, " keyCollection__ after__ = " + keyCollection);
        }
        return keyCollection;
    }



    protected void initData() {
        Logger2.i(TAG, "initData()");
        // The header is added before setAdapter, as ListView on older platform levels accepts
        // headers only in that order. The adapter first receives the stocks list itself, and later
        // displays get sorted copies.
        if (stocks == null) {
            stocks = new ArrayList<>();

        }
        listView.addHeaderView(headerView);
        listView.setHeaderDividersEnabled(false);
        adapter = new RankListAdapter(activity, stocks,mInitData);
        listView.setAdapter(adapter);
        showLoadingView();
        // loadType 0 is the first load, so neither a failure toast nor a pull indicator reset
        // follows an error.
        requestRankListData(0, false);
    }


    protected void addRequest(Request<?> request) {
        // Hands the request to RequestManager together with this fragment.
        RequestManager.addRequest(request, this);
    }


    /**
     * Setter for lastupdateTime
     *
     * @param time
     */
    protected void setLastUpdateTime(String time) {
        listView.setLastUpdateTime(time);
    }

    //----------------------------下拉刷新------------------------------

    /**
     * 请求榜单数据
     *
     * @param loadType     0，首次加载，1，刷新
     * @param isFromNotice 为 true 时刷新失败会弹出提示
     */
    protected void requestRankListData(final int loadType, final boolean isFromNotice) {
        Logger2.i(TAG, "requestRankListData__manal type = " + loadType + ", isButtonClick = " + isFromNotice);

        // Set before the request is built, so pulls and load-more clicks are blocked from this
        // point until a later response or error clears it.
        refreshing = true;
        Logger2.d(TAG, "requestRankListData__manal REFRESHING   ");


        String url = buildRankUrl();
        // An empty or null URL is only logged, and the request is still created and sent.
        if (url == null || url.isEmpty())
            Logger2.e(TAG, "error__url = " + url);
        Logger2.d(TAG, "requestRankListData__manal rank_id = " + rankId);
        Logger2.d(TAG, "requestRankListData__manal url = " + url);

        refreshRequest = new GsonRequest<>(url, RankRawResultForNewInterface.class, new Response.Listener<RankRawResultForNewInterface>() {
            @Override
            public void onResponse(RankRawResultForNewInterface rawResult) {
                // A null body is treated the same as a network error.
                if (rawResult == null) {
                    handleDefaultError(loadType, isFromNotice);
                    return;
                }
                //获得全部 key 之后，按 key 加载第一页数据
                allKeys = RankUtils.covertRankRawResult2KeyList(rawResult);
                if (loadType == 1) {
                    stocks.clear();
                }
                prepareMoreRequest(2);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger2.v(TAG, "requestRankListData onError()" + volleyError);
                if (loadType == 2){//more
                    handleMoreRefreshError(loadType);
                }else {
                    handleDefaultError(loadType, isFromNotice);
                }
            }
        });
        // Caching is turned off so each refresh returns the current ranking.
        refreshRequest.setShouldCache(false);
        addRequest(refreshRequest);
    }

    /**
     * handle error of default/update refresh request
     * @param type
     * @param isButtonClick
     */
    protected void handleDefaultError(int type, boolean isButtonClick) {
        Logger2.d(TAG, "handleDefaultError type = " + type + ", isButtonClick = " + isButtonClick);

        // Shows the error layout with a retry link for refreshRequest and clears refreshing. Only
        // type 1 calls startLoading(true, false), and only then shows the toast when isButtonClick
        // is true.
        showErrorView(refreshRequest);
        refreshing = false;

        switch (type) {
            case 1:
                listView.startLoading(true, false);
                if (isButtonClick) {
                    updateFailedToast.show();
                }
                break;

            default:
                break;
        }
    }


    /**
     * 显示错误界面
     */
    protected void showErrorView(final Request<?> request) {
        Logger2.i(TAG, "showErrorView");
        //show the error layout
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        loadAgainTextView.setVisibility(View.VISIBLE);
        loadAgainTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重试
                if (request != null) {
                    RequestManager.addRequest(request, RankAutoFragment.this);
                }
            }
        });
    }


    /**
     * 显示无数据界面
     */
    protected void showNoContent() {
        Logger2.i(TAG, "showNoContentLayout");
        // The floating header is hidden as well, so no column titles are left over an empty list.
        noContentView.setVisibility(View.VISIBLE);
        //浮动标题一起隐藏
        floatHeader.setVisibility(View.GONE);
    }


    /**
     * 刷新排序后的数据
     */
    protected void displaySortedStocks(final List<Stock> sortList) {
        // The update is run through runOnUiThread, so it reaches the UI thread wherever this is
        // called from. activity must already be set.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setData(sortList);
                adapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * 排序数据
     */
    public List<Stock> sortStocks(final List<Stock> basicList) {
        // Sorts a deep copy, so stocks keeps its load order, which load-more and key replacement
        // depend on. Collections.sort is stable, so stocks that compare equal keep their order
        // from the copy. The before and after loops only log.
        Logger2.d(TAG,"tnt__ rg__ sort__ base mRankId = "  + rankId + "mRankType = " +rankType);
        List<Stock> sortList = null;
        try {
            sortList = (List<Stock>) ListUtils.deepCopy(basicList);
        }catch (Exception e){
            Logger2.e(TAG,"sortData deepCopy error");
        }
        if (!ListUtils.isEmpty(sortList)) {
            for(int i = 0; i<sortList.size();i++){
                if(sortList.get(i)!=null)
                {
                    Stock stock = sortList.get(i);
                    Logger2.v(TAG, "sortData before mSortList name = " +stock.name + ", fd = " + stock.finance_date + ", uk = " + stock.uniq_key);
                }
            }
        }
        Collections.sort(sortList, new Comparator<Stock>() {
            @Override
            public int compare(Stock a, Stock b) {
                return compareByRankSort(a,b);
            }
        });

        if (!ListUtils.isEmpty(sortList)) {
            for(int i = 0; i<sortList.size();i++){
                if(sortList.get(i)!=null)
                {
                    Stock stock = sortList.get(i);
                    Logger2.v(TAG, "sortData after mSortList name = " +stock.name + ", fd = " + stock.finance_date + ", uk = " + stock.uniq_key);
                }
            }
        }
        return sortList;
    }


    /**
     * 关闭无数据界面
     */
    protected void hideNoContent() {
        Logger2.i(TAG, "showResultLayout");
        noContentView.setVisibility(View.GONE);
    }


    /**
     * 显示loading动画
     */
    protected void showLoadingView() {
        Logger2.i(TAG, "showLoadingView");


        // Shows the spinner and hides the error layout, so the two never appear together.
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        loadingImage.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.loading_rotate));
    }

    /**
     * 关闭loading动画
     */
    protected void hideLoadingView() {
        Logger2.i(TAG, "hideLoadingView");
        //hide the loading ImageView
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingImage.clearAnimation();
    }


    protected void hideErrorView() {
        Logger2.i(TAG, "hideErrorView");
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

    }


    /**
     * 拼接首次加载及下拉刷新使用的url
     */
    protected String buildRankUrl() {
        Logger2.v(TAG, "handleDefaultAndPullRefreshUrl__ base__ mCurrentTab = " + mCurrentTab);
        // Uses mInitData.url with a null parameter map. It returns null when there is no init data
        // or URL.
        String hUrl = null ;
        if(mInitData!=null) {
            String url = mInitData.url;
            if (url != null) {
                Map<String, String> map = null;
                hUrl = CommonUtils.buildUrl(url, map);
            }
        }
        Logger2.v(TAG, "DefaultAndPullRefreshUrl__ mRankId = " + rankId + " url = " + hUrl);
        return hUrl;
    }


    /**
     * 准备加载更多（2）或自动刷新（3，4）要请求的 key
     */
    public void prepareMoreRequest(int STATE) {
        Logger2.i(TAG, "moreRequestPrepare() type = " + STATE);
        // Example: if the last visible list position is 120, the centre is 118 and the window is
        // 68 to 168. With 150 stocks the end is clamped to 150, so the window holds sorted keys 68
        // to 149.
        int center = listView.getLastVisiblePosition() - visibleOffset;
        List<String> allKeySubList = new ArrayList<String>();
        if (STATE == 3 || STATE == 4) {//自动刷新，取可见位置前后各一段
            int first = center - halfWindow;
            int last = center + halfWindow;
            // The end is clamped to stocks.size(), and the start to 0. If the start still lies
            // past the end, the two are made equal, which gives an empty window.
            if (last >= stocks.size()) {
                last = stocks.size();
            }
            if (first < 0) {
                first = 0;
            }
            if (first > last) {
                first = last;
            }
            // The window bounds are stored before the keys are collected.
            keysStart = first;
            keysEnd = last;
            currentKeys.clear();
            // The keys are taken from a sorted copy so the window follows the order shown on
            // screen. currentKeys has one key per row, so the clamped bounds are always inside it.
            List<Stock> sortedStocks = sortStocks(stocks);
            for (int i3 = 0; i3 < sortedStocks.size(); i3++) {
                currentKeys.add(sortedStocks.get(i3).uniq_key);//已经是排序过的id
            }
            // The window indexes positions in a sorted copy of stocks, matching the order shown
            // on screen.
            allKeySubList = currentKeys.subList(first, last);
            Logger2.d(TAG, "tnt__ rg__ mCurrentKeys size = " + currentKeys.size());
            Logger2.d(TAG, "tnt__ rg__ mCuerrentKeysList size = " + allKeySubList.size() + " start = " + first + " end = " + last);

        } else if (STATE == 2) {//加载更多，取已加载之后的一页
            // The next page starts after the rows already loaded. Example: with 100 rows and 250
            // keys it takes keys 100 to 199, then 200 to 249, and after that an empty slice.
            int first = stocks.size();
            int last = stocks.size() + largePageSize;
            if (last >= allKeys.size()) {
                last = allKeys.size();
            }
            if (first < 0) {
                first = 0;
            }
            if (first > last) {
                first = last;
            }
            allKeySubList = allKeys.subList(first, last);
        }

        // Any STATE other than 2, 3 or 4 leaves the list empty, and a request is still sent with
        // an empty keys value.
        Logger2.v(TAG, "tnt__ request list__\u3000mCuerrentKeysList.size = " + allKeySubList.size() + " mGroupCount = " + mGroupCount);

        // State 4 sends only every third key, taking the group chosen by mGroupCount. Example: a
        // window of 7 keys sends indexes 0, 3 and 6, then 1 and 4, then 2 and 5. Three ticks cover
        // the whole window.
        if (STATE == 4) {
            //分三组轮流刷新
            Logger2.v(TAG, "tnt__ request list__\u3000GROUP_REFRESH   \u5f00\u59cb\u5566\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002 ");
            List<String> needRequestKeysSubList = null;

            if (mGroupCount == 1) {
                needRequestKeysSubList = new ArrayList<String>();
                needRequestKeysSubList.clear();
                for (int i1 = 0; i1 < allKeySubList.size(); i1++) {
                    if (i1 % 3 == 0) {
                        needRequestKeysSubList.add(allKeySubList.get(i1));
                    }
                }
                mGroupCount = 2;
            } else if (mGroupCount == 2) {
                needRequestKeysSubList = new ArrayList<String>();
                needRequestKeysSubList.clear();
                for (int i2 = 0; i2 < allKeySubList.size(); i2++) {
                    if (i2 % 3 == 1) {
                        needRequestKeysSubList.add(allKeySubList.get(i2));
                    }
                }
                mGroupCount = 3;
            } else if (mGroupCount == 3) {
                needRequestKeysSubList = new ArrayList<String>();
                needRequestKeysSubList.clear();
                for (int i3 = 0; i3 < allKeySubList.size(); i3++) {
                    if (i3 % 3 == 2) {
                        needRequestKeysSubList.add(allKeySubList.get(i3));
                    }
                }
                mGroupCount = 1;
            }
            Logger2.v(TAG, "tnt__ request list__\u3000mCuerrentKeysListSubListByGroup.size = " + needRequestKeysSubList.size());
            requestMoreRankData(needRequestKeysSubList, STATE);
        } else {
            requestMoreRankData(allKeySubList, STATE);
        }
    }

    /**
     * 按 key 请求榜单数据（加载更多及自动刷新）
     *
     * @param keys      列表对应的id组
     */
    protected void requestMoreRankData(List<String> keys, final int loadType ) {
        // keys must not be null, since its size is read before the URL is built.
        Logger2.i(TAG, "requestRankListDataMore keys = " + keys.size() + ", type = " + loadType);

        Logger2.v(TAG, "tnt__ wh__   requestRankListDataMore    请求");
        String url = buildMoreUrl(keys);
        Logger2.v(TAG, "LOAD_MORE__ " + " url = " + url);
        Logger2.d(TAG, "requestRankListDataMore url = " + url);

        loadMoreRequest = new GsonRequest<RankRawResultForNewInterface>(url, RankRawResultForNewInterface.class, new Response.Listener<RankRawResultForNewInterface>() {
            @Override
            public void onResponse(RankRawResultForNewInterface rawResult) {
                // A null body or a null list returns here without clearing refreshing or updating
                // the view.
                if (rawResult == null || rawResult.list == null)
                    return;
                // refreshing is cleared here and on a load-more error. A pull refresh therefore stays blocked through
                // both the key-list request and the first page that follows it.
                refreshing = false;
                // Each raw item is converted to a Stock by RankUtils.readyForList, keeping the
                // server order.
                List<Stock> received = new ArrayList<Stock>();
                for (int index = 0; index < rawResult.list.size(); index++) {
                    received.add(RankUtils.readyForList(rawResult.list.get(index)));
                }
                // A state-2 page is appended. Hiding the loading view also ends the spinner from
                // the first load, and the load-more footer is marked finished.
                if (loadType == 2) {
                    stocks.addAll(received);
                    hideLoadingView();
                    listView.setLoadMoreFinished(true);
                } else {
                    //按 uniq_key 替换已有的数据
                    for (Stock stock : received) {
                        for (int index = 0; index < stocks.size(); index++) {
                            if (stock.uniq_key != null && stock.uniq_key.equals(stocks.get(index).uniq_key)) {
                                stocks.set(index, stock);
                                break;
                            }
                        }
                    }
                    // A successful auto refresh resets the failure count, and the check that
                    // follows hides the banner if it was shown.
                    autoRefreshErrorCount = 0;
                    checkAutoRefreshErrors();

                    Logger2.i(TAG, "AutoResponse current thread = " + Thread.currentThread().getId());
                }
                // Every accepted response updates the last-update time and shows a fresh sorted
                // copy.
                setLastUpdateTime(CommonUtils.formatTime(System.currentTimeMillis()));
                sortLocalDataAndDisplay();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handleMoreRefreshError(loadType);
            }


        });
        loadMoreRequest.setShouldCache(false);
        addRequest(loadMoreRequest);
    }


    public void sortLocalDataAndDisplay(){
        Logger2.d(TAG, "sortLoaclDataAndDisplay "+rankId + "mRankType = " +rankType);
        // Sorting works on a copy, so stocks itself is never reordered here.
        List<Stock> srtListTemp = sortStocks(stocks);

        displaySortedStocks(srtListTemp);
    }


    public void setRefreshErrorBanner(RefreshErrorBanner refreshErrorBanner) {
        // May be set at any time. checkAutoRefreshErrors tests it for null on each use.
        this.refreshErrorBanner = refreshErrorBanner;
    }

    protected void handleMoreRefreshError(int loadType) {
        Logger2.v(TAG, "tnt__ wh__ handleMoreRefreshError type = " + loadType + " mAutoRefreshErrorCount = " + autoRefreshErrorCount);
        // Only state 4 counts toward the banner. A load-more failure clears refreshing, hides the
        // loading view and closes the footer, and state 3 is ignored.
        if (loadType == 4) {//自动刷新
            // Example: two state-4 failures in a row bring the count to 2 and show the banner. The
            // next successful auto refresh sets it back to 0 and hides the banner.
            autoRefreshErrorCount++;
            checkAutoRefreshErrors();
        } else if (loadType == 2) {//加载更多
            refreshing = false;
            hideLoadingView();
            listView.setLoadMoreFinished(true);
        }
    }

    /**
     * 检查自动刷新出错
     * ，连续两次错误则提示界面不能动了
     */
    protected void checkAutoRefreshErrors() {
        Logger2.i(TAG, "tnt__ wh__ autoRefreshErrorCheck  进来了 mAutoRefreshErrorCount = " + autoRefreshErrorCount);
        // The threshold is 2. If the banner is still null when that is reached, the flag stays
        // false, so the banner is shown on a later check once it has been set.
        if (autoRefreshErrorCount >= 2) {
            if (refreshErrorBanner != null && !hasShowErrorBanner) {
                Logger2.i(TAG, "tnt__ wh__ autoRefreshErrorCheck  show_____");
                refreshErrorBanner.setShowing(true);
                hasShowErrorBanner = true;
            }
        } else {
            if (refreshErrorBanner != null) {
                if (hasShowErrorBanner) {
                    Logger2.i(TAG, "tnt__ wh__ autoRefreshErrorCheck  hide_____");
                    refreshErrorBanner.setShowing(false);
                    hasShowErrorBanner = false;
                }

            }
        }
    }

    /**
     * 回到顶部并刷新
     */
    public void scrollToTopAndRefresh() {
        // Jumps to the first stock row so the smooth scroll to the header is short. The refresh
        // uses loadType 1, so stocks is cleared when the key list arrives.
        listView.setSelection(1);
        listView.smoothScrollToPosition(0);
        requestRankListData(1, false);
    }

}
