/*
 * Application subclass that sets up shared services in onCreate and holds process-wide state for
 * the lifecycle tracker: the main activity, its created flag and the list of registered
 * BaseActivity instances. It also owns the background timer. initApp runs its setup in a fixed
 * order: log level, channel and app-name metadata, request and preference stores, user settings,
 * anonymous login, first-launch handling, display metrics, push registration and, last, the
 * lifecycle callbacks. Activities add and remove themselves through registerActivity and
 * unRegisterActivity, and the tracker reads that list to decide when the app has gone to the
 * background. The stored "filter_valid" flag is set to false after 30 minutes there, on low
 * memory, or when MainActivity is destroyed.
 */
package com.selnotix.cwealth;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.selnotix.cwealth.data.AppConstants;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.data.RequestManager;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.data.UserNetService;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.portfolio.quote.RecentViewStore;
import com.selnotix.cwealth.ui.BaseActivity;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.cwealth.util.AppIdentifier;
import com.selnotix.cwealth.util.AppResources;
import com.selnotix.cwealth.util.DeviceUtil;
import com.selnotix.cwealth.util.FileSaveUtil;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.TokenValidator;
import com.selnotix.cwealth.widget.AutoUpdater;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class App extends Application {
	/**
	 * Assigned in initApp, so getInstance returns the running Application once onCreate has run.
	 */
	private static App instance;
	
	public String getChannel() {
		return channel;
	}

	private String channel;
	private String appName;
	MainActivity mainActivity;
	boolean mainActivityCreated = false;

	/**
	 * Insertion-ordered and free of duplicates because registerActivity checks contains first.
	 * ActivityLifecycleTracker reads it when an activity pauses.
	 */
	List<BaseActivity> activities = new ArrayList<BaseActivity>();

    /**
     * Null until the first startTimer; every start assigns a new timer here.
     */
    private CountDownTimer backgroundTimer;

    /**
     * Filled in place by initApp from the default display, so a caller holding the returned object
     * sees the metrics after startup.
     */
    private static final DisplayMetrics displayMetrics = new DisplayMetrics();

	public static DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}
	
	public static App getInstance() {
        if(instance == null) {
        	instance = new App();
        }
        return instance;
    }

	/**
	 * Built at field initialization with this, but registered only at the end of initApp, so no
	 * callback fires before the stores it uses are initialized.
	 */
	private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleTracker(this);

	private void initApp() {
		instance = this;

		String level = "WARN";
		if (level == null) {
			level = "ERROR";
		}
		Logger2.setLevel(level);

        channel = DeviceUtil.getMetaValue(getApplicationContext(), "CHANNEL"); //用来区分渠道
        appName = DeviceUtil.getMetaValue(getApplicationContext(), "APP");
        Logger2.debug("APP", "CHANNEL = "+channel);
        
		Logger2.warn(LOG_PREFIX, "init() loglevel=" + level);

		//volley
		RequestManager.init(this);

        //init identifier and user preferences
        AppIdentifier.getInstance().init(this);
        // Both preference stores must be initialized before UserSettingsManager,
        // anonymousUserCheck and handleFirstLaunch, which read them.
        PreferenceStore.init(this);
        SharedPreferencesHolder.init(this);
        //load and set user settings
        UserSettingsManager.getInstance().init();

        initStatusBar();

		// Runs after the preference stores are ready because it reads the stored token and user
		// name.
		anonymousUserCheck("App");

        //检测第一次打开app
        handleFirstLaunch();

	    WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	    Display dis = wm.getDefaultDisplay();
        dis.getMetrics(App.displayMetrics);

        Logger2.verbose(LOG_PREFIX, "turnOn_MiPush_LogSwitch");

        initMiPush();

        // Registered last so the tracker's callbacks run only after everything above is set up.
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
	}

	/**
	 * Matches this process's pid together with the package name. A secondary process of the same
	 * package carries a different process name, so it returns false.
	 */
	private boolean isMainProcess(){
		ActivityManager manager = ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE));
			List<ActivityManager.RunningAppProcessInfo> appProcesses = manager.getRunningAppProcesses();
		String mainProcessName = this.getPackageName();
		int myPid = android.os.Process.myPid();
		boolean isMainProcess = false;
		for (ActivityManager.RunningAppProcessInfo info : appProcesses) {
			if (info.pid==myPid && mainProcessName.equals(info.processName)) {
				isMainProcess = true;
				break;
			}
		}
		return  isMainProcess;
	}

    private void setupMiPushLogger(){
        Logger2.verbose(LOG_PREFIX, "turnOn_MiPush_LogSwitch");
        com.xiaomi.a.a.c.a logger = new MiPushLogger(this);
		Logger.setLogger(this, logger);
    }

    /**
     * A missing "first_lunch" key counts as a first launch. The recent-view store is then cleared
     * once and the key is committed as false synchronously, so later launches skip this block.
     */
    private void handleFirstLaunch(){
    	Logger2.verbose(LOG_PREFIX, "onActivityCreated -- is first lunch = "+SharedPreferencesHolder.getDevicePreferences().getBoolean("first_lunch",true));
        if(SharedPreferencesHolder.getDevicePreferences().getBoolean("first_lunch",true)){
        	
		    RecentViewStore.getInstance().clear();
        	
            Editor e = SharedPreferencesHolder.getDevicePreferences().edit();
            e.putBoolean("first_lunch", false);
            e.commit();
        }
    }

	final void refreshLocalData() {
		FileSaveUtil.refresh();
	}

	private void initStatusBar(){
		new AutoUpdater(this,
				AppIdentifier.getInstance().getInstallId(),
				AppIdentifier.getInstance().getDeviceId(),
				AppIdentifier.getInstance().getChannelId());
	}


	static final String LOG_PREFIX = "APP";

	/**
	 * Does nothing when no timer has been started yet.
	 */
	final void stopTimer(){
		Logger2.verbose(LOG_PREFIX, "stopTimer");
		if(backgroundTimer != null)
			backgroundTimer.cancel();
	}

	/**
	 * 开始计时，30分钟
	 */
	final void startTimer() {
		Logger2.verbose(LOG_PREFIX, "startTimer");
		// Thirty minutes is 1,800,000 ms with a 1000 ms tick interval; BackgroundTimer ignores
		// ticks and acts only on finish.
		backgroundTimer = new BackgroundTimer(this, TimeUnit.MINUTES.toMillis(30), 1000);
		backgroundTimer.start();
	}



	/**
	 * 将过滤数据标记为失效
	 */
	final void clearFilterValid(){
		// commit writes the flag synchronously before returning.
		Editor e = PreferenceStore.getPreferences().edit();
		e.putBoolean("filter_valid",false);
		e.commit();
	}

	public void initMiPush(){

		// Push registration happens only in the main process, while the push logger is set up in
		// every process.
		if(isMainProcess()){
			MiPushClient.registerPush(this, AppResources.getXiaomiAppId(), AppResources.getHuaweiAppId());
			Logger2.debug(LOG_PREFIX, "initMiPush MIPUSH registerPush app = "+ AppConstants.APP_TYPE + " id = " + AppResources.getXiaomiAppId() + ", key = " + AppResources.getHuaweiAppId());
		}

        setupMiPushLogger();
	}

    @Override
	public void onCreate() {
		super.onCreate();

        initApp();

		Logger2.verbose(LOG_PREFIX, "onCreate() + cache dir = " + getCacheDir());

		Logger2.verbose(LOG_PREFIX, "tnt__　initApp__ App onCreate() end");
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		Logger2.verbose(LOG_PREFIX, "onTerminate");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Logger2.verbose(LOG_PREFIX, "onLowMemory");
		clearFilterValid();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		Logger2.verbose(LOG_PREFIX, "onTrimMemory");
	}

	public enum AppType {
		STOCK("gupiao"),FINANCE("licai"),NEWS("caijing"),STOCKGUIDE("rumen"),SIMULATION("moni");

		private String code;

		AppType(String s) {
			this.code = s;
		}

		public String getCode() {
			return code;
		}
	}

	/**
	 * Maps the "APP" metadata read in initApp to an AppType; for example "stocksimulator" yields
	 * SIMULATION.
	 */
	public AppType getAppType(){
		AppType type = null;
		switch (appName) {
			case "stock":
				type = AppType.STOCK;
				break;
			case "finance":
				type = AppType.FINANCE;
				break;
			case "news":
				type = AppType.NEWS;
				break;
			case "stockguide":
				type = AppType.STOCKGUIDE;
				break;
			case "stocksimulator":
				type = AppType.SIMULATION;
				break;
		}
		Logger2.debug(LOG_PREFIX,"getAppType = "+type.getCode());
		return type;
	}

    /**
     * Adds each activity at most once, then logs the classes in the current list.
     */
    public void registerActivity(BaseActivity a){
    	if (!activities.contains(a)) {
    		activities.add(a);
		}
    	
    	Logger2.verbose(LOG_PREFIX, "registerActivity");
		for (Activity item : activities) {
			Logger2.verbose(LOG_PREFIX, "item " + item.getClass());
		}
    }
    
	public void unRegisterActivity(BaseActivity a) {
		Logger2.verbose(LOG_PREFIX, "unRegisterActivity");
		activities.remove(a);
		for (Activity item : activities) {
			Logger2.verbose(LOG_PREFIX, "item " + item.getClass());
		}
	}

	/**
	 * 匿名用户检测
	 */
	public void anonymousUserCheck(String from){
		Logger2.verbose(LOG_PREFIX,"anonymityUserDo From -- " + from);
		//处理匿名用户登录
		String token = PreferenceStore.getPreferences().getString("user_token", "");
		// The token itself is never logged; only a mask shows whether one exists.
		Logger2.debug(LOG_PREFIX,"anonymityUserDo -- token_From_GlobalSharedPreferences____"+(TextUtils.isEmpty(token) ? "" : "******"));
		// With no token, a stored user name means a returning anonymous user, who is logged in. An
		// empty name triggers registration of a new anonymous user. Both calls pass null.
		if (TokenValidator.isEmpty(token)) {
			String username = PreferenceStore.getPreferences().getString("user_name", "");
			Logger2.debug(LOG_PREFIX, "anonymityUserDo -- username_From_GlobalSharedPreferences____" + username);
			if (username.equals("")){
				//匿名用户注册
				Logger2.debug(LOG_PREFIX,"anonymityUserDo -- anonymityUserRegister");
				UserNetService.registerAnonymousUser(null);
			}else {
				//匿名用户登陆
				Logger2.debug(LOG_PREFIX,"anonymityUserDo -- anonymityUserLogin");
				UserNetService.loginAnonymousUser(null);
			}
		}
	}

}
