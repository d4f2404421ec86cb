/*
 * Hosts the new-stock screen, which shows either three header tabs (calendar, new stock list,
 * calculator) or two (list, calculator), with one matching fragment in a frame below. onCreate
 * inflates the layout, reads the cached calendar list and then reads the launch intent to pick the
 * starting tab. Each onResume re-reads the cache, sets the header listener for the tab count,
 * builds three new fragments and shows the one named by currentTab. onNewIntent only updates
 * currentTab, the calculator parameters and the notification flag, which take effect at the
 * following resume. Leaving by the back button or back key opens MainActivity first when a
 * notification launched the screen.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.selnotix.cwealth.bean.portfolio.NewStockStrategyForCalendar;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.portfolio.fragment.NewStockCalculatorFragment;
import com.selnotix.cwealth.portfolio.fragment.NewStockCalendarFragment;
import com.selnotix.cwealth.portfolio.fragment.NewStockListFragment;
import com.selnotix.cwealth.ui.BaseActivity;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.ActivityHeader;
import com.selnotix.stock.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 新股模块的activity(日历、新股、计算器)
 * */
public class NewStockThreeTabActivity extends BaseActivity implements View.OnClickListener {

	private final static String logTag = NewStockThreeTabActivity.class.getSimpleName();

	private View contentView; // 本Activity的整个布局View
	private FrameLayout fragmentContainer; // 用于容纳各Fragment的容器

	private NewStockListFragment listFragment;
	private NewStockCalendarFragment calendarFragment;
	private NewStockCalculatorFragment calculatorFragment;

	/**
	 * Set to true when an intent carries "from" equal to "from_notification" and never reset, so
	 * from then on exit() opens MainActivity before finishing.
	 */
	private boolean fromNotification;
	/**
	 * Calculator inputs from the "mCalcParameters" extra, or null when no intent carried it; they
	 * are given to a new NewStockCalculatorFragment each time initFragment runs.
	 */
	private ArrayList<String> calcParameters;
	/**
	 * Set only by judgeCalendarData(). Once true it stays true until expired cache data is found,
	 * because an empty or null cache leaves it unchanged.
	 */
	private boolean calendarVisible = false; // 新股日历是否可见(判定是否显示3个Tab)
	/**
	 * Must hold one of "calendar", "newStockList" or "calculator". Any other value makes
	 * showTitle and showFragment do nothing. "calendar" also does nothing while calendarVisible
	 * is false.
	 */
	String currentTab = "newStockList" ; 
	/**
	 * Replaced by whatever UserSettingsManager returns on each judgeCalendarData call, including
	 * null; the expiry check may empty it and save it back.
	 */
	private List<NewStockStrategyForCalendar> calendarData = new ArrayList<NewStockStrategyForCalendar>() ; 

