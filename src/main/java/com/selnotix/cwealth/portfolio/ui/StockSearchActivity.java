/*
 * Runs a stock and fund search screen with an input box, a server result list, a recent-items list
 * and a no-result message. The show and hide methods set all four areas together. onCreate loads
 * the layout, wires the views, builds the clear-history dialog and fills the recent list. doSearch
 * sends a Volley GsonRequest whose outcome goes to SearchResponseListener or
 * StockSearchErrorListener, each built with this activity. Recent items come from
 * RecentSearchStore and are copied into the list that recentAdapter displays. The two clicked
 * positions start at -1; any other value makes onResume refresh the matching adapter.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.selnotix.cwealth.adapter.listitem.SearchResultAdapter;
import com.selnotix.cwealth.bean.portfolio.SearchResult;
import com.selnotix.cwealth.bean.portfolio.SearchResultRaw;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.data.RequestManager;
import com.selnotix.cwealth.portfolio.quote.RecentSearchStore;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class StockSearchActivity extends Activity implements View.OnClickListener {

	final static String TAG = StockSearchActivity.class.getSimpleName();

	EditText searchInput;
	private LinearLayout editLayout;

	ImageView clearButton;
	private TextView cancelButton;
	private TextView listHeader;
	private TextView historyFooter;
	ListView searchListView;
	private ListView recentListView;
	private TextView noResultView;
	List<SearchResult> searchResults;
	/**
	 * This is the list recentAdapter was constructed with. handleHistoryShow refills it in place
	 * from tempRecentResults.
	 */
	List<SearchResult> recentResults;
	/**
	 * Holds the list loaded from RecentSearchStore in initRecentView. Every refill of
	 * recentResults copies from it.
	 */
	private List<SearchResult> tempRecentResults;

	SearchResultAdapter searchAdapter;
	SearchResultAdapter recentAdapter;

	String keyword;

	/**
	 * Read from the is_from_market intent extra, defaulting to false. When true, doSearch adds
	 * from=industry to the query.
	 */
	private boolean isFromMarket;

	/**
	 * A value of -1 means no click has been recorded. onResume treats any other value as a signal
	 * to refresh that list's adapter.
	 */
	int currentClickedPosition;
	int recentClickedPosition;

	Dialog clearDialog;
	View clearDialogView;
	private TextView noButton;
	private TextView yesButton;

	/**
	 * Builds the query from the keyword, a fixed v=1 and an optional from=industry, then queues
	 * the request. The results arrive later through the listeners. The keyword parameter shadows
	 * the field of the same name, and this method does not update the field.
	 */
	final void doSearch(String keyword) {
		Logger2.info(TAG, "doSearch()");

		Map<String, String> params = new HashMap<String, String>();
		params.put("keyword", keyword);
		params.put("v", "1");
		if (isFromMarket) {
			params.put("from", "industry");
		}
		String url = CommonUtils.buildUrl("http://d.search-service.example//stock_search.json.php", params);
		Logger2.info(TAG, "doSearch::url = " + url);

		GsonRequest<SearchResultRaw> request = new GsonRequest<SearchResultRaw>(url, SearchResultRaw.class, createSearchResponseListener(), createErrorListener());

		request.setUseCacheHeaders(false);
		// Requests are queued under TAG, the class's simple name, so every search from this screen
		// shares one tag.
		RequestManager.addRequest(request, TAG);
	}

	private void initClearDialog() {

		// create() builds a dialog with no content. The inflated clearDialogView and its yes and
		// no buttons are kept in fields, and this method does not set them as the dialog's
		// content.
		clearDialog = new AlertDialog.Builder(this).create();
		clearDialogView = getLayoutInflater().inflate(R.layout.dialog_stock_search_clear, null);
		
		noButton = (TextView)clearDialogView.findViewById(R.id.btn_no);
		yesButton = (TextView)clearDialogView.findViewById(R.id.btn_yes);
		
		noButton.setOnClickListener(new ClearDialogNoListener(this));
		yesButton.setOnClickListener(new ClearDialogYesListener(this));
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		Logger2.info(TAG, "initView()");
		clearButton = (ImageView) findViewById(R.id.clear);// 删除输入框按钮
		searchInput = (EditText) findViewById(R.id.et_search_keyword);// 输入框
		cancelButton = (TextView) findViewById(R.id.tv_cancle);// 取消按钮
		editLayout = (LinearLayout) findViewById(R.id.ll_edit);

		listHeader = (TextView) findViewById(R.id.list_header); // 标题
		
		// The footer is inflated with no parent because it is attached to recentListView as a
		// footer, not placed in the activity layout.
		historyFooter = (TextView) getLayoutInflater().inflate(R.layout.list_footer_stock_search_history_list, null);
		
		searchListView = (ListView) findViewById(R.id.lv_search_list);
		recentListView = (ListView) findViewById(R.id.lv_recent_list);

		noResultView = (TextView) findViewById(R.id.ll_no_result);

		clearButton.setOnClickListener(new ClearButtonListener(this));
		searchInput.addTextChangedListener(new SearchKeywordWatcher(this));
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchInput.setOnFocusChangeListener(new SearchFocusChangeListener(this));
		cancelButton.setOnClickListener(this);

	}

	private void initRecentView() { // 最近点击过的股票或指数的listview
		recentResults = new ArrayList<SearchResult>();
		// Items are copied one by one into a new ArrayList, so recentResults is a separate list
		// object that holds the same item references.
		tempRecentResults = RecentSearchStore.getInstance().loadItems();
		for (int i = 0; i < tempRecentResults.size(); i++) {
			recentResults.add(tempRecentResults.get(i));
		}

		recentAdapter = new SearchResultAdapter(this, recentResults);

		// The footer is added before setAdapter, which older Android versions require for ListView
		// footers.
		recentListView.addFooterView(historyFooter);
		recentListView.setAdapter(recentAdapter);
		recentAdapter.setListener(new RecentItemDeleteListener(this));
		recentListView.setOnItemClickListener(new RecentItemClickListener(this));

		// With stored history the recent list is shown. With none, every area stays hidden.
		if ((recentResults != null) && (recentResults.size() > 0)) {
			Logger2.debug(TAG, "tnt__ templog__ mRecentData = " + recentResults.get(0));
			showRecentHistory();
		} else {
			hideAllViews();
		}
	}

	private Response.Listener<SearchResultRaw> createSearchResponseListener() {
		Logger2.info(TAG, "searchResponseListener()");
		return new SearchResponseListener(this);
	}

	/**
	 * 显示有结果的搜索结果列表
	 */
	final void showSearchResults() {
		listHeader.setText("相关股票基金");
		listHeader.setVisibility(View.VISIBLE);
		searchListView.setVisibility(View.VISIBLE);
		recentListView.setVisibility(View.GONE);
		noResultView.setVisibility(View.GONE);
	}

	/**
	 * 显示“没有搜索到”的TextView
	 */
	final void showNoResult() {
		listHeader.setVisibility(View.GONE);
		searchListView.setVisibility(View.GONE);
		recentListView.setVisibility(View.GONE);
		noResultView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏所有视图
	 */
	final void hideAllViews() {
		listHeader.setVisibility(View.GONE);
		searchListView.setVisibility(View.GONE);
		recentListView.setVisibility(View.GONE);
		noResultView.setVisibility(View.GONE);
	}

	/**
	 * 显示最近的查询记录
	 */
	private void showRecentHistory() {
		listHeader.setText("以下为历史查询记录");
		listHeader.setVisibility(View.VISIBLE);
		searchListView.setVisibility(View.GONE);
		recentListView.setVisibility(View.VISIBLE);
		noResultView.setVisibility(View.GONE);
		// Refreshes the rows because handleHistoryShow may have just refilled recentResults.
		recentAdapter.notifyDataSetChanged();
	}

	/**
	 * Clears recentResults and refills it from tempRecentResults, keeping the same list object
	 * recentAdapter holds, then chooses a view by size. Example: three stored items give three
	 * rows under the history header, and zero items hide everything.
	 */
	public void handleHistoryShow() {
		for (int i = 0; i < tempRecentResults.size(); i++) {
			Logger2.debug(TAG, "handleHistoryShow mTempRecentData = " + tempRecentResults.get(i).uniq_key);
		}

		recentResults.clear();
		for (int i = 0; i < tempRecentResults.size(); i++) {
			recentResults.add(tempRecentResults.get(i));
		}

		for (int i = 0; i < recentResults.size(); i++) {
			Logger2.debug(TAG, "handleHistoryShow mRecentData = " + recentResults.get(i).uniq_key);
		}

		if (recentResults.size() > 0) {
			showRecentHistory();
		} else {
			hideAllViews();
		}

	}

	protected Response.ErrorListener createErrorListener() {
		return new StockSearchErrorListener(this);
	}

	/**
	 * On ACTION_DOWN while the search input has focus, a touch outside its bounds clears the focus
	 * and hides the soft keyboard. The event still continues to normal dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) { // 未拦截前
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Logger2.verbose(TAG, "tnt__ touchu__ " + "ACTION_DOWN");
			View v = getCurrentFocus();
			if (v == searchInput) {
				Logger2.verbose(TAG, "tnt__ touchu__ " + "v == mEditLayout");
				int[] l = { 0, 0 };
				v.getLocationInWindow(l);
				// The left edge moves left by the width difference between editLayout and the
				// input. Example: an input at x=100 with width 300 in a 360-wide layout gives
				// left=40 and right=340. The comparisons are strict, so points exactly on an edge
				// count as outside.
				int left = l[0] - (editLayout.getWidth() - searchInput
						.getWidth());
				int right = left + v.getWidth();
				int top = l[1];
				int bottom = top + v.getHeight();
				if ((event.getX() > left && event.getX() < right)
						&& (event.getY() > top && event.getY() < bottom)) {
					// 保留点击EditText的事件
					Logger2.verbose(TAG, "tnt__ touchu__ " + "是点击区域");
				} else {
					Logger2.verbose(TAG, "tnt__ touchu__ " + "不是点击区域");
					// 收起软键盘，失去焦点
					v.clearFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}
			}
			return super.dispatchTouchEvent(event);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(event)) {
			return true;
		}
		return onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		// A click that CommonUtils.isFastDoubleClick reports as too quick is ignored entirely.
		if (CommonUtils.isFastDoubleClick()) { // 快速点击
			return;
		}
		switch (v.getId()) {
		case R.id.tv_cancle:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger2.info(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		// This must run before the init calls below, which look up views in this layout.
		// initRecentView also needs recentListView, historyFooter and listHeader from initView.
		setContentView(R.layout.stock_search_activity);

		Intent intent = getIntent();
		isFromMarket = intent.getBooleanExtra("is_from_market", false);

		// Resetting both positions to -1 makes onResume skip its adapter refreshes until a click
		// is recorded.
		currentClickedPosition = -1;
		recentClickedPosition = -1;

		// 初始化view
		initView();
		// 初始化删除历史查询记录对话框
		initClearDialog();
		// 初始化历史查询记录列表
		initRecentView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// clearDialog exists once onCreate has run initClearDialog. cancel dismisses it if it is
		// still showing.
		clearDialog.cancel();
	}

	@Override
	protected void onResume() {
		Logger2.info(TAG, "onResume()");
		super.onResume();

		Logger2.info(TAG, "onResume()__ mCurrentClickedPosition" + currentClickedPosition + "___ RecentCurrentPosition" + recentClickedPosition);
		if (tempRecentResults != null) {
			for (int i = 0; i < tempRecentResults.size(); i++) {
				Logger2.info(TAG, "mTempRecentData __ uniq_key = " + tempRecentResults.get(i).uniq_key);
			}
		}
		if (recentResults != null) {
			for (int i = 0; i < recentResults.size(); i++) {
				Logger2.info(TAG, "mRecentData __ uniq_key = " + recentResults.get(i).uniq_key);
			}
		}
		if (searchResults != null) {
			for (int i = 0; i < searchResults.size(); i++) {
				Logger2.info(TAG, "mData __ uniq_key = " + searchResults.get(i).uniq_key);
			}
		}

		// Each adapter is refreshed only if its list recorded a click. For example,
		// recentClickedPosition 2 refreshes recentAdapter, while -1 leaves it alone.
		if (currentClickedPosition != -1) {
			searchAdapter.notifyDataSetChanged();
		}
		if (recentClickedPosition != -1) {
			recentAdapter.notifyDataSetChanged();
		}
	}

}
