/*
 * Shows the user's watch list of stocks in a pull-to-refresh list whose change-percent column can
 * be sorted, and fetches quotes for it from a JSON endpoint. inflateView builds the views once:
 * the list headers, the footer and, for the stock app type, the header bar buttons. setupContent
 * then wires the listeners and the adapter, shows the first-run default list, and registers the
 * network and screen receivers that onDestroy unregisters. requestPortfolioData decides whether to
 * sync user settings first, and requestPortfolioDataReal builds the request URL from the watch
 * list and hands this fragment to the request and response callbacks. refreshData and refreshList
 * share the portfolios, order and lastUpdateTime fields with those paths, while onResume,
 * onHiddenChanged and onPause start and stop quote polling.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.selnotix.cwealth.App;
import com.selnotix.cwealth.adapter.listitem.PortfolioListAdapter;
import com.selnotix.cwealth.bean.portfolio.Portfolio;
import com.selnotix.cwealth.bean.portfolio.PortfolioRaw;
import com.selnotix.cwealth.bean.portfolio.StockStareItem;
import com.selnotix.cwealth.data.AppConstants;
import com.selnotix.cwealth.data.CachedResponseCallback;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.data.VolleyRequestFactory;
import com.selnotix.cwealth.fragment.BaseFragmentWithHeader;
import com.selnotix.cwealth.portfolio.quote.MarketDataListener;
import com.selnotix.cwealth.portfolio.quote.StockUpdateManager;
import com.selnotix.cwealth.portfolio.ui.EditPortfolioActivity;
import com.selnotix.cwealth.portfolio.ui.StockSearchActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.DisplayUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NetUtils;
import com.selnotix.cwealth.util.SystemDialogWatcher;
import com.selnotix.cwealth.widget.ActivityHeader;
import com.selnotix.cwealth.widget.refreshbase.widget.PullToRefreshListView;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个股自选主页面
 */
public class PortfolioFragment extends BaseFragmentWithHeader implements View.OnClickListener {

    /**
     * Sort order of a list's sort column: the server's own order, descending or ascending.
     */
    public enum Order {
        /**
         * nextOrder cycles these as Default, Desc, Asc and back to Default; Default adds no order
         * parameter to the request, so the server's order is kept.
         */
        Default, Desc, Asc
    }

    /**
     * Which value the sort column shows.
     */
    enum Ratio {
        /**
         * ratio starts as Percent and is never reassigned here, so a click on the sort column
         * always cycles the order.
         */
        Percent
    }

    static final String TAG = PortfolioFragment.class.getSimpleName();

    /**
     * Becomes true in setupContent, after which the adapter exists; until then refreshList stores
     * a list but does not push it to the adapter.
     */
    private boolean isInitialized = false;
    PullToRefreshListView listView;
    private ActivityHeader header;
    private HeaderListener headerListener;
    private OnOrderChangedListener ratioListener;
    private View rootView;
    private EmptyStateListener emptyStateListener;
    /**
     * The list currently shown, replaced as a whole by refreshData and refreshList rather than
     * edited in place.
     */
    List<Portfolio> portfolios;
    PortfolioListAdapter adapter;
    Activity activity;
    Toast toast;
    private LinearLayout ratioHeader;
    private LinearLayout ratioLayout;
    private LinearLayout cRatioLayout;
    private ImageView iRatioIndicator;
    private ImageView cRatioIndicator;
    /**
     * A second ratio header in the layout, separate from the one inside the list;
     * handleRatioBackground keeps both indicators showing the same order.
     */
    View floatHeader;
    /**
     * Counts the two header views that initView adds to the ListView; positions reported by the
     * ListView include them.
     */
    int headerCount = 0;
    private Ratio ratio = Ratio.Percent;
    Order order = Order.Default;
    private SystemDialogWatcher networkMonitor;
    private ScreenReceiver screenReceiver;
    boolean homePressed = false; // 按下Home键
    boolean userPresent = false; // 按下电源键
    boolean isManualRefresh = false; // 是否是手动刷新
    /**
     * True at start and set again in onStop, so the next refreshData after a stop counts as a
     * first refresh.
     */
    private boolean isFirstRefresh = true;
    private long lastUpdateTime;
    /**
     * Set on every requestPortfolioData call; it stays as a field after the method returns.
     */
    boolean isFromCache;
    private PortfolioRequestCallback requestCallback;
    public boolean isEnabled = true;
    private VolleyRequestFactory<PortfolioRaw> requestBuilder;
    private GsonRequest<PortfolioRaw> portfolioRequest;
    private UserSettingsManager.SyncDataCompleteListener syncListener;
    /**
     * Lets only the first non-automatic request skip the settings sync; it is cleared after that
     * request is sent.
     */
    private boolean isFirstRequestForInit = true;
    private MarketDataListener pollingTask;
    /**
     * When the network is down, requestPortfolioDataReal sends this URL in place of a newly built
     * one; onStop saves it to the user settings, and it is read back from there if still null.
     */
    String lastSuccessUrl;
    @SuppressLint("InflateParams")
    @Override
    protected View inflateView(LayoutInflater inflater) {
        Logger2.info(TAG, "life_cycle_-----initView-----");
        if (rootView != null) {
            return rootView;
        } else {
            rootView = inflater.inflate(R.layout.fragment_portfolio, null);
            initView(rootView, inflater);
            setupStockHeader();
            return rootView;
        }
    }

