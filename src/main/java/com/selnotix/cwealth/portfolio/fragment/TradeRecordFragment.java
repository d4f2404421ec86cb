/*
 * Fragment that draws a trade-record K-line chart for exchange code "sh" with derivative type 11.
 * onCreate fixes these values and makes the Handler. inflateView builds the layout once, binds the
 * chart views and registers a pre-draw listener on the outer frame. setupViews then creates a
 * KLinePVDMgr and a KLineChartPresenter on the inner layout and starts the presenter, using values
 * from both earlier steps.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnotix.cwealth.fragment.BaseFragment;
import com.selnotix.cwealth.portfolio.data.klinedata.KLinePVDMgr;
import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig;
import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig.StockExchangeType;
import com.selnotix.cwealth.portfolio.graphics.view.ChartPresenter;
import com.selnotix.cwealth.portfolio.graphics.view.KLineChartPresenter;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView.ChartType;
import com.selnotix.stock.R;

public class TradeRecordFragment extends BaseFragment {

	int chartWidth, chartHeight;
	static final String TAG = TradeRecordFragment.class
			.getSimpleName();

	KLinePVDMgr dataMgr;

	ChartPresenter chartRenderer;

	String stockKey;

	String exchangeCode;

	int derivativeType;

	private StockExchangeType exchangeConfig;

	private ChartType chartType;

	static int pointLimit = 100;

	private View rootView;

	FrameLayout chartOuter;

	LinearLayout chartLayout;

	Handler handler;

	ImageView bitmapView;

	int pageIndex;// 当前页面index

	private void bindViews(View view) {
		chartOuter = (FrameLayout) view
				.findViewById(R.id.fl_chart_outer);
		chartLayout = (LinearLayout) view
				.findViewById(R.id.ll_chart_layout);
		bitmapView = (ImageView) view
				.findViewById(R.id.iv_bitmap);
		chartOuter.getViewTreeObserver().addOnPreDrawListener(
				new TradeRecordPreDrawListener(this));
	}

	private void initParams() {
		exchangeCode = "sh";
		chartType = ChartType.TRADE_RECORD;

		derivativeType = 11;
		pageIndex = 0;
		// Created in onCreate, which runs on the main thread, so the Handler posts to the main
		// looper.
		handler = new Handler();
		exchangeConfig = KLineConfig
				.parseExchangeType(exchangeCode);
	}

	private void initChart() {
		// The data manager reports to a TradeRecordKLineDrawListener that holds this fragment.
		dataMgr = new KLinePVDMgr(
				new TradeRecordKLineDrawListener(this));
		chartRenderer = new KLineChartPresenter(activity
				.getApplicationContext(), chartLayout, chartType,
				exchangeConfig, chartCallback,
				derivativeType, false, true);
		chartRenderer.start();
	}

	@Override
	protected void setupViews() {
		initChart();
	}

	@SuppressLint("InflateParams")
	@Override
	protected View inflateView(LayoutInflater arg0) {
		// A second call returns the same root without binding again, so only one pre-draw listener
		// is ever added.
		if (rootView != null) {
			return rootView;
		}
		// With no parent given, the root element's layout_* attributes are dropped, and the
		// SuppressLint annotation silences the lint warning about it.
		rootView = arg0.inflate(
				R.layout.fragment_trade_record_chart, null);
		bindViews(rootView);
		return rootView;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
	}

	/**
	 * This field initializer runs at construction, before onCreate, so the listener already exists
	 * when initChart passes it to the presenter.
	 */
	private TradeRecordChartListener chartCallback = new TradeRecordChartListener(
			this);
}