	/********************************************************************
	 * Override methods
	 ********************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger2.info(logTag, "onCreate__");
		
		// The fragments are built again on each resume, so saved fragment state is not restored.
		super.onCreate(null);
		// Runs first so that fragmentContainer and contentView exist before any show method checks
		// them.
		initView();
        // Must run before judgeIntent(), because the default tab chosen there depends on
        // calendarVisible.
        judgeCalendarData(); 
		judgeIntent();
	}

	@Override
	protected void onResume() {
		Logger2.info(logTag, "onResume__");

		super.onResume();
		// Re-read on every resume, so cached data that has expired since onCreate drops the
		// calendar tab before the header and fragments are rebuilt.
		judgeCalendarData();	// 是否有日历数据 (主要用来判定是否显示日历Tab)
		// This creates new fragment instances on each resume. It must come before
		// showTitleAndFragment(), which hides and shows these new objects.
		initTitleAndFragment(); // 初始化标题和Fragment
		showTitleAndFragment(); // 显示标题和Fragment
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        // On each finger-down while a view holds focus, the soft keyboard is hidden and the event
        // takes normal dispatch; any other event goes to the window first and falls back to
        // onTouchEvent when the window does not consume it.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null) {
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen = im.isActive();

                if (im != null && isOpen) {
                    im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                return super.dispatchTouchEvent(ev);
            }
        }

        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }

        return onTouchEvent(ev);
    }
    
	@Override
	protected void onNewIntent(Intent intent) {
		Logger2.info(logTag, "onNewIntent()");

		super.onNewIntent(intent);

		// An empty or missing targetTab keeps the tab already selected, unlike judgeIntent, which
		// falls back to a default tab.
		String targetTab = intent.getStringExtra("targetTab");
		if (!TextUtils.isEmpty(targetTab)) {
			currentTab = targetTab ; 
		}

		// Parameters change only when the extra is present, so an intent without it keeps the last
		// calculator inputs.
		if (intent.hasExtra("mCalcParameters")) {
			calcParameters = intent
					.getStringArrayListExtra("mCalcParameters");
		}

		// 如果是通知消息，进入后 返回首页
		Bundle bundle = intent.getExtras();
		// getExtras gives null for an intent without extras, hence the guard before reading
		// "from".
		String strFrom = bundle != null ? bundle.getString("from") : null;
		if (!TextUtils.isEmpty(strFrom)
				&& "from_notification".equals(strFrom)) {
			fromNotification = true;
		}
		
		Logger2.debug(logTag, "Intent = " + intent);
		Logger2.debug(logTag, "onNewIntent()___targetTab = " + targetTab);
		Logger2.debug(logTag, "onNewIntent()___mCurrentTab = " + currentTab) ;
		Logger2.debug(logTag, "onNewIntent()__mReceiveCalcParameters = " + calcParameters);
		Logger2.info(logTag, "onNewIntent()___over_____mCurrentTab = " + currentTab);
	}

	/********************************************************************
	 * private methods
	 ********************************************************************/

	/******************* 以下是 Title 相关的 **********************/
    
	/** 显示标题和Fragment */
	void showTitleAndFragment(){
		Logger2.info(logTag, "showTitleAndFragment()");
    	
		// The header and the fragment are driven by the same currentTab, so a name outside the
		// three known ones leaves both unchanged.
		showTitle(currentTab);
    	showFragment(currentTab);
    }
    
    private void showFragment(String currentTab){
		Logger2.info(logTag, "showFragment(" + currentTab + ")");

    	// The branches differ only in whether "calendar" is accepted; each show method hides the
    	// other two fragments in one transaction.
    	if(calendarVisible){
    		if (("calendar").equals(currentTab)) {
    			showCalendarFragment() ; 
			} else if (("newStockList").equals(currentTab)) {
				showListFragment() ; 
			} else if (("calculator").equals(currentTab)){
    			showCalculatorFragment() ; 
			}
		} else {
			if (("newStockList").equals(currentTab)) {
    			showListFragment() ; 
			} else if (("calculator").equals(currentTab)) {
    			showCalculatorFragment() ; 
				}
		}
    }
    
    /** 初始化TitleBar和Fragment */
    private void initTitleAndFragment(){
    	Logger2.info(logTag, "initTitleAndFragment()");
    	
        // Both steps read calendarVisible, so judgeCalendarData has to run before this call, as it
        // does in onResume.
        initTitle();
        initFragment();
    }

