/*
 * Drives a market overview screen: three index quotes, an ad image, a new-stock ad block, a
 * hot-stock grid, a hot-industry grid, a stock-focus list, and links to other screens. Data
 * arrives as a MarketResult through refreshData, which sets the last-update time and hands off to
 * refreshViews; that method pushes each section of marketResult into its view and then records it
 * as lastMarketResult. handleAutoUpdate compares index prices against lastMarketResult so that
 * only changed numbers animate. Lifecycle callbacks fetch data and start StockUpdateManager quote
 * listening when the fragment is resumed or shown, and stop it when paused or hidden. onStop saves
 * the update time for the next start.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.selnotix.cwealth.App.AppType;
import com.selnotix.cwealth.adapter.listitem.CommonRankAdapter;
import com.selnotix.cwealth.adapter.listitem.HotIndustryAdapter;
import com.selnotix.cwealth.adapter.listitem.MarketFocusAdapter;
import com.selnotix.cwealth.bean.MarketRawResult;
import com.selnotix.cwealth.bean.portfolio.MarketResult;
import com.selnotix.cwealth.bean.portfolio.StockAd;
import com.selnotix.cwealth.bean.portfolio.StockIndex;
import com.selnotix.cwealth.data.AppConstants;
import com.selnotix.cwealth.data.CachedResponseCallback;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.data.RequestManager;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.data.VolleyRequestFactory;
import com.selnotix.cwealth.fragment.BaseFragmentWithHeader;
import com.selnotix.cwealth.fragment.adapter.CycleFragmentPagerAdapter;
import com.selnotix.cwealth.portfolio.quote.MarketDataListener;
import com.selnotix.cwealth.portfolio.quote.StockUpdateManager;
import com.selnotix.cwealth.portfolio.ui.HotIndustryAndRecentlyViewedActivity;
import com.selnotix.cwealth.portfolio.ui.NewStockRecentEarningsActivity;
import com.selnotix.cwealth.portfolio.ui.NewStockThreeTabActivity;
import com.selnotix.cwealth.portfolio.ui.StockFocusListActivity;
import com.selnotix.cwealth.portfolio.ui.StockSearchActivity;
import com.selnotix.cwealth.ui.BankFinancialProductListActivity;
import com.selnotix.cwealth.ui.ShortTermFinancialListActivity;
import com.selnotix.cwealth.util.AppResources;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.cwealth.widget.ActivityHeader;
import com.selnotix.cwealth.widget.CFGridView;
import com.selnotix.cwealth.widget.LineGridView;
import com.selnotix.cwealth.widget.refreshbase.widget.PullToRefreshScrollView;
import com.selnotix.stock.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single onClick handles every clickable view in the screen by switching on the view id, so each
 * clickable view registered in initViews or initHeader needs a matching case there.
 */
public class MarketFragment extends BaseFragmentWithHeader implements View.OnClickListener {
    /**
     * Serves as the log tag and also as the tag for the market request, the new-stock image
     * request and the StockUpdateManager update start.
     */
    static final String TAG = MarketFragment.class.getSimpleName();
    private CFGridView commonListGrid;
    private CommonRankAdapter hotStockAdapter;
    private LineGridView hotGrid;
    private HotIndustryAdapter hotIndustryAdapter;
    private TextView hotPlateMoreButton;
    ImageView firstIndicator,secondIndicator;
    private ViewPager viewPager;
    private LinearLayout indexLayout1, indexLayout2, indexLayout3;
    private TextView indexName1, indexName2, indexName3;
    private ImageView indicatorImage1, indicatorImage2, indicatorImage3;
    private TextView indexNum1, indexNum2, indexNum3;
    private TextView updownAmount1, updownAmount2, updownAmount3;
    private TextView updownRatio1, updownRatio2, updownRatio3;
    private NetworkImageView adImage;
    LinearLayout newStockLayout;
    ImageView newStockImage;
    private TextView newStockTitle,newStockContent;
    /**
     * Copied from stock_ad.stock_num in showStockAd. onClick uses it to choose the screen opened
     * from the new-stock block: more than zero opens the three-tab screen, otherwise the
     * recent-earnings screen.
     */
    private int newStockCount;
    private ListView stockFocusList;
    private MarketFocusAdapter stockFocusAdapter;
    private TextView stockFocusMoreButton;
    private LinearLayout bankFinancialLayout;
    private ImageView bankProductImage,shortProductImage;
    private ActivityHeader header;
    private View parentView;
    protected ScrollView scrollView;
    private PullToRefreshScrollView refreshLayout;
    private View headerLoadingLayout;
    private TextView stateLabel, loadingLabel, lastUpdateLabel;
    private ProgressBar progressBar;

