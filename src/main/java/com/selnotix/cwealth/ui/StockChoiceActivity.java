/*
 * Screen for picking a stock or fund by search. onCreate inflates the layout into BaseActivity's
 * content area, builds the adapter over stockList and attaches the listeners. searchStocks builds
 * a search URL from the from value and the keyword, then sends a GsonRequest whose result and
 * error go to StockChoiceResponseListener and StockChoiceErrorListener. The views and the list are
 * package-private, so the helper classes created here can reach them.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.business.StockChoice;
import com.selnotix.cwealth.bean.business.StockChoiceData;
import com.selnotix.cwealth.data.ApiParams;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.List;

public class StockChoiceActivity extends BaseActivity implements View.OnClickListener {
	static final String TAG = StockChoiceActivity.class.getSimpleName();

	private LinearLayout searchLayout;
	private View contentView;
	EditText searchInput;
	ImageView clearButton;
	ListView stockListView;
	LinearLayout notFoundLayout;

	String lastSearchKeyword;
	/**
	 * Set to "trade" in initAdapter and sent as a query parameter with every search; it stays null
	 * until onCreate has run.
	 */
	private String from;

	StockChoiceAdapter adapter;
	List<StockChoiceData> stockList = new ArrayList<StockChoiceData>();

	private GsonRequest<StockChoice> searchRequest;

	/**
	 * Each call builds a new request and overwrites searchRequest with it, and the keyword goes
	 * into ApiParams exactly as given.
	 */
	void searchStocks(String keyword) {
		String url = CommonUtils.buildUrl("http://d.finance-app.example//stock_search.json.php",
				new ApiParams().put("from", from).put("keyword", keyword));
		searchRequest = new GsonRequest<StockChoice>(url, StockChoice.class, createSuccessListener(), createErrorListener4());
		sendRequest(searchRequest);
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		initTitleBar();

		// The layout is inflated with a null parent, which the InflateParams suppression covers,
		// and is then attached to contentLayout from BaseActivity.
		contentView = LayoutInflater.from(this).inflate(R.layout.activity_stock_choice, null);
		searchLayout = (LinearLayout) contentView.findViewById(R.id.stock_choice_search_ll);
		searchInput = (EditText) contentView.findViewById(R.id.stock_choice_search_et);
		clearButton = (ImageView) contentView.findViewById(R.id.stock_choice_clear_iv);
		stockListView = (ListView) contentView.findViewById(R.id.stock_choice_stock_list_lv);
		notFoundLayout = (LinearLayout) contentView.findViewById(R.id.stock_choice_not_found_ll);

		contentLayout.addView(contentView);
	}

	private void initTitleBar() {
		header.setTitle("选择股票/基金");
		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		header.getLeftButton().setOnClickListener(this);
	}

	private void initAdapter() {
		adapter = new StockChoiceAdapter(this, stockList);
		stockListView.setAdapter(adapter);
		from = "trade";
	}

	private void bindListeners() {
		searchLayout.setOnClickListener(this);
		searchInput.addTextChangedListener(new StockChoiceTextWatcher(this));
		stockListView.setOnItemClickListener(new StockChoiceItemClickListener(this));
		clearButton.setOnClickListener(this);
	}

	private void finishActivity() {
		this.finish();
	}

	private Response.Listener<StockChoice> createSuccessListener() {
		return new StockChoiceResponseListener(this);
	}

	private Response.ErrorListener createErrorListener4() {
		return new StockChoiceErrorListener(this);
	}

	@Override
	public void onClick(View aView) {
		// left_btn is the title bar back button wired in initTitleBar. The clear icon empties the
		// input with setText(null), which fires the text watcher like any other edit.
		switch (aView.getId()) {
			case R.id.left_btn:
				finishActivity();
				break;
			case R.id.stock_choice_clear_iv:
				searchInput.setText(null);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger2.info(TAG, "onCreate start");

		// initViews must run first, because initAdapter and bindListeners use the views it looks
		// up.
		initViews();
		initAdapter();
		bindListeners();
	}

	/**
	 * From here on, each lifecycle override only calls the superclass and then logs under TAG.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger2.info(TAG, "onDestroy start");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finishActivity();
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger2.info(TAG, "onPause start");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger2.info(TAG, "onResume start");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger2.info(TAG, "onStart start");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger2.info(TAG, "onStop start");
	}
}
