/*
 * Hosts the main screen: a bottom bar of four radio buttons, each tied through a MainTabEntry to
 * one fragment, with labels, icons and fragments chosen by AppConstants.APP_TYPE. onCreate
 * inflates the view, fills the tabs list in button order, installs the checked-change listener and
 * starts statistics. It then picks a starting tab from the launching intent's "from" extra and
 * checks that tab's button. switchContent shows the chosen tab's fragment in the content container
 * and hides the rest, adding each fragment on first use and reusing the same instance afterwards.
 * The back key needs two presses to finish the activity.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.selnotix.cwealth.App;
import com.selnotix.cwealth.App.AppType;
import com.selnotix.cwealth.data.ActivityNewsManager;
import com.selnotix.cwealth.data.AppConstants;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.fragment.AssetFragment;
import com.selnotix.cwealth.fragment.BankFinancialFragment;
import com.selnotix.cwealth.fragment.BankFragment;
import com.selnotix.cwealth.fragment.NewsFragment;
import com.selnotix.cwealth.fragment.ShortTermFragment;
import com.selnotix.cwealth.fragment.StockFragment;
import com.selnotix.cwealth.fragment.StockGuideFragment;
import com.selnotix.cwealth.fragment.UserFragment;
import com.selnotix.cwealth.portfolio.fragment.MarketFragment;
import com.selnotix.cwealth.portfolio.fragment.PortfolioFragment;
import com.selnotix.cwealth.util.DisplayUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.CFToast;
import com.selnotix.stock.R;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    final static String TAG = MainActivity.class.getSimpleName();
    /**
     * Inflating with attachToRoot set returns contentLayout itself, so the findViewById calls in
     * initView search the whole content area, not just the inflated layout.
     */
    private View rootView;

    /**
     * Exit hint shown on the first back press and cancelled on the second; it and backTimer are
     * created in initBackToast, during onCreate, before any key event can arrive.
     */
    private Toast backToast;
    private CountDownTimer backTimer;

    /**
     * Bottom bar that holds the four tab buttons and receives the MainTabCheckedListener; in the
     * NEWS app type it stays hidden until the news app is marked activated.
     */
    RadioGroup tabGroup;
    /**
     * Buttons in bottom-bar order. initView gives each its icon and label and initTabs binds each
     * to a tab, so for every app type slot N in both methods must describe the same tab.
     */
    public RadioButton firstTabButton;
    public RadioButton secondTabButton;
    public RadioButton thirdTabButton;
    public RadioButton fourthTabButton;
    /**
     * Each holds the instance last made by buildFragmentByTag for its tab. Only the four tabs of
     * the current app type are built, so the other six fields stay null.
     */
    private StockFragment stockFragment;
    private BankFragment bankFragment;
    private NewsFragment newsFragment;
    private UserFragment userFragment;
    private StockGuideFragment stockGuideFragment;
    private PortfolioFragment portfolioFragment;
    private MarketFragment marketFragment;
    private BankFinancialFragment bankFinancialFragment;
    private ShortTermFragment shortTermFragment;
    private AssetFragment assetFragment;

    /**
     * Back presses counted by onKeyDown: 1 arms the exit toast, 2 finishes the activity. This
     * class only increments it and never lowers it.
     */
    int backPressCount = 0;

    /**
     * Tab whose content is shown; set by initContentAndTitle at startup and by
     * switchContentAndTitle after each switch. In onCreate it may briefly name a tab absent from
     * tabs until initContentAndTitle corrects it.
     */
    private Tab currentTab;

    /**
     * One entry per bottom button, in button order, filled once by initTabs. Index 0 is the
     * default start tab and the fallback when a requested tab is not in the list, so code reading
     * it needs initTabs to have run first.
     */
    List<MainTabEntry> tabs = new ArrayList<>();

    // 初始化MTA配置
    private void initMtaConfig(boolean debugMode) {
        // Called only with false, from initStatService, so the release branch is the one that
        // runs: SDK debug output off, uncaught exceptions reported, and events sent with the
        // APP_LAUNCH strategy.
        Logger2.debug(TAG, "initMTAConfig::isDebugMode = " + debugMode);
        if (debugMode) {
            // 开启debug模式，方便定位错误
            StatConfig.setDebugEnable(true);
        } else {
            StatConfig.setDebugEnable(false);
            // 根据情况，决定是否开启MTA对app未捕获异常的统计
            StatConfig.setAutoExceptionCaught(true);
            // 设置日志发送策略
            StatConfig.setStatSendStrategy(StatReportStrategy.APP_LAUNCH);
        }
    }

    //初始化打开的内容和tabheader
    private void initContentAndTitle(Tab currentTab) {
        // Selects the starting tab by checking its radio button rather than switching content
        // here; checking a button inside a RadioGroup fires the group's OnCheckedChangeListener,
        // which is why onCreate installs that listener before calling this.
        Logger2.debug(TAG, "InitContentAndTitle() tab = " + currentTab.tag);

        this.currentTab = currentTab;

        boolean choosed = false;

        // First matching entry wins; each app type's list holds four distinct tabs, so at most one
        // can match.
        for (MainTabEntry t : tabs) {
            if (t.tab == currentTab) {
                t.radioButton.setChecked(true);
                choosed = true;
                break;
            }
        }

        // Requested tab is not part of this app type, e.g. Tab.Stock from a new-stock notification
        // in the STOCK app, whose tabs are Portfolio, Market, News and User. In that case the
        // first button (Portfolio) is checked and currentTab is overwritten to match. Throws if
        // tabs is empty.
        if (!choosed) {
            tabs.get(0).radioButton.setChecked(true);
            this.currentTab = tabs.get(0).tab;
        }
    }

    //根据app的状态，初始化显示的内容
    private Tab getDefaultTab() {
        // Start tab for the stock-remind notification. STOCK gets Tab.Portfolio and every other
        // type gets Tab.Stock; FINANCE has no Stock tab, so initContentAndTitle then falls back to
        // its first tab, Tab.Bank.
        if (AppConstants.APP_TYPE == AppType.STOCK) {
            return Tab.Portfolio;
        } else {
            return Tab.Stock;
        }
    }

    /**
     * Shows the tab's fragment first and only then records it as current, so during switchContent
     * currentTab still names the tab being left.
     */
    final void switchContentAndTitle(Tab tab) {
        Logger2.info(TAG, "switchContentAndTitle()");
        Logger2.debug(TAG, "switchContentAndTitle() tab = " + tab.tag);

        switchContent(tab);

        currentTab = tab;
    }

    //tab切换
    protected void switchContent(Tab tab) {

        Logger2.info(TAG, "switchContent()");
        // One transaction hides every other tab's fragment and shows the requested one; commit
        // schedules it on the main thread, so the change is applied after this method returns
        // rather than inside it.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);

        Logger2.debug(TAG, "switchContent tab.tag = " + tab.tag);
        MainTabEntry entry = null;
        // The tab must be one of the entries in tabs; otherwise entry stays null and the isAdded
        // check below throws a NullPointerException.
        for (MainTabEntry t : tabs) {
            if (t.tab == tab) {
                entry = t;
                break;
            }
        }
        // First visit adds the fragment to R.id.fl_content with Tab.tag as its fragment tag. Later
        // visits skip the add and just show the instance already attached, so a fragment is never
        // added twice.
        if (!entry.fragment.isAdded()) {
            // Hide accessories fragment
            for (MainTabEntry t : tabs) {
                if (t.tab != tab)
                    ft.hide(t.fragment);
            }
            ft.add(R.id.fl_content, entry.fragment, entry.tab.tag).show(entry.fragment).commit();
        } else {
            for (MainTabEntry t : tabs) {
                if (t.tab != tab)
                    ft.hide(t.fragment);
            }
            ft.show(entry.fragment).commit();
        }
    }

    //初始化每一个tab fragment
    private Fragment buildFragmentByTag(Tab tab) {

        // Matches on tag strings rather than on the enum constant. All ten tags are distinct and
        // each Tab has a branch, so null is never returned for any Tab value. Each call creates a
        // new instance and replaces the matching field, so a second call for the same tab would
        // leave the field pointing only at the newer fragment.
        Logger2.info(TAG, "buildFragmentByTag tag = " + tab.tag);

        Fragment fragment = null;

        if (TextUtils.equals(tab.tag, Tab.Stock.tag)) {
            stockFragment = new StockFragment();
            fragment = stockFragment;
        } else if (TextUtils.equals(tab.tag, Tab.Bank.tag)) {
            bankFragment = new BankFragment();
            fragment = bankFragment;
        } else if (TextUtils.equals(tab.tag, Tab.News.tag)) {
            newsFragment = new NewsFragment();
            fragment = newsFragment;
        } else if (TextUtils.equals(tab.tag, Tab.User.tag)) {
            userFragment = new UserFragment();
            fragment = userFragment;
        } else if (TextUtils.equals(tab.tag, Tab.StockGuide.tag)) {
            stockGuideFragment = new StockGuideFragment();
            fragment = stockGuideFragment;
        } else if (TextUtils.equals(tab.tag, Tab.Portfolio.tag)) {
            portfolioFragment = new PortfolioFragment();
            fragment = portfolioFragment;
        } else if (TextUtils.equals(tab.tag, Tab.Market.tag)) {
            marketFragment = new MarketFragment();
            fragment = marketFragment;
        } else if (TextUtils.equals(tab.tag, Tab.FinancialBank.tag)) {
            bankFinancialFragment = new BankFinancialFragment();
            fragment = bankFinancialFragment;
        } else if (TextUtils.equals(tab.tag, Tab.FinancialShort.tag)) {
            shortTermFragment = new ShortTermFragment();
            fragment = shortTermFragment;
        } else if (TextUtils.equals(tab.tag, Tab.Simulation.tag)) {
            assetFragment = new AssetFragment();
            fragment = assetFragment;
        }

        return fragment;
    }

    // 检查新闻app的激活状态
    private void checkNewsAppActivation() {
        // Reads the same device-preference flag that initView uses for the tab bar. While the flag
        // is false, an activation-news request goes out with a listener holding this activity;
        // once it is true, no request is made.
        boolean activated = SharedPreferencesHolder.getDevicePreferences().getBoolean("news_app_activated", false);
        if (!activated) {
            MainActivateListener mainActivateListener = new MainActivateListener(this);
            ActivityNewsManager activityNewsManager = ActivityNewsManager.getInstance();
            activityNewsManager.requestActivityNews(mainActivateListener);
        }
    }

    private void initStatService() {
        // Configures the SDK before starting it. A failed start is only logged, so the activity
        // keeps running without statistics.
        initMtaConfig(false);
        try {
            StatService.startStatService(this, AppConstants.MTA_APP_KEY, "2.0.2");
            Logger2.info(TAG, "MAT initialized");
        } catch (MtaSDkException e) {
            Logger2.error(TAG, "MAT initialization failed! e = " + e.toString());
        }
    }

    private void initBackToast() {
        Logger2.info(TAG, "initBackToast()");
        // Toast and timer are created once and reused: onKeyDown shows the toast and starts the
        // timer on the first back press.
        backToast = CFToast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT);
        backTimer = new MainCountDownTimer(this, 2000, 1000);
    }

    @SuppressLint("InflateParams")
    private void initView() {
        Logger2.info(TAG, "initView()");

        // Inflates into contentLayout from BaseActivity with attachToRoot true, so the returned
        // view is contentLayout and the new layout becomes its child.
        rootView = getLayoutInflater().inflate(R.layout.activity_main_new, this.contentLayout, true);
        tabGroup = (RadioGroup) rootView.findViewById(R.id.rg_bottom_tab);

        header.setVisibility(View.GONE);

        //新闻app未激活时隐藏底部tab
        if (AppConstants.APP_TYPE == AppType.NEWS) {
            // In the NEWS app the bar is hidden while this flag is false, leaving the user on the
            // tab chosen in onCreate. Other app types keep the layout's own visibility.
            boolean activated = SharedPreferencesHolder.getDevicePreferences().getBoolean("news_app_activated", false);
            if (activated) {
                tabGroup.setVisibility(View.VISIBLE);
            } else {
                tabGroup.setVisibility(View.GONE);
            }
        }

        // Buttons are looked up before the app-type branch because every branch below, and later
        // initTabs, use them.
        firstTabButton = (RadioButton) rootView.findViewById(R.id.rb_tab1);
        secondTabButton = (RadioButton) rootView.findViewById(R.id.rb_tab2);
        thirdTabButton = (RadioButton) rootView.findViewById(R.id.rb_tab3);
        fourthTabButton = (RadioButton) rootView.findViewById(R.id.rb_tab4);
        //不同app，底部tab标题和图标不同
        if (AppConstants.APP_TYPE == AppType.STOCK) {

            // setCompoundDrawables draws with the drawable's own bounds, so each icon is first
            // sized to a 25dp square converted to pixels; without setBounds its bounds would be
            // empty and it would not appear. Each branch fills the four slots in the order
            // initTabs binds them, here Portfolio, Market, News, User.
            Drawable firstDrawable = getResources().getDrawable(R.drawable.portfolio_selector);
            firstDrawable.setBounds(0, 0, DisplayUtils.dpToPx(App.getInstance(), 25), DisplayUtils.dpToPx(App.getInstance(), 25));
            this.firstTabButton.setCompoundDrawables(null, firstDrawable, null, null);
            this.firstTabButton.setText(this.getResources().getString(R.string.main_portfolio));

            Drawable secondDrawable = getResources().getDrawable(R.drawable.market_selector);
            secondDrawable.setBounds(0, 0, DisplayUtils.dpToPx(App.getInstance(), 25), DisplayUtils.dpToPx(App.getInstance(), 25));
            this.secondTabButton.setCompoundDrawables(null, secondDrawable, null, null);
            this.secondTabButton.setText(this.getResources().getString(R.string.main_market));

            Drawable thirdDrawable = getResources().getDrawable(R.drawable.news_selector);
            thirdDrawable.setBounds(0, 0, DisplayUtils.dpToPx(App.getInstance(), 25), DisplayUtils.dpToPx(App.getInstance(), 25));
            this.thirdTabButton.setCompoundDrawables(null, thirdDrawable, null, null);
            this.thirdTabButton.setText(this.getResources().getString(R.string.main_news));

            Drawable fourthDrawable = getResources().getDrawable(R.drawable.user_selector);
            fourthDrawable.setBounds(0, 0, DisplayUtils.dpToPx(App.getInstance(), 25), DisplayUtils.dpToPx(App.getInstance(), 25));
            this.fourthTabButton.setCompoundDrawables(null, fourthDrawable, null, null);
            this.fourthTabButton.setText(this.getResources().getString(R.string.main_user));

        } else if (AppConstants.APP_TYPE == AppType.NEWS) {

            // NEWS slots follow initTabs: News, Stock, Bank, User.
            Drawable firstDrawable = getResources().getDrawable(R.drawable.news_selector);
            firstDrawable.setBounds(0, 0, DisplayUtils.dpToPx(App.getInstance(), 25), DisplayUtils.dpToPx(App.getInstance(), 25));
            this.firstTabButton.setCompoundDrawables(null, firstDrawable, null, null);
            this.firstTabButton.setText(this.getResources().getString(R.string.main_news));

            Drawable secondDrawable = getResources().getDrawable(R.drawable.stock_selector);
            secondDrawable.setBounds(0, 0, DisplayUtils.dpToPx(App.getInstance(), 25), DisplayUtils.dpToPx(App.getInstance(), 25));
            this.secondTabButton.setCompoundDrawables(null, secondDrawable, null, null);
            this.secondTabButton.setText(this.getResources().getString(R.string.main_stock));

            Drawable thirdDrawable = getResources().getDrawable(R.drawable.bank_selector);
            thirdDrawable.setBounds(0, 0, DisplayUtils.dpToPx(App.getInstance(), 25), DisplayUtils.dpToPx(App.getInstance(), 25));
            this.thirdTabButton.setCompoundDrawables(null, thirdDrawable, null, null);
            this.thirdTabButton.setText(this.getResources().getString(R.string.main_bank));

            Drawable fourthDrawable = getResources().getDrawable(R.drawable.user_selector);
            fourthDrawable.setBounds(0, 0, DisplayUtils.dpToPx(App.getInstance(), 25), DisplayUtils.dpToPx(App.getInstance(), 25));
            this.fourthTabButton.setCompoundDrawables(null, fourthDrawable, null, null);
            this.fourthTabButton.setText(this.getResources().getString(R.string.main_user));

        } else if (AppConstants.APP_TYPE == AppType.FINANCE) {

            // FINANCE: initTabs binds this first slot to Tab.Bank (BankFragment), then
            // FinancialBank, FinancialShort and User.
            Drawable firstDrawable = getResources().getDrawable(R.drawable.financial_home_select);
            firstDrawable.setBounds(0, 0, DisplayUtils.dpToPx(App.getInstance(), 25), DisplayUtils.dpToPx(App.getInstance(), 25));
            this.firstTabButton.setCompoundDrawables(null, firstDrawable, null, null);
            this.firstTabButton.setText(this.getResources().getString(R.string.main_financial_home));

            Drawable secondDrawable = getResources().getDrawable(R.drawable.financial_bank_select);
            secondDrawable.setBounds(0, 0, DisplayUtils.dpToPx(App.getInstance(), 25), DisplayUtils.dpToPx(App.getInstance(), 25));
            this.secondTabButton.setCompoundDrawables(null, secondDrawable, null, null);
            this.secondTabButton.setText(this.getResources().getString(R.string.main_financial_bank));

            Drawable thirdDrawable = getResources().getDrawable(R.drawable.financial_short_select);
            thirdDrawable.setBounds(0, 0, DisplayUtils.dpToPx(App.getInstance(), 25), DisplayUtils.dpToPx(App.getInstance(), 25));
            this.thirdTabButton.setCompoundDrawables(null, thirdDrawable, null, null);
            this.thirdTabButton.setText(this.getResources().getString(R.string.main_financial_short));

            Drawable fourthDrawable = getResources().getDrawable(R.drawable.user_selector);
            fourthDrawable.setBounds(0, 0, DisplayUtils.dpToPx(App.getInstance(), 25), DisplayUtils.dpToPx(App.getInstance(), 25));
            this.fourthTabButton.setCompoundDrawables(null, fourthDrawable, null, null);
            this.fourthTabButton.setText(this.getResources().getString(R.string.main_user));

        } else if (AppConstants.APP_TYPE == AppType.STOCKGUIDE) {

            // STOCKGUIDE slots: StockGuide, Stock, News, User.
            Drawable firstDrawable = getResources().getDrawable(R.drawable.stockguide_selector);
            firstDrawable.setBounds(0, 0, DisplayUtils.dpToPx(App.getInstance(), 25), DisplayUtils.dpToPx(App.getInstance(), 25));
            this.firstTabButton.setCompoundDrawables(null, firstDrawable, null, null);
            this.firstTabButton.setText(this.getResources().getString(R.string.main_guide));

            Drawable secondDrawable = getResources().getDrawable(R.drawable.stock_selector);
            secondDrawable.setBounds(0, 0, DisplayUtils.dpToPx(App.getInstance(), 25), DisplayUtils.dpToPx(App.getInstance(), 25));
            this.secondTabButton.setCompoundDrawables(null, secondDrawable, null, null);
            this.secondTabButton.setText(this.getResources().getString(R.string.main_stock));

            Drawable thirdDrawable = getResources().getDrawable(R.drawable.news_selector);
            thirdDrawable.setBounds(0, 0, DisplayUtils.dpToPx(App.getInstance(), 25), DisplayUtils.dpToPx(App.getInstance(), 25));
            this.thirdTabButton.setCompoundDrawables(null, thirdDrawable, null, null);
            this.thirdTabButton.setText(this.getResources().getString(R.string.main_news));

            Drawable fourthDrawable = getResources().getDrawable(R.drawable.user_selector);
            fourthDrawable.setBounds(0, 0, DisplayUtils.dpToPx(App.getInstance(), 25), DisplayUtils.dpToPx(App.getInstance(), 25));
            this.fourthTabButton.setCompoundDrawables(null, fourthDrawable, null, null);
            this.fourthTabButton.setText(this.getResources().getString(R.string.main_user));
        } else if (AppConstants.APP_TYPE == AppType.SIMULATION) {
            // SIMULATION: the first slot is Tab.Simulation, which buildFragmentByTag serves with
            // an AssetFragment.
            Drawable firstDrawable = getResources().getDrawable(R.drawable.asset_selector);
            firstDrawable.setBounds(0, 0, DisplayUtils.dpToPx(App.getInstance(), 25), DisplayUtils.dpToPx(App.getInstance(), 25));
            this.firstTabButton.setCompoundDrawables(null, firstDrawable, null, null);
            this.firstTabButton.setText(this.getResources().getString(R.string.main_asset));

            Drawable secondDrawable = getResources().getDrawable(R.drawable.stock_selector);
            secondDrawable.setBounds(0, 0, DisplayUtils.dpToPx(App.getInstance(), 25), DisplayUtils.dpToPx(App.getInstance(), 25));
            this.secondTabButton.setCompoundDrawables(null, secondDrawable, null, null);
            this.secondTabButton.setText(this.getResources().getString(R.string.main_stock));

            Drawable thirdDrawable = getResources().getDrawable(R.drawable.news_selector);
            thirdDrawable.setBounds(0, 0, DisplayUtils.dpToPx(App.getInstance(), 25), DisplayUtils.dpToPx(App.getInstance(), 25));
            this.thirdTabButton.setCompoundDrawables(null, thirdDrawable, null, null);
            this.thirdTabButton.setText(this.getResources().getString(R.string.main_news));

            Drawable fourthDrawable = getResources().getDrawable(R.drawable.user_selector);
            fourthDrawable.setBounds(0, 0, DisplayUtils.dpToPx(App.getInstance(), 25), DisplayUtils.dpToPx(App.getInstance(), 25));
            this.fourthTabButton.setCompoundDrawables(null, fourthDrawable, null, null);
            this.fourthTabButton.setText(this.getResources().getString(R.string.main_user));

        }


    }

    private void initRadioGroupCheckedListener() {
        Logger2.info(TAG, "initRadioGroupCheckedListener()");
        // Built with a reference to this activity. It is installed before initContentAndTitle in
        // onCreate so that the initial button check is delivered to it.
        MainTabCheckedListener radioGroupCheckedListener = new MainTabCheckedListener(this);
        tabGroup.setOnCheckedChangeListener(radioGroupCheckedListener);
    }

    private void initTabs() {
        // Builds four entries per app type in bottom-bar order, each pairing a Tab, a new fragment
        // and its button, with User always last. Must run after initView, since the button fields
        // are null before it. An APP_TYPE without a case adds nothing, leaving tabs empty, and the
        // later tabs.get(0) calls then throw.
        switch (AppConstants.APP_TYPE) {
            case STOCK:
                MainTabEntry portfolioEntry = new MainTabEntry(this, Tab.Portfolio, buildFragmentByTag(Tab.Portfolio), firstTabButton);
                MainTabEntry marketEntry = new MainTabEntry(this, Tab.Market, buildFragmentByTag(Tab.Market), secondTabButton);
                MainTabEntry newsEntry = new MainTabEntry(this, Tab.News, buildFragmentByTag(Tab.News), thirdTabButton);
                MainTabEntry userEntry = new MainTabEntry(this, Tab.User, buildFragmentByTag(Tab.User), fourthTabButton);
                tabs.add(portfolioEntry);
                tabs.add(marketEntry);
                tabs.add(newsEntry);
                tabs.add(userEntry);
                break;
            case STOCKGUIDE:
                MainTabEntry firstEntry = new MainTabEntry(this, Tab.StockGuide, buildFragmentByTag(Tab.StockGuide), firstTabButton);
                MainTabEntry secondEntry = new MainTabEntry(this, Tab.Stock, buildFragmentByTag(Tab.Stock), secondTabButton);
                MainTabEntry thirdEntry = new MainTabEntry(this, Tab.News, buildFragmentByTag(Tab.News), thirdTabButton);
                MainTabEntry fourthEntry = new MainTabEntry(this, Tab.User, buildFragmentByTag(Tab.User), fourthTabButton);
                tabs.add(firstEntry);
                tabs.add(secondEntry);
                tabs.add(thirdEntry);
                tabs.add(fourthEntry);
                break;
            case FINANCE:
                MainTabEntry fEntry = new MainTabEntry(this, Tab.Bank, buildFragmentByTag(Tab.Bank), firstTabButton);
                MainTabEntry fbEntry = new MainTabEntry(this, Tab.FinancialBank, buildFragmentByTag(Tab.FinancialBank), secondTabButton);
                MainTabEntry fsEntry = new MainTabEntry(this, Tab.FinancialShort, buildFragmentByTag(Tab.FinancialShort), thirdTabButton);
                MainTabEntry fuEntry = new MainTabEntry(this, Tab.User, buildFragmentByTag(Tab.User), fourthTabButton);
                tabs.add(fEntry);
                tabs.add(fbEntry);
                tabs.add(fsEntry);
                tabs.add(fuEntry);
                break;
            case NEWS:
                MainTabEntry nEntry = new MainTabEntry(this, Tab.News, buildFragmentByTag(Tab.News), firstTabButton);
                MainTabEntry nsEntry = new MainTabEntry(this, Tab.Stock, buildFragmentByTag(Tab.Stock), secondTabButton);
                MainTabEntry nbEntry = new MainTabEntry(this, Tab.Bank, buildFragmentByTag(Tab.Bank), thirdTabButton);
                MainTabEntry nuEntry = new MainTabEntry(this, Tab.User, buildFragmentByTag(Tab.User), fourthTabButton);
                tabs.add(nEntry);
                tabs.add(nsEntry);
                tabs.add(nbEntry);
                tabs.add(nuEntry);
                break;
            case SIMULATION:
                MainTabEntry sEntry = new MainTabEntry(this, Tab.Simulation, buildFragmentByTag(Tab.Simulation), firstTabButton);
                MainTabEntry ssEntry = new MainTabEntry(this, Tab.Stock, buildFragmentByTag(Tab.Stock), secondTabButton);
                MainTabEntry snEntry = new MainTabEntry(this, Tab.News, buildFragmentByTag(Tab.News), thirdTabButton);
                MainTabEntry suEntry = new MainTabEntry(this, Tab.User, buildFragmentByTag(Tab.User), fourthTabButton);

                tabs.add(sEntry);
                tabs.add(ssEntry);
                tabs.add(snEntry);
                tabs.add(suEntry);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab fragments are always added again, so saved fragment state is not restored.
        super.onCreate(null);
        Logger2.info(TAG,"onCreate() start");

        App.getInstance().registerActivity(this);

        // Order matters: initView assigns the buttons that initTabs binds, and the listener must
        // be installed before initContentAndTitle checks a button.
        initView();

        if (AppConstants.APP_TYPE == AppType.NEWS) {
            checkNewsAppActivation();
        }

        //初始化tabs
        initTabs();

        //初始化toast提示退出应用的框
        initBackToast();

        //初始化tab选择事件监听器
        initRadioGroupCheckedListener();

        //数据统计启动
        initStatService();

        //默认显示第一个tab
        currentTab = tabs.get(0).tab;
        // currentTab starts as the first entry and is overridden below only by a recognised
        // notification extra.
        Logger2.debug(TAG,"getIntent() = " + getIntent() + " appType = " + AppConstants.APP_TYPE + " mCurrentTab = " + currentTab);
        //判断是否为通知推送
        String fromKNotification = getIntent().getStringExtra("from");
        Logger2.debug(TAG,"getIntent()_ _fromkNotification = " + fromKNotification);
        // A null extra means an ordinary launch: the splash screen is started on top and the first
        // tab stays selected underneath.
        if (fromKNotification != null) {
            switch (fromKNotification) {
                // Each recognised value picks a start tab that may not exist for the current app
                // type. initContentAndTitle then falls back to the first tab; for example,
                // Tab.Bank in the STOCK app opens Portfolio.
                case "from_newstok_notification"://新股推送
                    Logger2.debug(TAG,"onCreate() _NEWSTOCK_  推送");
                    currentTab = Tab.Stock;
                    break;
                case "from_bank_notification"://银行推送
                    Logger2.debug(TAG,"onCreate() _BANK_  推送");
                    currentTab = Tab.Bank;
                    break;
                case "from_stock_remind_notification"://炒股推送
                    Logger2.debug(TAG,"onCreate() _STOCK_REMIND_  推送");
                    // Uses the per-app default rather than a fixed tab.
                    currentTab = getDefaultTab();
                    break;
                case "from_bankfocus_notification":
                    currentTab = Tab.User;
                    break;
                case "from_illegal_notification"://不合法的通知
                default:
                    // Unknown values, including the explicit illegal marker, are treated like a
                    // normal launch: the splash screen is started and the first tab is kept.
                    Logger2.warn(TAG,"不是银行和新股推送，也不是本地推送");
                    this.startActivity(new Intent(this, SplashActivity.class));
                    break;
            }
        } else {//不是来自通知
            Logger2.debug(TAG,"fromkNotification == null —— 不是来自通知");
            this.startActivity(new Intent(this, SplashActivity.class));
        }
        //初始化正确的内容和tabheader
        initContentAndTitle(currentTab);

        Logger2.info(TAG,"onCreate() end");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger2.info(TAG, "onDestroy()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only KEYCODE_BACK is counted; every other key goes straight to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            backPressCount++;
            // First press shows the hint, starts the timer and returns true to consume the event,
            // so the activity stays open.
            if (backPressCount == 1) {
                backToast.show();
                backTimer.start();
                return true;
            } else if (backPressCount == 2) {
                backToast.cancel();
                this.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only logs: the new intent is neither stored with setIntent nor read, so routing by the
        // "from" extra happens only in onCreate.
        super.onNewIntent(intent);
        Logger2.info(TAG, "onNewIntent()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger2.info(TAG, "onPause()");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger2.info(TAG, "onRestart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.info(TAG, "onResume()");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // State saved here is ignored on recreation, since onCreate passes null to super.onCreate.
        super.onSaveInstanceState(outState);
        Logger2.info(TAG, "onSaveInstanceState");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger2.info(TAG, "onStart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger2.info(TAG, "onStop()");
    }

}
