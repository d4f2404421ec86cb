/*
 * Shows a stock chart in a translucent landscape window, choosing the layout and the presenter
 * from the ChartType passed in the launching Intent. onCreate runs initData, setupWindow and
 * initViews in that order, because the views and the chart are built from the extras read first.
 * Period charts (minute through five-year) get a title row, period tabs and floating titles, plus
 * title updates from StockUpdateManager and a one-off HTTP fetch. Margin and account charts put a
 * fragment in the title area instead. Small listener objects built with this activity feed results
 * back into updateTitleData and the update*Info methods, and back or close ends in exitToDetails.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.selnotix.cwealth.bean.portfolio.StockChartTitleRaw;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.data.RequestManager;
import com.selnotix.cwealth.portfolio.data.klinedata.KLinePVDMgr;
import com.selnotix.cwealth.portfolio.data.klinedata.Mash;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartTextUtils;
import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig;
import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig.StockExchangeType;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView.ChartType;
import com.selnotix.cwealth.portfolio.graphics.widgets.CandleFloatingTitle;
import com.selnotix.cwealth.portfolio.graphics.widgets.MinuteFloatingTitle;
import com.selnotix.cwealth.portfolio.graphics.widgets.TrendChartActivitySlideTabs;
import com.selnotix.cwealth.portfolio.quote.StockUpdateManager;
import com.selnotix.cwealth.portfolio.ui.StockDetailsActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.stock.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Suppresses the lint warning for the layouts inflated with a null root in
 * initMinuteFloatingTitle, initCandleFloatingTitle and initSlideTabs.
 */
@SuppressLint("InflateParams")
public class TrendChartActivity extends FragmentActivity{

	/**
	 * Used as the log tag and as the tag the title request is queued under in RequestManager.
	 */
	static final String 		TAG = TrendChartActivity.class.getSimpleName();

	/**
	 * Parsed from stockMarket at the end of initData and handed to every chart presenter.
	 */
	StockExchangeType 			exchangeType;
	private Context 			appContext;

	/**
	 * Read once from the Intent; it selects the layout weights, the content of the title area and
	 * the presenter class.
	 */
	ChartType 					chartType;

	private ImageView 			closeButton;
	private TextView 			stockTitleView;
	private TextView 			stockValueView;
	private TextView 			volumeView;
	private TextView 			stockTimeView;

	/**
	 * Previous close from the Intent, 0 if the extra is absent; updateTitleData compares the live
	 * price with it to pick the price colour.
	 */
	private float 				yesClosePrice;
	private String 				stockName;
	/**
	 * Selects the info endpoint in fetchStockInfo and, when it is 3, the futures price format; it
	 * is 0 when the extra is missing.
	 */
	int 						derivativeType;
	String 						stockMarket;
	private String 				stockCode;
	/**
	 * Key used for the title, minute and info requests; initData finishes the activity when it is
	 * null.
	 */
	String 						stockKey;
	int statusType;
	String 						updateStartTime;

	int							count = 100;
	boolean 					initDataLoaded = false;
	/** Candles asked for by the current chart type. */
	int							dataLimit;
	/** The chart type whose data is being shown, and whether its minute chart has drawn. */
	ChartType					currentChartType;
	boolean						minuteChartReady = false;

    ViewGroup topBar;
    private LinearLayout titleDataLayout;

	LinearLayout trendChartOuter;
	/**
	 * Chart area size handed to GLRenderer in onResume; both fields stay 0 until they are
	 * assigned.
	 */
	int 						viewWidth;
	int 						viewHeight;

	TrendChartActivitySlideTabs slideTabs;
	CandleFloatingTitle 		candleFloatingTitle;
	MinuteFloatingTitle 		minuteFloatingTitle;

	/**
	 * Built at field initialisation, before onCreate runs, so it already holds this activity when
	 * initChart passes it to the presenter.
	 */
	ActivityChartCallback 		chartCallback = new ActivityChartCallback(this);

	/**
	 * Stays null when chartType falls to the default branch of initChart, which is why onDestroy
	 * checks it.
	 */
	ChartPresenter 				chartPresenter;

