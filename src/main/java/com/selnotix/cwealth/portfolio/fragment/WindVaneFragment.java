/*
 * Fragment showing one K-line chart for exchange code "sh", either ACCOUNT or MARGIN_MARKET.
 * Tapping the chart opens TrendChartActivity for the same type. onCreate reads the chart type,
 * derivative type and stock key from the arguments. inflateView builds and binds the layout once
 * and sets the title. setupViews loads an ACCOUNT chart at once. A MARGIN_MARKET chart waits for
 * the first time the user sees the fragment, signalled either by setUserVisibleHint after the
 * views exist or by setupViews when the hint came earlier.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnotix.cwealth.fragment.BaseFragment;
import com.selnotix.cwealth.portfolio.data.klinedata.KLinePVDMgr;
import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig;
import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig.StockExchangeType;
import com.selnotix.cwealth.portfolio.graphics.view.ChartPresenter;
import com.selnotix.cwealth.portfolio.graphics.view.KLineChartPresenter;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartActivity;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView.ChartType;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

public class WindVaneFragment extends BaseFragment implements View.OnClickListener {

	static final String TAG = WindVaneFragment.class.getSimpleName();

	private View rootView;

	private TextView titleView;

	private ChartType chartType;

	int derivativeType;

	private StockExchangeType exchangeConfig;

	String exchangeCode;
	FrameLayout chartOuter;
	LinearLayout chartLayout;
	ImageView bitmapView;

	// KLine
	KLinePVDMgr dataMgr;
	ChartPresenter chartRenderer;
	int chartWidth, chartHeight;
	Handler handler;
	int pageIndex;
	String stockKey;
	static int pointLimit = 100;
	/**
	 * Never reset, since onHidden is empty, so it keeps rising with each later visit and the load
	 * step is passed only once per instance.
	 */
	private int visibleCount = 0;

	private void bindViews(View view) {
		chartOuter = (FrameLayout) view
				.findViewById(R.id.fl_chart_outer);
		chartOuter.setOnClickListener(this);
		chartLayout = (LinearLayout) view
				.findViewById(R.id.ll_chart_layout);
		bitmapView = (ImageView) view
				.findViewById(R.id.iv_bitmap);
		titleView = (TextView) view
				.findViewById(R.id.tv_chart_name);
		// A type other than the two listed leaves the title as the layout sets it.
		switch (chartType) {
		case MARGIN_MARKET:
			titleView.setText(getResources().getString(
					R.string.margin_market));
			break;
		case ACCOUNT:
			titleView.setText(getResources().getString(
					R.string.account_market));
			break;
		default:
			break;
		}
		// The pre-draw listener holds this fragment and is added once, because bindViews runs only
		// on the first inflation.
		chartOuter.getViewTreeObserver().addOnPreDrawListener(
				new WindVanePreDrawListener(this));
	}

	private WindVaneChartListener chartCallback = new WindVaneChartListener(
			this);

	/**
	 * Last value given to setUserVisibleHint. setupViews reads it to replay a visibility change
	 * that arrived before the views existed.
	 */
	private boolean visible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			visible = true;
			onVisible();
		} else {
			visible = false;
			onHidden();
		}
	}

	/**
	 * Counts visible transitions once the views exist. The margin chart loads only on the first
	 * one; later ones do nothing.
	 */
	private void onVisible() {
		// chartOuter is null until bindViews has run, so an early hint is not counted here.
		// setupViews makes the call again later.
		if (chartOuter == null) {
			return;
		}
		visibleCount++;
		if (visibleCount == 1) {
			loadMarginChartIfNeeded();
		}
	}

	private void loadMarginChartIfNeeded() {
		// An ACCOUNT chart is loaded by setupViews instead, so only MARGIN_MARKET is loaded here.
		if (chartType == ChartType.MARGIN_MARKET) {
			loadChart();
		}
	}

	private void onHidden() {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readArguments();
	}

	private void readArguments() {
		Bundle bundle = getArguments();
		// The exchange is always "sh", whatever the arguments hold.
		exchangeCode = "sh";
		stockKey = (bundle != null ? bundle.getString("stock_key") : null);
		// Without arguments, the defaults are no stock key, ACCOUNT and derivative type 7. With a
		// bundle, a missing ChartType gives null, and the switch in bindViews then throws
		// NullPointerException.
		chartType = (bundle != null ? (ChartType) bundle
				.getSerializable("ChartType") : ChartType.ACCOUNT);
		// A bundle without a DerivativeType entry yields null, and unboxing it to int throws
		// NullPointerException.
		derivativeType = (bundle != null ? (Integer) bundle
				.getSerializable("DerivativeType") : 7);
		pageIndex = 0;
		handler = new Handler();
		exchangeConfig = KLineConfig
				.parseExchangeType(exchangeCode);
		Logger2.info(TAG, "initParams::" + "mChartType = "
				+ chartType + " mDerivativeType = "
				+ derivativeType);
	}

	private void loadChart() {
		// A disabled frame takes no clicks, so TrendChartActivity cannot be opened from it while
		// the chart loads.
		chartOuter.setEnabled(false);
		dataMgr = new KLinePVDMgr(new WindVaneKLineDrawListener(this));
		// Both cases make the same call with this fragment's chartType. Any other type returns
		// before a presenter is started.
		switch (chartType) {
		case MARGIN_MARKET:
			chartRenderer = new KLineChartPresenter(activity
					.getApplicationContext(), chartLayout,
					chartType, exchangeConfig,
					chartCallback, derivativeType, false, true);
			break;
		case ACCOUNT:
			chartRenderer = new KLineChartPresenter(activity
					.getApplicationContext(), chartLayout,
					chartType, exchangeConfig,
					chartCallback, derivativeType, false, true);
			break;
		default:
			return;
		}
		chartRenderer.start();
	}

	@Override
	protected View inflateView(LayoutInflater layoutInflater) {

		if (rootView != null) {
			return rootView;
		}
		// Passing containerView as parent without attaching keeps the layout params the XML gives
		// the root element.
		rootView = layoutInflater.inflate(
				R.layout.fragment_wind_vane, containerView,
				false);
		bindViews(rootView);
		return rootView;
	}

	@Override
	protected void setupViews() {
		// An ACCOUNT chart loads as soon as the views are set up, whether or not the fragment is
		// visible.
		if (chartType == ChartType.ACCOUNT) {
			loadChart();
		}
		// Replays a visible hint that came before the views existed, so onVisible can count it and
		// load the margin chart.
		if (visible) {
			onVisible();
		}
	}

	@Override
	public void onClick(View v) {
		Logger2.info(TAG, "onClick::" + "v = " + v + " v.id = "
				+ v.getId());
		// A quick second tap on the same view is dropped.
		if (CommonUtils.isFastDoubleClick(v)) {
			return;
		}

		switch (v.getId()) {
		case R.id.fl_chart_outer:
			// Both branches open TrendChartActivity with stock key "000000" and the current chart
			// type. Any other type opens nothing.
			switch (chartType) {
			case MARGIN_MARKET:
				Intent intent = new Intent(activity,
						TrendChartActivity.class);
				intent.putExtra("stock_key",
						"000000");
				intent.putExtra("ChartType",
						ChartType.MARGIN_MARKET);
				startActivity(intent);
				break;
			case ACCOUNT:
				Intent mintent = new Intent(activity,
						TrendChartActivity.class);
				mintent.putExtra("stock_key",
						"000000");
				mintent.putExtra("ChartType", ChartType.ACCOUNT);
				startActivity(mintent);
				break;
			}
			break;
		}
	}
}