    private MarketDataListener dataUpdateListener;
    /**
     * Set from getActivity() in setupContent. It supplies resources for the index colours and the
     * context for several intents, so it is null until setupContent has run.
     */
    Activity activity2;
    private CycleFragmentPagerAdapter pagerAdapter;
    private VolleyRequestFactory<MarketRawResult> dataLoader;
    MarketResult marketResult;
    /**
     * The result shown most recently. handleAutoUpdate compares its index prices with the incoming
     * ones, so refreshViews updates it only after the index section has been handled.
     */
    private MarketResult lastMarketResult;
    private HeaderListener headerListener;
    /**
     * Guards prepareForDisplay so that refreshViews builds the adapters only when they do not
     * exist yet. setupContent resets it and then builds them itself.
     */
    private boolean isDisplayPrepared = false;
    private boolean isFirstRefresh = true;// remember if need to init lastUpTime
    /**
     * Saved under "market_last_update" in onStop, and read back on the first refresh after a stop
     * when that refresh comes from cache.
     */
    private long lastUpdateTime;// last update time
    Toast toast;
    int refreshState;
    boolean isRefreshButtonClick;
    private ImageView arrowImage;
    private GsonRequest<MarketRawResult> dataRequest;
    private RequestCallback requestCallback;
    boolean isAutoRefresh = false;

    public MarketFragment() {
    }

    /**
     * Seeds both the current and the previous result, so setupContent can draw the data at once
     * and the first auto update has prices to compare against.
     */
    public MarketFragment(MarketResult result) {
        this.marketResult = result;
        if (this.marketResult != null) {
            this.lastMarketResult = this.marketResult;
        }
    }