	/**
	 * Created in initData on the thread running onCreate, so it posts to that thread's looper.
	 */
	Handler 					handler;
	/**
	 * Creation time in ms, set in initData; onBackPressed measures elapsed time from it.
	 */
	private long 				mStartTime = 0;

	/**
	 * Forwarded unchanged to StockDetailsActivity by exitToDetails.
	 */
	private String 				familyForDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		setupWindow();
		initViews();
		// Only the eight period chart types subscribe to title updates and fetch base info. These
		// are the same types that initViews gives title TextViews for updateTitleData to fill.
		if ((chartType == ChartType.MINUTES)||(chartType == ChartType.FIVEDAYS)||(chartType == ChartType.ONEMONTH)||(chartType == ChartType.THREEMONTH)||(chartType == ChartType.SIXMONTH)||(chartType == ChartType.ONEYEAR)||(chartType == ChartType.TWOYEAR)||(chartType == ChartType.FIVEYEAR)) {
			KLineDataListener listener = new KLineDataListener(this);
			StockUpdateManager.getInstance().setChartTitleListener(listener);
			StockUpdateManager.getInstance().startChartTitleUpdate(stockKey, derivativeType);
			fetchStockInfo(stockKey,derivativeType);
		}
	}

	@Override
	protected void onDestroy() {
		// chartPresenter is null here if initChart returned from its default branch.
		if(chartPresenter != null){
			chartPresenter.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Builds a query of action=current, uniq_key=key and type=base and sends it as a GsonRequest.
	 * The parsed StockChartTitleRaw goes to TitleResponseListener and errors go to
	 * TitleErrorListener.
	 */
	private void fetchStockInfo(String key, int derivativeType){
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "current");
		params.put("uniq_key", key);
		params.put("type","base");

		String url = null;
		// The endpoint follows derivativeType: 0 is stock detail, 4 is index, 3 is fund and 5 is
		// industry.
		if(derivativeType == 0){
			url = CommonUtils.buildUrl("http://data.example//stock_detail.json.php", params);
		} else if(derivativeType == 4){
			url = CommonUtils.buildUrl("http://data.example//stock_index.json.php", params);
		} else if(derivativeType == 3){
			url = CommonUtils.buildUrl("http://data.example//stock_fund.json.php", params);
		} else if(derivativeType == 5){
			url = CommonUtils.buildUrl("http://data.example//industry.json.php", params);
		}

		GsonRequest<StockChartTitleRaw> request = new GsonRequest<StockChartTitleRaw>(url, StockChartTitleRaw.class, createResponseListener(), createErrorListener());
		RequestManager.addRequest(request, TAG);
	}

	private Listener<StockChartTitleRaw> createResponseListener() {
		return new TitleResponseListener(this);
	}

	private ErrorListener createErrorListener() {
		return new TitleErrorListener(this);
	}
	/**
	 * initViews creates only the fragment that matches chartType and leaves the other two null.
	 * Each update*Info method may therefore only be called for its own chart type.
	 */
	private MarginMarketTopFragment marginMarketFragment;
	private AccountTopFragment accountFragment;
	private MarginStockTopFragment marginStockFragment;
	/**
	 * True only for a MARGIN_STOCK chart opened with from set to from_market_margin_stock;
	 * exitToDetails then reopens StockDetailsActivity.
	 */
	private boolean fromMarginStock;
	private void setupWindow(){
		// Format and orientation are set before setContentView runs in initViews.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/**
	 * Reads the launch extras into fields. getExtras() is dereferenced directly, so the Intent
	 * must carry a Bundle.
	 */
	private void initData(){
		Intent intent = getIntent();
		appContext = getApplicationContext();

		stockKey = intent.getExtras().getString("stock_key");
		stockCode = intent.getExtras().getString("stock_code");
		stockName = intent.getExtras().getString("stock_name");
		familyForDetails = intent.getExtras().getString("family_for_details");
		// stockMarket is fixed to "sh" rather than read from the Intent, so exchangeType always
		// comes from that value.
		stockMarket = "sh";
		chartType = (ChartType) (intent.getExtras().getSerializable("ChartType"));
		derivativeType = intent.getIntExtra("DerivativeType", 0);
		statusType = intent.getIntExtra("StatusType", 0);
		yesClosePrice = intent.getExtras().getFloat("yes_close_price");
		String from = intent.getExtras().getString("from");
		if(ChartType.MARGIN_STOCK.equals(chartType) && "from_market_margin_stock".equals(from)){
			fromMarginStock = true;
		}

		handler = new Handler();
		mStartTime = System.currentTimeMillis();

		Logger2.debug(TAG, "initData::mStockCode = " + stockKey +" mChartType = "+chartType);
		if (stockKey == null || stockMarket == null) {
			Logger2.debug(TAG, "param is null");
			finish();
			return;
		}
		exchangeType = KLineConfig.parseExchangeType(stockMarket);
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		setContentView(R.layout.activity_trend_chart);

		titleDataLayout = (LinearLayout)findViewById(R.id.ll_title_data);
		trendChartOuter = (LinearLayout) findViewById(R.id.LayoutTrendChartOuter);
		topBar = (LinearLayout)findViewById(R.id.top_bar_or_indicators);
		LinearLayout.LayoutParams params1 = null;
		LinearLayout.LayoutParams params2 = null;
		if(chartType == ChartType.MINUTES || chartType == ChartType.FIVEDAYS || chartType == ChartType.ONEMONTH || chartType == ChartType.THREEMONTH || chartType == ChartType.SIXMONTH || chartType == ChartType.ONEYEAR || chartType == ChartType.TWOYEAR || chartType == ChartType.FIVEYEAR){
			// For period charts the weights 80, 70 and 550 sum to 700, so the chart gets 550/700
			// (about 79%) and the tab bar gets about 10%.
			params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 80);
			titleDataLayout.setLayoutParams(params1);
			params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 70);
			topBar.setLayoutParams(params1);
			params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 550);
			trendChartOuter.setLayoutParams(params2);
			initTitleViews();
			initSlideTabs();
			initMinuteFloatingTitle();
			initCandleFloatingTitle();
		}else{
			// Margin and account charts give the tab bar weight 0, which leaves it no height. They
			// show a fragment in the title area with its own close listener.
			if(chartType == ChartType.MARGIN_MARKET){
				marginMarketFragment = new MarginMarketTopFragment();
				params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 80);
				titleDataLayout.setLayoutParams(params1);
				params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0);
				topBar.setLayoutParams(params1);
				// Here 80 + 0 + 605 = 685, so the chart gets about 88% of the height left after
				// its 25 px top margin.
				params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 605);
				params2.setMargins(0, 25, 0, 0);
				trendChartOuter.setLayoutParams(params2);
				showMarginMarketFragment();
				closeButton = (ImageView) findViewById(R.id.iv_close);
				closeButton.setOnClickListener(new MarginMarketCloseListener(this));
			}else if(chartType == ChartType.ACCOUNT){
				accountFragment = new AccountTopFragment();
				// Account weights are 118 + 0 + 593 = 711, so the chart gets about 83%.
				params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 118);
				titleDataLayout.setLayoutParams(params1);
				params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0);
				topBar.setLayoutParams(params1);
				params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 593);
				params2.setMargins(0, 5, 0, 0);
				trendChartOuter.setLayoutParams(params2);
				showAccountFragment();
				closeButton = (ImageView) findViewById(R.id.iv_close);
				closeButton.setOnClickListener(new AccountCloseListener(this));
			}else if(chartType == ChartType.MARGIN_STOCK){
				marginStockFragment = new MarginStockTopFragment(stockName, stockCode, derivativeType);
				// Margin stock weights are 96 + 0 + 444 = 540, so the chart gets about 82% and the
				// title about 18%.
				params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 96);
				titleDataLayout.setLayoutParams(params1);
				titleDataLayout.setPadding(10, 0, 0, 0);
				params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0);
				topBar.setLayoutParams(params1);
				params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 444);
				params2.setMargins(0, 5, 0, 0);
				trendChartOuter.setLayoutParams(params2);
				showMarginStockFragment();
				closeButton = (ImageView) findViewById(R.id.iv_close);
				closeButton.setOnClickListener(new MarginStockCloseListener(this));
			}
		}

		// An OnPreDrawListener fires after layout and before drawing, when trendChartOuter has a
		// measured size.
		ViewTreeObserver observer = trendChartOuter.getViewTreeObserver();
		observer.addOnPreDrawListener(new PreDrawListener(this));


		// initChart runs last because the presenter draws into trendChartOuter and, for period
		// charts, checks a tab in slideTabs; both are set up above.
		initChart();
	}

	private void showMarginMarketFragment() {
		// Clears whatever the layout put in the title area, then swaps in the fragment; this is
		// skipped when the fragment is already added.
		if(!marginMarketFragment.isAdded() && marginMarketFragment !=null){
			titleDataLayout.removeAllViews();
			getSupportFragmentManager().beginTransaction().replace(R.id.ll_title_data, marginMarketFragment).commit();
		}
	}

	private void showAccountFragment(){
		if(!accountFragment.isAdded() && accountFragment !=null){
			titleDataLayout.removeAllViews();
			getSupportFragmentManager().beginTransaction().replace(R.id.ll_title_data, accountFragment).commit();
		}
	}

	private void showMarginStockFragment() {
		if(!marginStockFragment.isAdded() && marginStockFragment !=null){
			titleDataLayout.removeAllViews();
			getSupportFragmentManager().beginTransaction().replace(R.id.ll_title_data, marginStockFragment).commit();
		}
	}

	/**
	 * Binds the four title TextViews that updateTitleData fills; the close button here exits
	 * through CloseClickListener.
	 */
	private void initTitleViews() {
		stockTitleView = (TextView)findViewById(R.id.tv_stock_title);
		stockValueView = (TextView)findViewById(R.id.tv_stock_value);
		volumeView = (TextView)findViewById(R.id.tv_volume);
		stockTimeView = (TextView)findViewById(R.id.tv_stock_time);

		closeButton = (ImageView) findViewById(R.id.iv_close);
		closeButton.setOnClickListener(new CloseClickListener(this));

	}

	private void initMinuteFloatingTitle(){
		// Kept in a field without being attached to any parent here; bindViews wires the widget to
		// its inflated tree.
		View v = this.getLayoutInflater().inflate(R.layout.trend_chart_minute_floating_title, null);
		minuteFloatingTitle = (MinuteFloatingTitle)v.findViewById(R.id.ll_minute_floating_title);
		minuteFloatingTitle.bindViews(v);
	}

	private void initCandleFloatingTitle(){
		View v = this.getLayoutInflater().inflate(R.layout.trend_chart_candle_floating_title, null);
		candleFloatingTitle = (CandleFloatingTitle)v.findViewById(R.id.ll_candle_floating_title);
		candleFloatingTitle.bindViews(v);
	}

	private void initSlideTabs(){
		View v = this.getLayoutInflater().inflate(R.layout.trendchart_slide_tabs, null);
		slideTabs = (TrendChartActivitySlideTabs) v.findViewById(R.id.slide_tabs);
		// Eight labels, as many as the period chart types that get this tab bar.
		String[] tabStrings = new String[]{"分时","五日","1个月","3个月","6个月","1年","2年","5年"};
		slideTabs.bindTabs(this, v, tabStrings, false);
		slideTabs.setOnSlideTabCheckedChangeListener(new SlideTabCheckedListener(this));
		// slideTabs, found inside v, is the view added to topBar.
		this.topBar.addView(slideTabs);
	}

	private void initChart() {
		// A KLinePVDMgr reporting to PvdDataListener is made for every chart type, before the
		// presenter.
		klinePVDMgr = new KLinePVDMgr(new PvdDataListener(this));
		// Minutes and five-day views use the minute presenter; the other listed types use the
		// K-line presenter.
		switch (chartType) {
		case MINUTES:
			chartPresenter = new MinuteChartPresenter(getApplicationContext(), trendChartOuter, chartType, exchangeType, 
					derivativeType, chartCallback, true,false);
			break;
		case FIVEDAYS:
			chartPresenter = new MinuteChartPresenter(getApplicationContext(), trendChartOuter, chartType, exchangeType, derivativeType, chartCallback, 
					true,false);
			break;
		case ONEMONTH:
			chartPresenter = new KLineChartPresenter(getApplicationContext(), trendChartOuter, chartType, exchangeType, 
					chartCallback, derivativeType, true,false);
			break;
		case THREEMONTH:
			chartPresenter = new KLineChartPresenter(getApplicationContext(), trendChartOuter, chartType, exchangeType, 
					chartCallback, derivativeType, true,false);
			break;
		case SIXMONTH:
		case ONEYEAR:
		case TWOYEAR:
		case FIVEYEAR:
			chartPresenter = new KLineChartPresenter(getApplicationContext(), trendChartOuter, chartType, exchangeType, 
					chartCallback, derivativeType, true,false);
			break;
		case MARGIN_MARKET:
			chartPresenter = new KLineChartPresenter(getApplicationContext(), trendChartOuter, chartType, exchangeType, 
					chartCallback, derivativeType, true,false);
			break;
		case ACCOUNT:
			chartPresenter = new KLineChartPresenter(getApplicationContext(), trendChartOuter, chartType, exchangeType, 
					chartCallback, derivativeType, true,false);
			break;
		case MARGIN_STOCK:
			chartPresenter = new KLineChartPresenter(getApplicationContext(), trendChartOuter, chartType, exchangeType, 
					chartCallback, derivativeType, true,false);
			break;
		default:
			// Any other type leaves chartPresenter null and skips both init and tab selection.
			return;
		}
		
		chartPresenter.init();

		// slideTabs exists only for the period types, so a tab is checked only for them; the tab
		// is chosen by the chart type's code.
		if (chartType == ChartType.MINUTES || chartType == ChartType.FIVEDAYS || chartType == ChartType.ONEMONTH || chartType == ChartType.THREEMONTH || chartType == ChartType.SIXMONTH || chartType == ChartType.ONEYEAR || chartType == ChartType.TWOYEAR || chartType == ChartType.FIVEYEAR) {
			slideTabs.checkTab(chartType.getCode());
		}
	}

	/**
	 * Trend updates go to the listener registered here; updateStartTime is passed as it currently
	 * stands.
	 */
	final void subscribeData(){
		TrendDataListener listener = new TrendDataListener(this);
		StockUpdateManager.getInstance().setMinuteUpdateListener(listener);
		StockUpdateManager.getInstance().startMinuteUpdate(stockKey, updateStartTime, chartType);
	}

	KLinePVDMgr klinePVDMgr;
	final MashCallback mashCallback = new MashCallback(this);

	/**
	 * Stops the title and live updates in StockUpdateManager and reopens StockDetailsActivity for
	 * the same security only when fromMarginStock is true. It finishes in every case.
	 */
	public void exitToDetails(){
		StockUpdateManager.getInstance().cancelTitleUpdate();
		StockUpdateManager.getInstance().cancelLiveUpdate();
		Logger2.info(TAG, "tnt__ stockdetails__ from TrendChartActivity"+ " uniq_key = "+stockKey+ " type = "+derivativeType+ " code = "+stockCode +" name = "+ stockName+" family = "+familyForDetails);
		if(fromMarginStock){
			// The extra keys used here are uniq_key, code_for_details and name_for_details, not
			// the stock_* keys read in initData.
			Intent intent = new Intent(this, StockDetailsActivity.class);
			intent.putExtra("uniq_key", stockKey);
			intent.putExtra("DerivativeType", derivativeType);
			intent.putExtra("code_for_details", stockCode);
			intent.putExtra("name_for_details", stockName);
			intent.putExtra("family_for_details", familyForDetails);
			intent.putExtra("from", "from_market_margin_stock");
			startActivity(intent);
		}
		finish();
	}

	/**
	 * Fills the title row from a title response. The title TextViews exist only for period charts,
	 * so this must not be called for other types.
	 */
	protected void updateTitleData(StockChartTitleRaw stockTitleRaw){
		stockTitleView.setText(stockTitleRaw.data.name);
		if(derivativeType == 3){
			stockValueView.setText(NumberFormatter.formatFuturesPrice(stockTitleRaw.data.price));
		}else{
			stockValueView.setText(NumberFormatter.formatPrice(stockTitleRaw.data.price));
		}
		// Price colour is set against yesterday's close. With yesClosePrice 10.00, a price of
		// 10.25 gets up_color, 10.00 gets dark_gray and 9.80 gets down_color; exact float equality
		// decides the grey case.
		if ( stockTitleRaw.data.price > yesClosePrice) {
			stockValueView.setTextColor(getResources().getColor(R.color.up_color));
		} else if (stockTitleRaw.data.price == yesClosePrice) {
			stockValueView.setTextColor(getResources().getColor(R.color.dark_gray));
		} else {
			stockValueView.setTextColor(getResources().getColor(R.color.down_color));
		}
		// Volume is always formatted as exchange type A, whatever exchangeType holds, and shown as
		// the number followed by its unit.
		Pair<String,String> pair = ChartTextUtils.formatAmountWithUnit(StockExchangeType.A,derivativeType, stockTitleRaw.data.volume);
		volumeView.setText(pair.first+pair.second);

		stockTimeView.setText(stockTitleRaw.data.time);
	}

	int tradeHandlerCounter = 0;

	/**
	 * Valid only for ACCOUNT charts, where accountFragment exists. It shows the date, the close
	 * with its unit, the change ratio as a percent and the ma5 average price.
	 */
	public void updateAccountInfo(Mash mash){
		Pair<String,String> pair = ChartTextUtils.formatValueWithUnit(mash.kline.close);
		accountFragment.refreshData(NumberFormatter.formatDate(mash.date), pair.first + pair.second, 
				NumberFormatter.formatPercent(mash.kline.netChangeRatio),NumberFormatter.formatPrice(mash.ma5.avgPrice));
	}

	/**
	 * Valid only for MARGIN_MARKET charts; it does the same as updateAccountInfo without the
	 * average price.
	 */
	public void updateMarginMarketInfo(Mash mash){
		Pair<String,String> pair = ChartTextUtils.formatValueWithUnit(mash.kline.close);
		marginMarketFragment.refreshData(NumberFormatter.formatDate(mash.date), pair.first + pair.second, 
				NumberFormatter.formatPercent(mash.kline.netChangeRatio));
	}

	/**
	 * Valid only for MARGIN_STOCK charts. It copies the financing fields out of mash.kline and
	 * passes them, with the name and code from the Intent, in refreshData's argument order.
	 */
	public void updateMarginStockInfo(Mash mash){
		Logger2.info(TAG, "aMash = "+mash);
		Logger2.info(TAG, "tnt__ changetype __  66666");
		String name = stockName;
		String code = stockCode;
		long date = mash.date;
		long margin = mash.kline.balance_of_financing;
		float ratio_for_margin = mash.kline.updown_percent_for_financing_balance;
		float shares = mash.kline.close_price;
		float ratio_for_shares = mash.kline.updown_percent_for_price;
		long purchases = mash.kline.purchases;
		long payments = mash.kline.payments;
		float ratio_for_balance_of_margin = mash.kline.balance_of_current_market_value;
		Logger2.info(TAG, "date = "+date+", margin = "+margin+", ratio_for_margin = "+ratio_for_margin+", shares = "+shares+", ratio_for_shares = "+ratio_for_shares+", purchases = "+purchases+", payments = "+payments+",ratio_for_balance_of_margin = "+ratio_for_balance_of_margin);
		marginStockFragment.refreshData(name,code,date,margin, ratio_for_margin, shares, ratio_for_shares, purchases, payments, ratio_for_balance_of_margin);
	}

	@Override
	public void onBackPressed() {
		// If back comes within the first second (0 < duration < 1000 ms), the calling thread
		// sleeps for as long as has already passed. For example, 400 ms after creation it sleeps
		// 400 ms, so the exit happens about 800 ms in.
		long duration = System.currentTimeMillis()-mStartTime;
		if(duration<1000 && duration >0){
			try {
				Thread.sleep(duration);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// exitToDetails already calls finish(); super.onBackPressed runs after it.
		exitToDetails();
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Passes the chart area size to GLRenderer on every resume; both values are 0 until
		// viewWidth and viewHeight are assigned.
		GLRenderer.setDynamicWindowSize(viewWidth,viewHeight);
	}
}