    @SuppressLint("InflateParams")
    private void initView(View rootView, LayoutInflater inflater) {
        Logger2.info(TAG, "----------initView------------");
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_portfolio_list);
        header = (ActivityHeader) rootView.findViewById(R.id.header_in_Fragment);
        ratioHeader = (LinearLayout) inflater.inflate(R.layout.portfolio_list_header, null);
        iRatioIndicator = (ImageView) ratioHeader.findViewById(R.id.iv_indicator_up);
        ratioLayout = (LinearLayout) ratioHeader.findViewById(R.id.ll_ratio);
        ratioLayout.setOnClickListener(this);

        LinearLayout headView = (LinearLayout) inflater.inflate(R.layout.fake_header, null);
        ((ListView) listView.getRefreshableView()).addHeaderView(headView);
        ((ListView) listView.getRefreshableView()).addHeaderView(ratioHeader);
        ((ListView) listView.getRefreshableView()).setHeaderDividersEnabled(false);
        // Two headers have just been added: the fake header and then the ratio header.
        headerCount = 2;

        LinearLayout footerView = (LinearLayout) inflater.inflate(R.layout.footer, null);
        ((ListView) listView.getRefreshableView()).addFooterView(footerView);

        // The floating header reuses the ll_ratio and iv_indicator_up ids, so clicks on either
        // ratio layout reach the same onClick case.
        floatHeader = rootView.findViewById(R.id.float_header);
        cRatioLayout = (LinearLayout) floatHeader.findViewById(R.id.ll_ratio);
        cRatioLayout.setOnClickListener(this);
        cRatioIndicator = (ImageView) floatHeader.findViewById(R.id.iv_indicator_up);
        floatHeader.setOnClickListener(new HeaderClickListener(this));
    }

    @Override
    protected void setupContent() {
        Logger2.info(TAG, "life_cycle_-----initData-----");
        // Set first so that the refreshList call below can reach the adapter.
        isInitialized = true;
        activity = getActivity();
        listView.setOnScrollListener(new ScrollListener2(this));
        ((ListView) listView.getRefreshableView()).setOnItemClickListener(new ItemClickListener2(this));
        listView.setOnRefreshListener(new RefreshListener2(this));
        ((ListView) listView.getRefreshableView()).setDividerHeight(0);
        initAdapter();

        // Must come after activity is assigned, because handleRatioBackground loads its drawables
        // through activity.
        handleRatioBackground(order);
        // loadInitCache never returns null, so the list is always pushed: the default stock list
        // on the first run ever, and an empty list after that.
        portfolios = loadInitCache();
        Logger2.info(TAG, "initData::mData = " + portfolios);
        if (portfolios != null) {
            refreshList(portfolios, order, false);
        }

        networkMonitor = new SystemDialogWatcher(activity);
        networkMonitor.setListener(new NetworkChangeListener(this));
        networkMonitor.register();

        screenReceiver = new ScreenReceiver(this);
        IntentFilter sIntentFilter = new IntentFilter();
        sIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
        sIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        sIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Listens for unlock, screen on and screen off; onDestroy unregisters this receiver and
        // the network monitor.
        activity.registerReceiver(screenReceiver, sIntentFilter);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Logger2.info(TAG, "life_cycle_onCreate");
        super.onCreate(savedInstanceState);

        requestBuilder = new VolleyRequestFactory<PortfolioRaw>();
        // Created here, before any view exists, so startPolling always has a listener to hand to
        // StockUpdateManager.
        pollingTask = new PortfolioPollingTask(this);
    }

    private void setupStockHeader() {
        // For the stock app type the header's title acts as an edit button, the original right
        // button refreshes and the second right button opens search; for other types the header is
        // hidden and updateHeaderByCount reports to headerListener.
        if (AppConstants.APP_TYPE == App.AppType.STOCK) {
            header.setVisibility(View.VISIBLE);
            header.getLeftButton().setVisibility(View.GONE);
            header.setBackground(R.color.stock_red);

            // The title wraps its text, and the 15 dp side padding below widens it.
            android.widget.LinearLayout.LayoutParams mParams = new android.widget.LinearLayout.LayoutParams( //
                    LinearLayout.LayoutParams.WRAP_CONTENT, //
                    LinearLayout.LayoutParams.MATCH_PARENT);
            header.getTitle().setLayoutParams(mParams);
            header.getTitle().setPadding(DisplayUtils.dpToPx(getActivity(), 15), 0,
                    DisplayUtils.dpToPx(getActivity(), 15), 0);

            header.setTitle("编辑");
            header.getTitle().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            header.getTitle().setOnClickListener(this);

            header.showCenterTitleAndRight("自选", true);
            header.setRightButtonOri(R.drawable.icon_refresh_1_720);//刷新按钮
            header.getRightButtonOri().setOnClickListener(this);
            header.setRightButton2(R.drawable.seach_bt_selector_bg);//添加自选按钮
            header.getRightButton2().setOnClickListener(this);
        } else {
            header.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
                startActivity(new Intent(activity, EditPortfolioActivity.class));
                break;
            case R.id.right_btn2:
                startActivity(new Intent(activity, StockSearchActivity.class));
                break;
            case R.id.right_btn_ori:
                // Spins the refresh icon one full turn over one second while the request is sent.
                ObjectAnimator animator = ObjectAnimator.ofFloat(header.getRightButtonOri(), "rotation", 0f, 360f);
                animator.setDuration(1000);
                animator.start();
                // isAutoRefresh is false, so after the first request this syncs user settings
                // before fetching.
                requestPortfolioData(order, false, true, "onClick refresh button");
                break;
            case R.id.ll_ratio:
                if (ratio == Ratio.Percent) {
                    // nextOrder updates the order field before any response arrives, and this
                    // local variable shadows it; for example, Default becomes Desc, so the request
                    // carries order=desc.
                    Order order = nextOrder();
                    Logger2.debug(TAG, "onClick::order = " + order);
                    if (ratioListener != null) {
                        ratioListener.onOrderChanged(order);
                    }
                    requestPortfolioData(order, false, false, "onClick");
                }
                break;
        }
    }

    /**
     * Sets the same drawable on both indicators, so the in-list header and the floating header
     * always match: the default icon for Default, down for Desc and up for Asc.
     */
    private void handleRatioBackground(Order orderDirection) {
        Logger2.info(TAG, "----------handleRatioBg------------");
        Logger2.debug(TAG, "handleRatioBg::order = " + orderDirection);
        if (orderDirection == Order.Default) {
            iRatioIndicator.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_the_default_720));
            cRatioIndicator.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_the_default_720));
        } else if (orderDirection == Order.Desc) {
            iRatioIndicator.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_sorting_down_720));
            cRatioIndicator.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_sorting_down_720));
        } else {
            iRatioIndicator.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_sorting_up_720));
            cRatioIndicator.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_sorting_up_720));
        }
    }

    List<Portfolio> portfolioList = new ArrayList<Portfolio>();
    int unusedCount;
    /**
     * Requires getStockStareList to return a non-null list. An empty watch list reports
     * onLoadEnd(true) to the empty-state listener, but the request is still made. Automatic
     * refreshes and the first manual request go straight to requestPortfolioDataReal; later ones
     * wait for a settings sync.
     */
    public void requestPortfolioData(final Order order, final boolean isAutoRefresh, boolean fromCache, String fromTag) {

        isFromCache = fromCache;
        // Any call that is not an automatic refresh counts as manual, including the calls from
        // onResume and onHiddenChanged.
        isManualRefresh = !isAutoRefresh;

        List<StockStareItem> list = UserSettingsManager.getInstance().getStockStareList();
        if (list.size() < 1) {
            Logger2.info(TAG, "requestPortfolioData::showNoDataFragment");
            if (emptyStateListener != null) {
                emptyStateListener.onLoadEnd(true);
            }
        } else {
            Logger2.verbose(TAG, "sf__ pf__ requestPortfolioData::showPortfolioFragment");
            if (emptyStateListener != null) {
                emptyStateListener.onLoadStart(true);
            }
        }
        long timeRequest = System.currentTimeMillis();
        Logger2.info(TAG, "requestPortfolioData() isAutoRefresh = " + isAutoRefresh + ", isFirstReqestDataForInit = " + isFirstRequestForInit +
                " order = " + order + " fromTag = " + fromTag);
        Logger2.debug(TAG, "tnt__ timeRec__ requestPortfolioData start = " + timeRequest);

        if (isAutoRefresh) {
            requestPortfolioDataReal(order, isAutoRefresh);
        } else if (isFirstRequestForInit) {
            requestPortfolioDataReal(order, isAutoRefresh);
            isFirstRequestForInit = false;
        } else {
            // 先同步用户设置 同步完成后再请求数据
            Logger2.info(TAG, "requestPortfolioData() mSyncDataCompleteListener == null ");
            // Replaces the listener stored by the previous call, so only the latest one is kept in
            // the field.
            syncListener = new UserSettingsManager.SyncDataCompleteListener() {
                private static final long serialVersionUID = -923301802151786018L;

                @Override
                public void onSyncComplete(boolean isSuccess) {
                    Logger2.info(TAG, "requestPortfolioData onSyncDateComplete complete = " + isSuccess);
                    Logger2.debug(TAG, "requestPortfolioData ManlRefresh order = " + order);
                    // Requests data whether or not the sync succeeded.
                    requestPortfolioDataReal(order, isAutoRefresh);
                }
            };
            UserSettingsManager.getInstance().getUserSettingsFromNet(syncListener);
        }
        long timeRequestEnd = System.currentTimeMillis();
        Logger2.debug(TAG, "tnt__ timeRec__ requestPortfolioData end = " + timeRequestEnd);
    }

    private void requestPortfolioDataReal(Order order, boolean isAutoRefresh) {
        long timeRequest = System.currentTimeMillis();
        Logger2.debug(TAG, "tnt__ timeRec__ requestPortfolioDataReal start = " + timeRequest);

        List<StockStareItem> list = UserSettingsManager.getInstance().getStockStareList();

        String itemIds = "";
        // Walks the watch list from the end, so the ids A, B and C become "C,B,A,".
        for (int i = list.size()-1;i>=0;i--) {
            itemIds += list.get(i).item_id + ",";
        }
        // Drops the trailing comma; an empty list leaves keys as an empty string.
        int lastCommaPosition = itemIds.length();
        if(itemIds.length() > 0){
            itemIds = itemIds.substring(0,lastCommaPosition - 1);
        }
        Logger2.debug(TAG, "requestPortfolioDataReal::codes = " + itemIds);
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("action","list");

        if(order == Order.Desc){
            mParams.put("order","desc");
        } else if(order == Order.Asc){
            mParams.put("order","asc");
        }
        Logger2.debug(TAG,"requestPortfolioDataReal order = " + order);
        mParams.put("keys",itemIds);
        // Always sorts by percent; only the order parameter varies.
        mParams.put("sort_key","percent");
        String url = CommonUtils.buildUrl("http://d.stocks.example//stock_list.json.php", mParams);

        String lastSuccessUrlCache = null;
        // When offline, the URL of the last successful request (from the field, or else from the
        // user settings) replaces the built one, so the keys and order sent are those of that
        // earlier request.
        if (!NetUtils.isNetworkAvailable()){
            if(lastSuccessUrl == null){
                lastSuccessUrlCache = UserSettingsManager.getInstance().getLastPortfolioUrl();
                if(lastSuccessUrlCache != null)
                lastSuccessUrl = lastSuccessUrlCache;
            }
            if(lastSuccessUrl != null){
                Logger2.debug(TAG,"requestPortfolioDataReal mLastSuccessUrlCache 赋值给了 url");
                url = lastSuccessUrl;
            }
        }
        Logger2.debug(TAG, "requestPortfolioDataReal::url = " + url);
        // A new callback is made for each request, and setRequest links it to the request it
        // belongs to.
        requestCallback = new PortfolioRequestCallback(this);
        Logger2.debug(TAG,"mPortRequestBuilder = " + requestBuilder);
        portfolioRequest = requestBuilder.createGetRequest(url,PortfolioRaw.class,createResponseCallback(isAutoRefresh, url),requestCallback,TAG);
        requestCallback.setRequest(portfolioRequest);
        sendRequest(portfolioRequest);

        Logger2.debug(TAG, "requestPortfolioDataReal after ");

        // Sent after every real request, including the ones sent after a settings sync.
        sendFinishSplashBroadcast();
    }

    private CachedResponseCallback<PortfolioRaw> createResponseCallback(boolean isAutoRefresh, String url) {
        return new PortfolioResponseCallback(this,url,isAutoRefresh);
    }

    /**
     * Keeps the local list's order and length. Each network item that is equal to a local item (by
     * Portfolio.equals) replaces it in place. Local items with no match keep their placeholder
     * values, and network items not in the local list are dropped. For example, local [A, B, C]
     * with network [C, A] gives [A from net, B local, C from net].
     */
    List<Portfolio> mergeWithLocal(PortfolioRaw raw) {

        List<Portfolio> netPortfolios = raw.data.list;
        List<Portfolio> portfolioListFromLoacl = getLocalPortfolios();

        if(netPortfolios != null){
            for(int i = 0;i<netPortfolios.size();i++) {
                Portfolio idx = netPortfolios.get(i);
                if(portfolioListFromLoacl.contains(idx)){
                    // indexOf finds only the first equal item, so if the local list has
                    // duplicates, only the first copy is replaced.
                    int localIdx = portfolioListFromLoacl.indexOf(idx);
                    portfolioListFromLoacl.remove(localIdx);
                    portfolioListFromLoacl.add(localIdx,idx);
                }
            }
            Logger2.debug(TAG, "tnt__　llist__ portfolioListFromLoacl----- = " + portfolioListFromLoacl);
        }
        return portfolioListFromLoacl;
    }

    final List<Portfolio> getLocalPortfolios() {
        List<StockStareItem> localStockStarList = UserSettingsManager.readStockStareListFromLocal2();//获取本地自选股列表
        List<Portfolio> portfolios = convertStockItems(localStockStarList);
        return portfolios;
    }

    private List<Portfolio> loadInitCache() {
        List<Portfolio> portfolios = new ArrayList<Portfolio>();
        // A one-time flag in the device preferences. The first call ever sets it and returns the
        // default stock list; every later call returns an empty list.
        boolean hasDataCache = SharedPreferencesHolder.getDevicePreferences().getBoolean("is_stock_fragment_has_data_cache", false);
        Logger2.info(TAG, "handlePortfolioDataForInitCache" + hasDataCache);
        if (!hasDataCache) {
            SharedPreferences.Editor editor = SharedPreferencesHolder.getDevicePreferences().edit();
            editor.putBoolean("is_stock_fragment_has_data_cache", true);
            // Committed synchronously, so the flag is stored before this method returns.
            editor.commit();
            portfolios = convertStockItems(UserSettingsManager.buildDefaultStockList("toLocal"));
        }
        return portfolios;
    }

    /**
     * Builds one Portfolio per item, in the same order; a null input gives an empty list.
     */
    private List<Portfolio> convertStockItems(List<StockStareItem> stockStareList) {
        List<Portfolio> portfolios = new ArrayList<Portfolio>();
        if(stockStareList != null){
            for (int i = 0;i < stockStareList.size();i++){
                Portfolio mStockEntity = new Portfolio();
                String item_id = stockStareList.get(i).item_id;
                String item_name = stockStareList.get(i).item_name;
                String code = stockStareList.get(i).extra_data.code;
                String family = stockStareList.get(i).extra_data.family;
                String prd_type = stockStareList.get(i).extra_data.prd_type;

                mStockEntity.setCode(code);
                mStockEntity.setName(item_name);
                mStockEntity.setUniq_key(item_id);
                mStockEntity.setFamily(family);
                mStockEntity.setPrd_type(prd_type);
                // The local item carries no quote, so price, change percent and change amount all
                // get the fixed value 99999.00.
                mStockEntity.setPrice(99999.00f);
                mStockEntity.setUpdown_percent(99999.00f);
                mStockEntity.setUpdown_price(99999.00f);
                portfolios.add(mStockEntity);
            }
        }
        return portfolios;
    }

    /**
     * 根据自选数量是否不少于2个更新头部显示
     *
     * @param size
     */
    void updateHeaderByCount(int size) {
        if (AppConstants.APP_TYPE == App.AppType.STOCK) {
            if (size >= 2) {
                header.showWhiteDot();
            } else {
                header.hideWhiteDot();
            }
        } else {
            // Other app types hand the result (at least two stocks or not) to headerListener, if
            // one is set.
            if (size >= 2) {
                if (headerListener != null) {
                    headerListener.onResult(true);
                }
            } else {
                if (headerListener != null) {
                    headerListener.onResult(false);
                }
            }
        }
    }

    public void setHeaderListener(HeaderListener headerListener) {
        this.headerListener = headerListener;
    }

    public void setEmptyStateListener(EmptyStateListener emptyStateListener) {
        this.emptyStateListener = emptyStateListener;
    }

    public void setRatioListener(OnOrderChangedListener pRatioListener) {
        ratioListener = pRatioListener;
    }

    /**
     * A success from the network moves the time to now. On the first refresh after start or onStop,
     * a cached copy or a failure shows the time persisted in onStop; later ones leave it as it was.
     */
    public void refreshData(List<Portfolio> portfolios, Order order, boolean forceRefresh, boolean isSuccess) {
        Logger2.info(TAG, "----------refreshData------------ mIsFirstRefresh = " + isFirstRefresh);
        if (isFirstRefresh) {
            if (!isSuccess) {
                // If onStop has never stored a time, this reads 0.
                lastUpdateTime = SharedPreferencesHolder.getDevicePreferences().getLong("portfolio_last_update", 0);
                Logger2.debug(TAG, "refreshData::first refresh from cache::mLastUpdateTime = " + lastUpdateTime);
            } else {
                lastUpdateTime = System.currentTimeMillis();
            }
            isFirstRefresh = false;
        } else {
            if (isSuccess) {
                lastUpdateTime = System.currentTimeMillis();
            }
        }
        // The label is updated even when the list passed in is null.
        updateLastUpdatedLabel(lastUpdateTime);
        this.portfolios = portfolios;
        this.order = order;
        refreshList(portfolios, order, forceRefresh);
    }

    private void updateLastUpdatedLabel(long updateTime) {
        // Does nothing while the list has no header loading layout.
        if (listView.getHeaderLoadingLayout() != null) {
            String lastUpdatedLabel = CommonUtils.formatUpdateTime(updateTime);
            listView.getHeaderLoadingLayout().setLastUpdatedLabel(lastUpdatedLabel);
        }
    }


    /**
     * A null list is stored but not pushed to the adapter; an empty one empties the list.
     */
    private void refreshList(List<Portfolio> portfolios, Order order, boolean forceRefresh) {
        Logger2.info(TAG, "----------refresh------------");
        this.portfolios = portfolios;
        this.order = order;
        // Before setupContent the adapter does not exist yet, so the list is only stored; the
        // indicator is also left unchanged here.
        if (this.portfolios != null && isInitialized) {
            Logger2.verbose(TAG, "pff__ mAdapter.refreshData");
            adapter.refreshData(this.portfolios, forceRefresh);
            handleRatioBackground(this.order);
        }
    }

    private void initAdapter() {
        Logger2.info(TAG, "------initAdapter------------");
        // On first setup portfolios is still unset at this point; the list reaches the adapter
        // later through refreshList and adapter.refreshData.
        adapter = new PortfolioListAdapter(getActivity(), portfolios);
        Logger2.debug(TAG,"initAdapter()::mListView = " + listView);
        ((ListView) listView.getRefreshableView()).setAdapter(adapter);
    }

    public void startPolling(String fromTag) {
        Logger2.info(TAG, "startPolling + fromTag = " + fromTag);
        // Sets pollingTask as StockUpdateManager's listener before starting the updates.
        StockUpdateManager.getInstance().setStockInfoListener(pollingTask);
        StockUpdateManager.getInstance().startStockInfoUpdate(TAG);
    }



    public void stopPolling(String fromTag) {
        Logger2.info(TAG, "stopPolling + fromTag = " + fromTag);
        StockUpdateManager.getInstance().stopStockInfoUpdate();
    }

    /**
     * 停止下拉刷新动画。
     *
     * @param isManualRefresh
     */
    public void setRefreshComplete(boolean isManualRefresh) {
        if (listView != null) {
            // Does nothing before initView has run; otherwise it also takes the adapter out of its
            // scrolling-only state.
            listView.onRefreshComplete(isManualRefresh);
            adapter.setScrollingStateOnly(false);
            Logger2.info(TAG, "PullDownToRefreshComplete::isSuccess = " + isManualRefresh);
        }

    }

    public void restartPolling(String fromTag) {
        Logger2.info(TAG, "restartPolling + fromTag = " + fromTag);
        // Stops first, so every restart begins from a stopped manager.
        stopPolling("PortfolioFragment_restartPolling");
        startPolling("PortfolioFragment_restartPolling");
    }

    /**
     * Advances the order field itself and returns the new value, for example Asc then Default.
     */
    private Order nextOrder() {
        if (order == Order.Default) {
            order = Order.Desc;
            return order;
        } else if (order == Order.Desc) {
            order = Order.Asc;
            return order;
        } else {
            order = Order.Default;
            return order;
        }
    }

    private void sendFinishSplashBroadcast(){
        Logger2.debug(TAG, "sendStickyBroadcast now");
        Intent intent = new Intent("com.selnotix.android.FINISH_SPLASH_ACTION");
        // Sticky, so a receiver registered after this call still gets the last such intent.
        activity.sendStickyBroadcast(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Logger2.debug(TAG, "life_cycle_onHiddenChanged()");

        Logger2.debug(TAG, "tnt__ testsh__ onHiddenChanged()__ hidden = " + hidden + " mUserPresent = " + userPresent +
                " mHomePressed = " + homePressed);
        // Polling stops as soon as the fragment is hidden; once it is shown and visible again, the
        // data is fetched and polling restarts.
        if (hidden) {
            stopPolling("PortfolioFragment_onHiddenChanged");
        } else {
            if (isVisible()) {
                requestPortfolioData(order, false, false, "onHiddenChanged");
                restartPolling("PortfolioFragment_onHiddenChanged");
            }
        }
    }

    @Override
    public void onPause() {
        Logger2.info(TAG, "life_cycle_onPause()__");
        super.onPause();
        // Cancels any toast still showing, so it does not stay on screen after the fragment
        // pauses.
        if (toast != null)
            toast.cancel();
        stopPolling("PortfolioFragment_onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.debug(TAG, "life_cycle_onResume() + isVisible() = " + isVisible());

        Logger2.verbose(TAG, "tnt__ testsh__ onResume()__ mUserPresent = " + userPresent + " mHomePressed = " + homePressed);
        // Both flags are cleared on every resume, so each flag only records what happened since
        // the last resume.
        if (homePressed || userPresent) { //按下home键或者电源键的时候
            homePressed = false;
            userPresent = false;
        }
        // Every resume fetches the list again and restarts polling; onPause stopped it.
        requestPortfolioData(order, false, false, "onResume");
        restartPolling("PortfolioFragment_onResume");
    }

    @Override
    public void onStop() {
        Logger2.info(TAG, "life_cycle_onStop()");
        super.onStop();
        // Resetting this makes the next failed or cached refresh show the time saved just below.
        isFirstRefresh = true;
        SharedPreferences.Editor editor = SharedPreferencesHolder.getDevicePreferences().edit();
        editor.putLong("portfolio_last_update", lastUpdateTime);
        editor.commit();
        // Saved only when a URL is known, so a null value never overwrites one saved earlier.
        if (lastSuccessUrl != null) {
            UserSettingsManager.getInstance().saveLastPortfolioUrl(lastSuccessUrl);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations made in setupContent.
        networkMonitor.unregister();
        activity.unregisterReceiver(screenReceiver);
    }

}