    /**
     * Uses a threshold of 2. For the STOCK app type, the header's white dot is shown when alpha is
     * 2 or more and hidden otherwise. Other app types report the same true/false to headerListener
     * if one is set. For example, alpha 1 gives hide/false and alpha 3 gives show/true.
     */
    void updateHeader(int alpha) {
    	if (AppType.STOCK == AppConstants.APP_TYPE) {
    		if (alpha >= 2) {
    			header.showWhiteDot();
    		} else {
    			header.hideWhiteDot();
    		}
    	} else {
    		if (alpha >= 2) {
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

    /**
     * Writes the time, formatted by CommonUtils, into the pull-to-refresh header. The step is
     * skipped when the refresh layout has no header loading layout.
     */
    private void updateLastUpdateLabel(long time) {
        if (refreshLayout.getHeaderLoadingLayout() != null) {
            refreshLayout.getHeaderLoadingLayout().setLastUpdatedLabel(
                    CommonUtils.formatUpdateTime(time));
        }
    }

    /**
     * Looks up every id on parentView, so it must run after fragment_market has been added to the
     * scroll view in inflateView. The bank-financial section is made visible only for the STOCK,
     * STOCKGUIDE and SIMULATION app types; otherwise it keeps its layout default.
     */
    private void initViews(View view) {
    	header = (ActivityHeader) view.findViewById(R.id.header_in_Fragment);
        indexLayout1 = (LinearLayout) view.findViewById(R.id.ll_index_name_1);
        indexLayout2 = (LinearLayout) view.findViewById(R.id.ll_index_name_2);
        indexLayout3 = (LinearLayout) view.findViewById(R.id.ll_index_name_3);
        indexName1 = (TextView) view.findViewById(R.id.tv_index_name_1);
        indexName2 = (TextView) view.findViewById(R.id.tv_index_name_2);
        indexName3 = (TextView) view.findViewById(R.id.tv_index_name_3);
        indicatorImage1 = (ImageView) view.findViewById(R.id.iv_indicator_1);
        indicatorImage2 = (ImageView) view.findViewById(R.id.iv_indicator_2);
        indicatorImage3 = (ImageView) view.findViewById(R.id.iv_indicator_3);
        indexNum1 = (TextView) view.findViewById(R.id.tv_index_num_1);
        indexNum2 = (TextView) view.findViewById(R.id.tv_index_num_2);
        indexNum3 = (TextView) view.findViewById(R.id.tv_index_num_3);
        updownAmount1 = (TextView) view.findViewById(R.id.tv_updown_amount_1);
        updownAmount2 = (TextView) view.findViewById(R.id.tv_updown_amount_2);
        updownAmount3 = (TextView) view.findViewById(R.id.tv_updown_amount_3);
        updownRatio1 = (TextView) view.findViewById(R.id.tv_updown_ratio_1);
        updownRatio2 = (TextView) view.findViewById(R.id.tv_updown_ratio_2);
        updownRatio3 = (TextView) view.findViewById(R.id.tv_updown_ratio_3);
        adImage = (NetworkImageView) view.findViewById(R.id.ni_track_crops_ad);
        // The same preload icon serves as both the default image and the error image, so the ad
        // slot shows it before the URL loads and whenever loading fails.
        adImage.setDefaultImageResId(AppResources.getPreloadAdTrackCropsIcon());
        adImage.setErrorImageResId(AppResources.getPreloadAdTrackCropsIcon());
        adImage.setOnClickListener(this);
        newStockLayout = (LinearLayout) view.findViewById(R.id.ll_new_stock);
        newStockLayout.setOnClickListener(this);
        newStockImage = (ImageView) view.findViewById(R.id.iv_new_stock);
        newStockTitle= (TextView) view.findViewById(R.id.tv_new_stock_title);
        newStockContent= (TextView) view.findViewById(R.id.tv_new_stock_content);
        newStockImage.setImageResource(AppResources.getPreloadAdNewStockIcon());
        commonListGrid = (CFGridView) view.findViewById(R.id.gv_common_list);
        commonListGrid.setFocusable(false);
        hotGrid = (LineGridView) view.findViewById(R.id.gv_hot_list);
        hotGrid.setFocusable(false);
        hotGrid.setExpanded(true);
        hotPlateMoreButton = (TextView) view.findViewById(R.id.tv_hot_plate_more);
        hotPlateMoreButton.setOnClickListener(this);
        firstIndicator = (ImageView) view.findViewById(R.id.iv_first_indicator);
        secondIndicator = (ImageView) view.findViewById(R.id.iv_second_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.vp_pager);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        stockFocusList = (ListView) view.findViewById(R.id.lv_stock_focus);
        stockFocusList.setFocusable(false);
        stockFocusList.setFocusableInTouchMode(false);
        stockFocusMoreButton = (TextView) view.findViewById(R.id.tv_stock_focus_more);
        stockFocusMoreButton.setOnClickListener(this);
        bankFinancialLayout = (LinearLayout) view.findViewById(R.id.ll_bank_financial);
        bankProductImage = (ImageView) view.findViewById(R.id.iv_bank_product);
        bankProductImage.setOnClickListener(this);
        shortProductImage = (ImageView) view.findViewById(R.id.iv_short_product);
        shortProductImage.setOnClickListener(this);
        if (AppConstants.APP_TYPE == AppType.STOCK || AppConstants.APP_TYPE == AppType.STOCKGUIDE || AppConstants.APP_TYPE == AppType.SIMULATION) {
        	bankFinancialLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the update time first and then redraws. On the first call after a stop, a cached result
     * restores the saved time (0 if none was saved), while a network result uses now. Every later
     * network result also stamps now, and later cached results leave the time alone. Example: a
     * cached first call shows the stored time, and the network reply that follows replaces it with
     * the current time.
     */
    final void refreshData(MarketResult data,
            boolean isAutoRefresh, boolean cached) {
        Logger2.debug(TAG, "----------refreshData----------");
        if (this.isFirstRefresh) {
            if (cached) {// init lastUpTime
                this.lastUpdateTime = SharedPreferencesHolder
                        .getDevicePreferences().getLong("market_last_update", 0);
                updateLastUpdateLabel(lastUpdateTime);
                Logger2.debug(TAG,
                        "first refresh from cache::mLastUpdteTime = "
                                + lastUpdateTime);
            } else {
                lastUpdateTime = System.currentTimeMillis();
                updateLastUpdateLabel(lastUpdateTime);
                Logger2.debug(TAG,
                        "first refresh from net::mLastUpdteTime = "
                                + lastUpdateTime);
            }
            this.isFirstRefresh = false;
        }
        // On a first network refresh this stamps the time a second time, which gives the same
        // outcome as the first-refresh branch.
        if(!cached){// refresh
            this.lastUpdateTime = System.currentTimeMillis();
            updateLastUpdateLabel(lastUpdateTime);
            Logger2.debug(TAG,
                    " refresh::mLastUpdateTime = "
                            + lastUpdateTime);
        }
        // refreshViews reads fields of marketResult without a null check, so data must be non-null
        // here.
        this.marketResult = data;
        refreshViews(isAutoRefresh);
    }

    /**
     * Requires a non-null stockAd. The image request carries TAG like the market request. Max
     * width and height of 0 make Volley decode the picture at full size, and the success and error
     * listeners are built with this fragment.
     */
    private void showStockAd(StockAd stockAd) {
        Logger2.debug(TAG, "handleStockAd::stock_ad = " + stockAd);
        newStockCount = stockAd.stock_num;
        newStockLayout.setVisibility(View.GONE);
        newStockTitle.setText(stockAd.ad_title);
        newStockContent.setText(stockAd.ad_content);
        // the ad block is hidden until its picture has loaded
        RequestManager
                .addRequest(
                        new ImageRequest(stockAd.ad_pic, new ImageSuccessListener(this),
                                0, 0, null, new ImageErrorListener(this)), TAG);
    }

    private void loadAdImage(String adPic) {
        adImage.setImageUrl(adPic, RequestManager.getImageLoader());
    }

    /**
     * Passes the auto-refresh flag into the response callback, so the later refreshData call knows
     * whether to animate the index numbers or draw them directly.
     */
    private CachedResponseCallback<MarketRawResult> createRefreshCallback(
            boolean isAutoRefresh) {
        return new AutoRefreshCallback(this, isAutoRefresh);
    }

    /**
     * Fills three fixed slots from list positions 0, 1 and 2. Once the list is non-empty, all
     * three positions are read. A null entry leaves its slot showing the earlier values. A change
     * of zero or more gets the rise icon and up colour, and a negative change gets the fall icon
     * and down colour; for example, -1.2 is shown in the down colour. price is parsed with
     * Float.valueOf before formatting, and the ratio text gets "%" appended. Needs activity2 set
     * for colours.
     */
    private void showStockIndex(List<StockIndex> data) {
        Logger2.debug(TAG, "--------handleStock-------------");
        if ((data != null) && (data.size() > 0)) {
            if (data.get(0) != null) {
                // The click listener receives the whole list together with the fragment, not only
                // this entry.
                indexLayout1
                        .setOnClickListener(new IndexClickListener1(this, data));
                indexName1.setText(data.get(0).name);
                indexNum1.setText(NumberFormatter.formatPrice(Float.valueOf(data.get(0).price)));
                if (data.get(0).updown_price >= 0) {
                    indicatorImage1
                            .setBackgroundResource(R.drawable.icon_rose_720);
                    indexNum1.setTextColor(activity2.getResources().getColor(
                            R.color.up_color));
                } else {
                    indicatorImage1
                            .setBackgroundResource(R.drawable.icon_fall_720);
                    indexNum1.setTextColor(activity2.getResources().getColor(
                            R.color.down_color));
                }
                updownAmount1.setText(NumberFormatter
                        .formatChange(data.get(0).updown_price));
                updownRatio1.setText(NumberFormatter
                        .formatChange(data.get(0).updown_percent) + "%");
            }
            if (data.get(1) != null) {
                indexLayout2
                        .setOnClickListener(new IndexClickListener2(this, data));
                indexName2.setText(data.get(1).name);
                indexNum2.setText(NumberFormatter.formatPrice(Float.valueOf(data.get(1).price)));
                if (data.get(1).updown_price >= 0) {
                    indicatorImage2
                            .setBackgroundResource(R.drawable.icon_rose_720);
                    indexNum2.setTextColor(activity2.getResources().getColor(
                            R.color.up_color));
                } else {
                    indicatorImage2
                            .setBackgroundResource(R.drawable.icon_fall_720);
                    indexNum2.setTextColor(activity2.getResources().getColor(
                            R.color.down_color));
                }
                updownAmount2.setText(NumberFormatter
                        .formatChange(data.get(1).updown_price));
                updownRatio2.setText(NumberFormatter
                        .formatChange(data.get(1).updown_percent) + "%");
            }
            if (data.get(2) != null) {
                indexLayout3
                        .setOnClickListener(new IndexClickListener3(this, data));
                indexName3.setText(data.get(2).name);
                indexNum3.setText(NumberFormatter.formatPrice(Float.valueOf(data.get(2).price)));
                if (data.get(2).updown_price >= 0) {
                    indicatorImage3
                            .setBackgroundResource(R.drawable.icon_rose_720);
                    indexNum3.setTextColor(activity2.getResources().getColor(
                            R.color.up_color));
                } else {
                    indicatorImage3
                            .setBackgroundResource(R.drawable.icon_fall_720);
                    indexNum3.setTextColor(activity2.getResources().getColor(
                            R.color.down_color));
                }
                updownAmount3.setText(NumberFormatter
                        .formatChange(data.get(2).updown_price));
                updownRatio3.setText(NumberFormatter
                        .formatChange(data.get(2).updown_percent) + "%");
            }
        }
    }

    /**
     * Order matters. The adapters must exist before the lists are set, and the index section must
     * be handled before lastMarketResult is overwritten, because handleAutoUpdate compares the old
     * prices with the new ones. An auto refresh takes the animated path, and any other refresh
     * redraws the indices directly.
     */
    private void refreshViews(boolean isAutoRefresh) {
        Logger2.debug(TAG, "refresh::isAutoRefresh = "
                + isAutoRefresh);
        // update all views, ensure initial being called once.
        if (!isDisplayPrepared) {
            prepareForDisplay();
            isDisplayPrepared = true;
        }
        // update ad image
        loadAdImage(marketResult.ad_img);
        // show stock ad
        showStockAd(marketResult.stock_ad);
        // update rank list
        hotStockAdapter.setRankList(marketResult.hot_stock);
        // update hot indtry
        hotIndustryAdapter.setRankList(marketResult.hot_industry);
        // update stock focus
        stockFocusAdapter.setFocusList(marketResult.stock_focus);
        if (isAutoRefresh) {
            handleAutoUpdate(marketResult.stock_index);
        } else {
            showStockIndex(marketResult.stock_index);
        }
        this.lastMarketResult = this.marketResult;
    }

    /**
     * Only the STOCK app type shows this header, in stock red, with a refresh button
     * (right_btn_ori) and a search button (right_btn2), both routed to onClick. Other types hide
     * the header completely. It relies on header having been found by initViews.
     */
    private void initHeader() {
        if (AppType.STOCK == AppConstants.APP_TYPE) {
            header.setBackground(R.color.stock_red);
            header.showCenterTitleAndRight("行情", true);
            header.setRightButtonOri(R.drawable.icon_refresh_1_720);
            header.getRightButtonOri().setOnClickListener(this);
            header.setRightButton2(R.drawable.seach_bt_selector_bg);
            header.getRightButton2().setOnClickListener(this);
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the child views of the pull-to-refresh header and installs the refresh listener. It
     * needs refreshLayout to be assigned already, which inflateView does first.
     */
    private void initPullRefreshHeader() {
        headerLoadingLayout = this.refreshLayout.getHeaderLoadingLayout();
        stateLabel = (TextView) headerLoadingLayout
                .findViewById(R.id.stateLabel);
        loadingLabel = (TextView) headerLoadingLayout
                .findViewById(R.id.loadingLabel);
        lastUpdateLabel = (TextView) headerLoadingLayout
                .findViewById(R.id.lastUpdateLabel);
        arrowImage = (ImageView) headerLoadingLayout
                .findViewById(R.id.arrowImage);
        progressBar = (ProgressBar) headerLoadingLayout
                .findViewById(R.id.progressBar);
        refreshLayout.setOnRefreshListener(new MarketRefreshListener(this));
    }

    /**
     * Creates the three list adapters from the current result, or with null lists when no data
     * exists yet, and attaches each adapter with its item click listener. Calling it again
     * replaces the adapters and listeners with new ones.
     */
    private void prepareForDisplay() {
        Logger2.debug(TAG, "------prepareForDisplay----------");
        if (marketResult != null) {
            Logger2.info(TAG, "tnt__ prepareForDisplay__ mMarketData.rank_list = "
                    + marketResult.hot_stock);
        }
        this.hotStockAdapter = new CommonRankAdapter(getActivity(),
                marketResult != null ? marketResult.hot_stock : null);
        this.commonListGrid.setAdapter(hotStockAdapter);
        this.commonListGrid
                .setOnItemClickListener(new HotStockItemClickListener(this));
        this.hotIndustryAdapter = new HotIndustryAdapter(getActivity(),
                marketResult != null ? marketResult.hot_industry : null);
        this.hotGrid.setAdapter(hotIndustryAdapter);
        this.hotGrid
                .setOnItemClickListener(new HotIndustryItemClickListener(this));
        this.stockFocusAdapter = new MarketFocusAdapter(getActivity(),
                marketResult != null ? marketResult.stock_focus : null);
        this.stockFocusList.setAdapter(stockFocusAdapter);
        this.stockFocusList
                .setOnItemClickListener(new StockFocusItemClickListener(this));
    }

    /**
     * Reuses parentView once it exists, so the views found earlier and their listeners survive
     * repeated calls. On the first call it inflates the pull-to-refresh parent and places
     * fragment_market inside its ScrollView. Then it runs initViews, initPullRefreshHeader and
     * initHeader in that order, since the header setup needs views the first two have found.
     */
    @SuppressLint("InflateParams")
    @Override
    protected View inflateView(LayoutInflater inflater) {
        Logger2.debug(TAG, "-----initView-----");
        View view;
        if (parentView != null)
            view = parentView;
        else {
            parentView = inflater.inflate(R.layout.fragment_market_parent, null);
            refreshLayout = (PullToRefreshScrollView)parentView.findViewById(R.id.ptr_stock_detail);
            scrollView = refreshLayout.getRefreshableView();
            scrollView.addView(inflater.inflate(R.layout.fragment_market, null) );
            initViews(parentView);
            initPullRefreshHeader();
            initHeader();
            view = parentView;
        }
        return view;
    }

    /**
     * Wires the data loader, the quote observer and a pager adapter that uses the child fragment
     * manager. Resetting isDisplayPrepared just before the check means the adapters are always
     * rebuilt here. A result passed to the constructor is drawn at once as a non-animated refresh.
     */
    @Override
    protected void setupContent() {
        Logger2.debug(TAG, "-----initData-----");
        activity2 = getActivity();
        dataLoader = new VolleyRequestFactory<MarketRawResult>();
        dataUpdateListener = new MarketDataObserver(this);
        pagerAdapter = new CycleFragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        isDisplayPrepared = false;
        if (!this.isDisplayPrepared) {
            prepareForDisplay();
            this.isDisplayPrepared = true;
        }
        if (this.marketResult != null) {
            refreshViews(false);
        }
    }

    public void setHeaderListener(HeaderListener listener) {
        headerListener = listener;
    }

    /**
     * A slot counts as changed only when the formatted old and new prices differ, so a move
     * smaller than the formatter's precision counts as no change. With no previous result or null
     * newData, nothing counts as changed. Each changed slot runs two animators on its number view,
     * and its listener receives newData. Only when no slot changed does this method call
     * showStockIndex.
     */
    protected void handleAutoUpdate(List<StockIndex> newData) {
        Logger2.debug(TAG, "-----------handleAutoUpdate-----------");
        Logger2.debug(TAG, "handleAutoUpdate::mLastMarketData = "
                + lastMarketResult + " data = " + newData);
        boolean index1Changed = false;
        boolean index2Changed = false;
        boolean index3Changed = false;
        // Reads positions 0 to 2 of both the previous and the new index lists.
        if (this.lastMarketResult != null && newData != null
                && !NumberFormatter.formatPrice(
                        Float.valueOf(lastMarketResult.stock_index.get(0).price)).equals(
                                NumberFormatter.formatPrice(Float.valueOf(newData.get(0).price)))) {
            index1Changed = true;
        }
        if (this.lastMarketResult != null && newData != null
                && !NumberFormatter.formatPrice(
                        Float.valueOf(lastMarketResult.stock_index.get(1).price)).equals(
                        		NumberFormatter.formatPrice(Float.valueOf(newData.get(1).price)))) {
            index2Changed = true;
        }
        if (this.lastMarketResult != null && newData != null
                && !NumberFormatter.formatPrice(
                        Float.valueOf(lastMarketResult.stock_index.get(2).price)).equals(
                        		NumberFormatter.formatPrice(Float.valueOf(newData.get(2).price)))) {
            index3Changed = true;
        }
        if (index1Changed) {
            AnimatorSet animSet = new AnimatorSet();
            ObjectAnimator anim1 = (ObjectAnimator) AnimatorInflater
                    .loadAnimator(getActivity(),
                            R.animator.text_change_obj_anim_1);
            ObjectAnimator anim2 = (ObjectAnimator) AnimatorInflater
                    .loadAnimator(getActivity(),
                            R.animator.text_change_obj_anim_2);
            animSet.addListener(new TextChangeAnimListener1(this, newData));
            // anim1 runs first and anim2 starts when it ends. setTarget applies the number view to
            // both animators.
            animSet.play(anim2).after(anim1);
            animSet.setTarget(indexNum1);
            animSet.start();
            Logger2.debug(TAG, "------------item 1 changed----------");
        }
        if (index2Changed) {
            AnimatorSet animSet = new AnimatorSet();
            ObjectAnimator anim1 = (ObjectAnimator) AnimatorInflater
                    .loadAnimator(getActivity(),
                            R.animator.text_change_obj_anim_1);
            ObjectAnimator anim2 = (ObjectAnimator) AnimatorInflater
                    .loadAnimator(getActivity(),
                            R.animator.text_change_obj_anim_2);
            animSet.addListener(new TextChangeAnimListener2(this, newData));
            animSet.play(anim2).after(anim1);
            animSet.setTarget(indexNum2);
            animSet.start();
            Logger2.debug(TAG, "------------item 2 changed----------");
        }
        if (index3Changed) {
            AnimatorSet animSet = new AnimatorSet();
            ObjectAnimator anim1 = (ObjectAnimator) AnimatorInflater
                    .loadAnimator(getActivity(),
                            R.animator.text_change_obj_anim_1);
            ObjectAnimator anim2 = (ObjectAnimator) AnimatorInflater
                    .loadAnimator(getActivity(),
                            R.animator.text_change_obj_anim_2);
            animSet.addListener(new TextChangeAnimListener3(this, newData));
            animSet.play(anim2).after(anim1);
            animSet.setTarget(indexNum3);
            animSet.start();
            Logger2.debug(TAG, "------------item 3 changed----------");
        }
        if (!index1Changed && !index2Changed && !index3Changed) {
            this.showStockIndex(newData);
        }
    }

    public void setRefreshing(boolean isRefreshing) {
        refreshLayout.setRefreshing(isRefreshing);
    }

    /**
     * Builds the URL with action=all and v=4 through CommonUtils.buildUrl. Each call creates a new
     * RequestCallback and links it to the request it belongs to. The callback from
     * createRefreshCallback carries isAutoRefresh, so the response can choose between animated and
     * direct index updates.
     */
    public void requestMarketData(boolean isAutoRefresh,
            boolean isRefreshButtonClick) {
        Logger2.debug(TAG, "-------requestMarketData---------isAutoRefresh = "
                + isAutoRefresh + " isRefreshButtonClick = "
                + isRefreshButtonClick);
        this.isAutoRefresh = !isAutoRefresh;
        this.isRefreshButtonClick = isRefreshButtonClick;
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "all");
        params.put("v", "4");
        String url = CommonUtils
                .buildUrl(
                        "http://d.quotes.example//stock_list.json.php",
                        params);
        Logger2.info(TAG, "requestMarketData::url = " + url);
        requestCallback = new RequestCallback(this);
        dataRequest = dataLoader.createGetRequest(url,
                MarketRawResult.class, createRefreshCallback(isAutoRefresh),requestCallback,
                TAG);
        requestCallback.setRequest(dataRequest);
        // The request is tagged with TAG, and the same tag is used for the ad image requests.
        sendRequest(dataRequest);
    }

    /**
     * Registers the observer before starting updates, so the first update already has a receiver.
     */
    public void startListening() {
        StockUpdateManager.getInstance().setStockInfoListener(
                dataUpdateListener);
        StockUpdateManager.getInstance().startStockInfoUpdate(TAG);
    }

    public void stopListening() {
        StockUpdateManager.getInstance().stopStockInfoUpdate();
    }

    /**
     * Used when the fragment is resumed or shown again: the update stream is stopped and then
     * started with the current observer.
     */
    public void restartListening() {
        this.stopListening();
        this.startListening();
    }

    /**
     * isFastDoubleClick drops rapid repeat taps. The refresh button spins 360 degrees over one
     * second and requests a non-auto refresh marked as a button click. Search opens with
     * is_from_market set. The ad image and the focus "more" button both open the stock-focus list.
     */
    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastDoubleClick())
            return;
        switch (v.getId()) {
        case R.id.right_btn_ori:
            ObjectAnimator objAnimator = ObjectAnimator.ofFloat(header.getRightButtonOri(), "rotation", 0f, 360f);
            objAnimator.setDuration(1000L);
            objAnimator.start();
            requestMarketData(false, true);
            break;
        case R.id.right_btn2:
            Intent intent = new Intent(activity2, StockSearchActivity.class);
            intent.putExtra("is_from_market", true);
            startActivity(intent);
            break;
        case R.id.ll_new_stock:
            if (newStockCount > 0) {
                Logger2.debug(TAG, "onclick______大于0");
                startActivity(new Intent(activity2, NewStockThreeTabActivity.class));
            } else {
                Logger2.debug(TAG, "onclick______小于0");
                startActivity(new Intent(activity2,NewStockRecentEarningsActivity.class));
            }
            break;
        case R.id.ni_track_crops_ad:
            startActivity(new Intent(getActivity(), StockFocusListActivity.class));
            break;
        case R.id.tv_hot_plate_more:
            startActivity(new Intent(getActivity(), HotIndustryAndRecentlyViewedActivity.class));
            break;
        case R.id.tv_stock_focus_more:
            startActivity(new Intent(getActivity(), StockFocusListActivity.class));
            break;
        case R.id.iv_bank_product:
        	startActivity(new Intent(activity2, BankFinancialProductListActivity.class));
        	break;
        case R.id.iv_short_product:
        	startActivity(new Intent(activity2, ShortTermFinancialListActivity.class));
        	break;
        default:
            break;
        }
    }

    /**
     * Hiding stops the quote updates. Showing again, while the fragment is visible, fetches fresh
     * market data and restarts the updates, as onResume does.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.debug(TAG, "-----onHiddenChanged-----hidden = " + hidden);
        if (hidden) {
            stopListening();
        } else {
            if (isVisible()) {
                requestMarketData(false, false);
                restartListening();
            }
        }
    }

    /**
     * Cancels any toast still shown and stops quote updates, so none arrive while the fragment is
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger2.debug(TAG, "-----onPause-----");
        if (toast != null)
            toast.cancel();
        stopListening();
    }

    /**
     * Fetches fresh data and restarts quote updates only when the fragment is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger2.debug(TAG, "-----onResume-----isVisible() = " + isVisible());
        super.onStart();
        if (isVisible()) {
            requestMarketData(false, false);
            restartListening();
        }
    }

    /**
     * Resets isFirstRefresh so the next first refresh picks its time again. The time is saved
     * under the same key refreshData reads on a cached first refresh. commit writes it
     * synchronously before returning.
     */
    @Override
    public void onStop() {
        super.onStop();
        isFirstRefresh = true;
        Logger2.debug(TAG,
                "onStop::mLastUpdateTime = " + lastUpdateTime);
        SharedPreferences.Editor editor = SharedPreferencesHolder
                .getDevicePreferences().edit();
        editor.putLong("market_last_update", lastUpdateTime);
        editor.commit();
    }
}