	/** 获取页签，同时显示Tab*/
	private void showTitle(String currentTab) {
		Logger2.info(logTag, "showTitle(" + currentTab + ")");

		// The three labels stay fixed; currentTab only picks the selected tab: calendar gives
		// TAB1, newStockList gives TAB2, calculator gives TAB3.
		if (calendarVisible) {
			Logger2.info(logTag, "showTitle(" + currentTab
					+ ")mCalendarIsVisable = " + calendarVisible + "_3个Tab_");
			if (("calendar").equals(currentTab)) {
				header.showThreeTabs(ActivityHeader.Tab.TAB1, "日历", "新股", "计算器");
			} else if (("newStockList").equals(currentTab)) {
				header.showThreeTabs(ActivityHeader.Tab.TAB2, "日历", "新股", "计算器");
			}else if (("calculator").equals(currentTab)){
				header.showThreeTabs(ActivityHeader.Tab.TAB3, "日历", "新股", "计算器");
			}
		} else {
			// Without the calendar, newStockList selects TAB1 and calculator passes TAB3 to the
			// two-tab header.
			if (("newStockList").equals(currentTab)) {
				header.showTwoTabs(ActivityHeader.Tab.TAB1, "新股", "计算器");
			} else if (("calculator").equals(currentTab)) {
				header.showTwoTabs(ActivityHeader.Tab.TAB3, "新股", "计算器");
			}
		}
	}

	/** 解析Intent*/
	private void judgeIntent() {
		Logger2.info(logTag, "judgeIntent()");
		
		// getIntent holds the intent that started the activity; intents delivered later arrive
		// through onNewIntent instead.
		Intent intent = getIntent();
		
		if (intent != null) {
			String targetTab = intent.getStringExtra("targetTab");
			// With no targetTab, the default depends on the cache: unexpired calendar data opens
			// on "calendar", otherwise on "newStockList".
			if (TextUtils.isEmpty(targetTab)) {
				if (calendarVisible) {
					currentTab = "calendar";
				} else {
					currentTab = "newStockList";
				}
			}else {
				// A supplied targetTab is used as given, without checking it against the three
				// known names.
				currentTab = targetTab ; 
			}
	
			if (intent.hasExtra("mCalcParameters")) {
				calcParameters = intent.getStringArrayListExtra("mCalcParameters");
			}
	
			// 如果是通知消息，进入后 返回首页
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String strFrom = bundle.getString("from");
				if (!TextUtils.isEmpty(strFrom) && "from_notification".equals(strFrom)) {
					fromNotification = true;
					Logger2.info(logTag, "judgeIntent() ____ mIsFromNotification");
				}
	
				Logger2.debug(logTag, "judgeIntent()__ strFrom = " + strFrom);
	            }
	
			Logger2.debug(logTag, "judgeIntent()___ getIntent() = " + intent);
			Logger2.debug(logTag, "judgeIntent()___ targetTab = " + targetTab);
			Logger2.debug(logTag, "judgeIntent()__ mReceiveCalcParameters = "
					+ calcParameters);
			Logger2.debug(logTag, "judgeIntent()__ bundle = " + bundle);
		}
		Logger2.info(logTag, "judgeIntent()___over_____mCurrentTab = " + currentTab);
	}
    
    /** 判断是否使用3Tab */
    private void judgeCalendarData() {
		Logger2.info(logTag, "judgeCalendarData()");

		// Runs on every call, so a cache emptied elsewhere since the last call is picked up here.
		calendarData = UserSettingsManager.getInstance().getNewStockCalendarList(); 
		if (calendarData == null
				|| calendarData.size() == 0)
		{
			Logger2.debug(logTag, "judgeCalendarData()___mNewStockCalendarData =  没有数据" + calendarData);
		}
		else
		{
			Logger2.debug(logTag, "judgeCalendarData()___mNewStockCalendarData = 有数据");
			// For a non-empty list, visibility follows the expiry check, which looks only at the
			// first entry.
			boolean calendarDataIsExpired = judgeCalendarDateIsExpired();
		if (calendarDataIsExpired) {
				Logger2.debug(logTag, "judgeCalendarData()___calendarDataIsExpired_________true_________2个Tab");
			calendarVisible = false; //不显示
		} else {
				Logger2.debug(logTag,
						"judgeCalendarData()___calendarDataIsExpired_________fasle_________3个Tab");
			calendarVisible = true ; // 显示
		}}
		Logger2.info(logTag, "judgeCalendarData()___over_____mCurrentTab = " + currentTab);
	}
	
    
    /**
     * Returns true for an empty list, or when the first entry's date has passed or fails to parse;
     * in those expired cases with data present it also clears the cache.
     */
    @SuppressLint("SimpleDateFormat") 
	private boolean judgeCalendarDateIsExpired() {
		Logger2.info(logTag, "judgeCalendarDateIsExpired()");
		
    	// Starts as true, so an empty list counts as expired without the cache being touched.
    	boolean isExpired = true ; 
    	
    	if (calendarData.size()>0) {
			// Only the first entry's expire_date decides for the whole list; it is parsed as
			// yyyy-MM-dd at local midnight.
			String expireDate = calendarData.get(0).expire_date;
    		Logger2.debug(logTag, "expire_date = " + expireDate) ; 
    		Date nowDate = null ; 
    		Date xianjiaTime = null ; 
    		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd") ; 
    		try {
    			// If parsing fails, xianjiaTime stays null and the data counts as expired.
    			xianjiaTime = dateFormat.parse(expireDate) ; 
			} catch (ParseException e) {
				e.printStackTrace();
			}
    		nowDate = new Date() ; 
    		// Valid only while now is strictly before that midnight, so data expiring on day D
    		// counts as expired from the first moment of day D.
    		if (xianjiaTime != null && nowDate.before(xianjiaTime)) {
    			isExpired = false ; 
			} else {
				isExpired = true ;
				// 清空缓存数据
				calendarData.clear();
				UserSettingsManager.getInstance().setNewStockCalendarList(calendarData);
			}
		}
		
		return isExpired ;
	}
	
	/*******************以下是 Content(Fragment) 相关的 **********************/
	
    /** onCreate()中调用 */
	@SuppressLint("InflateParams") 
   	private void initView() {
		Logger2.info(logTag, "initView()");
       	
		// Inflated with no parent and then attached to contentLayout from BaseActivity; fragments
		// later go into the fl_content frame inside it.
		contentView = getLayoutInflater().inflate(R.layout.activity_new_stock_three_tab, null);
		contentLayout.addView(contentView);  
		// 获取Container
		fragmentContainer = (FrameLayout) contentView.findViewById(R.id.fl_content) ; 
    }
    
   	/** initTitleAndFragment()中调用 */
   	private void initFragment() {
		// Fragments from the previous resume are removed, each in its own transaction, before the
		// fields point to new instances, so the frame never keeps an old copy of a tab.
		Logger2.info(logTag, "initFragment()");

        // 移除上次创建的Fragment
        if (calendarFragment != null && calendarFragment.isAdded()) getSupportFragmentManager().beginTransaction().remove(calendarFragment).commit();
        if (listFragment != null && listFragment.isAdded()) getSupportFragmentManager().beginTransaction().remove(listFragment).commit();
        if (calculatorFragment != null && calculatorFragment.isAdded()) getSupportFragmentManager().beginTransaction().remove(calculatorFragment).commit();
        // New instances start out not added, so the first show call for each one after a resume
        // adds it to fl_content.
        calendarFragment = new NewStockCalendarFragment() ; 
       listFragment = new NewStockListFragment();
       // calcParameters is passed as it stands, which may be null when no intent carried the
       // extra.
       calculatorFragment = new NewStockCalculatorFragment(calcParameters);
    }

   	/** showFragment()中调用 */
    private void showCalculatorFragment(){
		// Nothing happens unless the container exists and is visible.
		if (fragmentContainer != null
				&& fragmentContainer.getVisibility() == View.VISIBLE) {
			
	        // Each fragment is added the first time it is shown after initFragment and only shown
	        // after that, so switching tabs keeps its state until the next resume replaces it.
	        if (!calculatorFragment.isAdded()) { // 先判断是否被add过
	        		getSupportFragmentManager().beginTransaction().hide(listFragment).hide(calendarFragment)
					.add(R.id.fl_content, calculatorFragment).show(calculatorFragment).commit(); // 隐藏当前的fragment，add下一个到Activity中
		        }else {
		        	getSupportFragmentManager().beginTransaction().hide(listFragment).hide(calendarFragment)
					.show(calculatorFragment).commit(); // 隐藏当前的fragment，显示下一个
		}
		}
	 }

    private void showListFragment(){
		if (fragmentContainer != null
				&& fragmentContainer.getVisibility() == View.VISIBLE) {
		        // Same add-once-then-show rule as the calculator, with the calculator and calendar
		        // fragments hidden.
		        if (!listFragment.isAdded()) { // 先判断是否被add过
		        		getSupportFragmentManager().beginTransaction().hide(calculatorFragment).hide(calendarFragment)
					.add(R.id.fl_content, listFragment).show(listFragment).commit(); // 隐藏当前的fragment，add下一个到Activity中
					} else {
		        			getSupportFragmentManager().beginTransaction().hide(calculatorFragment).hide(calendarFragment)
					.show(listFragment).commit(); // 隐藏当前的fragment，显示下一个
		        		}
		        	}
    }

    private void showCalendarFragment(){
    	if (fragmentContainer != null
    			&& fragmentContainer.getVisibility() == View.VISIBLE) {
		        // Same add-once-then-show rule, with the list and calculator fragments hidden.
		        if (!calendarFragment.isAdded()) { // 先判断是否被add过
		        		getSupportFragmentManager().beginTransaction().hide(listFragment).hide(calculatorFragment)
					.add(R.id.fl_content, calendarFragment).show(calendarFragment).commit(); // 隐藏当前的fragment，add下一个到Activity中
		        	} else {
		        		getSupportFragmentManager().beginTransaction().hide(listFragment).hide(calculatorFragment)
					.show(calendarFragment).commit(); // 隐藏当前的fragment，显示下一个
		        		}
    	    	}
    }
   	    
    /** initTitleAndFragment()中调用 */
    private void initTitle() {
		Logger2.info(logTag, "initTitle()");

    	header.setLeftButton(R.drawable.title_bar_back_button_bg);
    	// Taps on the back button reach onClick, which calls exit().
    	header.getLeftButton().setOnClickListener(this);
    	
		// The listener type must match the tab count that showTitle renders, which is 3 when the
		// calendar is visible and 2 otherwise.
		if (calendarVisible) {
			header.setOnCenter3TabChangeListener(new ThreeTabSelectListener(
					this));
		} else {
			header.setOnCenter2TabChangeListener(new TwoTabSelectListener(this));
		}

		Logger2.info(logTag, "initTitle()___over_____mCurrentTab = " + currentTab);
	}
    
    /*******************************************
     * private methods on Event
     *******************************************/
    
	/** 返回时调用 */
	private void exit() {
		Logger2.info(logTag, "exit()");

		// 如果是通知打开的,则返回首页
		if (fromNotification) {
			Logger2.info(logTag, "exit()____mIsFromNotification");
			// CLEAR_TOP brings an existing MainActivity to the front and closes activities above
			// it; the "from" extra tells MainActivity where the user came from.
			Intent backIntent = new Intent(this, MainActivity.class);
			backIntent.putExtra("from",
					"from_newstok_notification");
			backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(backIntent);
		}
		// The activity finishes in both cases, after MainActivity has been started when needed.
		this.finish();
   	}

	/*******************************************
	 * Override & Interface methods
	 *******************************************/
   
    @Override
    public void onClick(View source) {
       	// Taps that CommonUtils.isFastDoubleClick flags for this view are dropped before any
       	// handling.
       	if (CommonUtils.isFastDoubleClick(source))
    		return;
    	
       	switch (source.getId()) {
       	// 返回按钮
       	case R.id.left_btn:
       		exit();
       		break;
       	default:
   				break;
           }
       }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back calls exit(), which finishes the activity. The key still falls through to
			// super, which also handles back.
			exit();
		}
		return super.onKeyDown(keyCode, event);
	}
}
