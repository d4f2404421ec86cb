/*
 * Shows a list of stocks for one sector, one ranking list or one index up/down list, chosen by the
 * "type" extra read in onCreate. onCreate inflates the list layout into the base activity's
 * content area and fires the first request. Each request builder puts its parameters into a map,
 * has CommonUtils build the URL, and sends a GsonRequest whose response and error listeners are
 * built around this activity. The fields sortOrder, refreshing and type are shared between onClick
 * and the request builders. The refresh button repeats the request with the current order, while
 * the ratio header flips the order, redraws the arrow and requests again.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.selnotix.cwealth.adapter.listitem.PlateDetailAdapter;
import com.selnotix.cwealth.adapter.listitem.PlateDetailsAdapter;
import com.selnotix.cwealth.bean.portfolio.RankRawResult;
import com.selnotix.cwealth.bean.portfolio.RankResult;
import com.selnotix.cwealth.bean.portfolio.StockRawResult;
import com.selnotix.cwealth.bean.portfolio.StockResult;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.ui.BaseActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件: PlateDetailsActivity.java
 * 描述: 热门板块及排行榜的详情界面
 */
public class PlateDetailsActivity extends BaseActivity implements
		OnClickListener {
	static final String TAG = PlateDetailsActivity.class
			.getSimpleName();

	GsonRequest<RankRawResult> rankRequest;
	GsonRequest<StockRawResult> stockRequest;

	RankResult rankResult;
	StockResult stockResult;

	ListView listView;
	PlateDetailsAdapter rankAdapter;
	PlateDetailAdapter plateAdapter;
	private LinearLayout headerLayout, noContentLayout;
	LinearLayout ratioLayout;
	TextView amountText, ratioText;
	private View rootView;
	/**
	 * When true, the request builders animate the title-bar refresh button instead of calling
	 * showLoading; onClick sets it before every refresh or re-sort.
	 */
	boolean refreshing = false;

	/**
	 * uniqKey and rankType are read only for Type.Index_up_down and are sent only by
	 * requestIndexDetailsData.
	 */
	private String uniqKey;//指数id
	private String rankType;//指数类型
	/**
	 * Read from the "stock_id" extra; it is sent as industry_id for sectors and as rank_id for
	 * rank lists.
	 */
	private String plateId;//板块id

	enum Ratio {
		Percent, Value
	};

	public enum Type {
		Plate, Index_up_down, Rank
	}

	enum Order {
		Desc, Asc, Default
	}

	private Ratio ratioMode = Ratio.Percent;
	List<String> sortKeys = new ArrayList<String>();
	/**
	 * Starts as Desc; toggleSortOrder only ever sets Desc or Asc, so the first ratio click always
	 * sends asc.
	 */
	Order sortOrder = Order.Desc;
	int loadCount = 0;
	boolean loaded = false;
	Type type;

	/**
	 * 排序按钮的箭头图标
	 */
	private ImageView sortIndicator;
	
	int pageIndex = 0;
	private Handler mHandler = new Handler();
	/**
	 * Set when the "from" extra equals "from_market"; exitPage then opens
	 * HotIndustryAndRecentlyViewedActivity without animation before finishing.
	 */
	private boolean fromMarket = false;

	/**
	 * Maps "desc" to Desc and "asc" to Asc; any other text gives null, and a null argument throws
	 * NullPointerException.
	 */
	Order getOrder(String order) {
		Order result = null;
		if (order.equals("desc")) {
			result = Order.Desc;
		} else if (order.equals("asc")) {
			result = Order.Asc;
		}
		return result;
	}

	/**
	 * 获取热门板块详情列表数据
	 */
	private void requestPlateDetailsData(Order order) {
		// The first load shows the full loading view, while refreshes and re-sorts only spin the
		// title-bar button.
		if (!this.refreshing) {
			this.showLoading();
		} else {
			startRefreshAnimation();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "industry");
		params.put("type", "detail");
		// The sector list is always sorted by percent; only the direction varies.
		params.put("sort_key", "percent");
		params.put("industry_id", plateId);
		Logger2.info(TAG, "requestPlateDetailsData::mPlateId = " + plateId);
		// Any order other than Desc, including Default, is sent as asc here; e.g. onCreate passes
		// Desc and gets order=desc, and a ratio click from Desc passes Asc and gets order=asc.
		if (order == Order.Desc) {
			params.put("order", "desc");
		} else {
			params.put("order", "asc");
		}
		String url = CommonUtils
				.buildUrl("http://d.quotes.example//stock_list.json.php", params);
		Logger2.info(TAG, "requestPlateDetailsData::url = " + url);
		stockRequest = new GsonRequest<StockRawResult>(url,
				StockRawResult.class, createStockResponseListener(),
				createErrorListener());
		this.sendRequest(stockRequest);
	}

	/**
	 * Only the title reaches the header; the prefix argument changes nothing.
	 */
	void setTitleAndUpdateTime(String title, String prefix) {
		header.setTitle(title);
	}

	/**
	 * 获取排行榜板块详情列表数据
	 */
	private void requestRankDetailsData(Order order) {
		if (!this.refreshing) {
			this.showLoading();
		} else {
			startRefreshAnimation();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "rank");
		params.put("rank_id", plateId);

		params.put("sort_key", "percent");
		Logger2.info(TAG, "requestRankDetailsData::mPlateId = " + plateId);
		// Unlike the sector request, Default adds no order parameter, so the first rank load from
		// onCreate sends no order at all.
		if (order == Order.Desc) {
			params.put("order", "desc");
		} else if (order == Order.Asc) {
			params.put("order", "asc");
		}

		String url = CommonUtils
				.buildUrl("http://d.quotes.example//stock_list.json.php", params);
		Logger2.info(TAG, "requestRankDetailsData::url = " + url);

		rankRequest = new GsonRequest<RankRawResult>(url,
				RankRawResult.class, createRankResponseListener(),
				createErrorListener());
		this.sendRequest(rankRequest);
	}

	/**
	 * 获取大盘指数...的板块详情列表数据
	 */
	private void requestIndexDetailsData(Order order) {
		if (!this.refreshing) {
			this.showLoading();
		} else {
			startRefreshAnimation();
		}
		// Index lists are chosen by type and uniq_key from the intent rather than by plateId, and
		// use their own endpoint while sharing the rank response listener.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "rank");
		params.put("type", rankType);
		params.put("uniq_key", uniqKey);
		Logger2.info(TAG, "requestRankDetailsData::mPlateId = " + plateId);
		if (order == Order.Desc) {
			params.put("order", "desc");
		} else if (order == Order.Asc) {
			params.put("order", "asc");
		}
		String url = CommonUtils
				.buildUrl("http://d.quotes.example//stock_index.json.php", params);
		Logger2.info(TAG, "url = " + url);
		rankRequest = new GsonRequest<RankRawResult>(url,
				RankRawResult.class, createRankResponseListener(),
				createErrorListener());
		this.sendRequest(rankRequest);
	}

	/**
	 * 更新排序按钮图标
	 */
	final void updateSortIcon(Order order) {
		// Desc shows the down arrow; Asc and Default both show the up arrow.
		if (order == Order.Desc) {
			sortIndicator.setBackgroundResource(R.drawable.icon_sorting_down_720);
		} else {
			sortIndicator.setBackgroundResource(R.drawable.icon_sorting_up_720);
		}
	}

	/**
	 * 点击板块返回的数据处理
	 */
	private Response.Listener<StockRawResult> createStockResponseListener() {
		return new PlateStockResponseListener(this);
	}

	/**
	 * 创建排行榜数据返回时的处理回调
	 */
	private Response.Listener<RankRawResult> createRankResponseListener() {
		return new RankResponseListener(this);
	}

	private void startRefreshAnimation() {
		header.getRightButton().start();
	}

	/**
	 * 创建服务器响应错误处理回调
	 */
	@Override
	protected com.android.volley.Response.ErrorListener createErrorListener() {
		return new PlateErrorListener(this);
	}

	final void onEmptyHook() {
	}

	/**
	 * 显示无数据布局
	 */
	protected void showNoContent() {
		// Hides the column header along with the list, so the sort control cannot be clicked while
		// the empty view shows.
		this.noContentLayout.setVisibility(View.VISIBLE);
		this.listView.setVisibility(View.GONE);
		this.headerLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示列表
	 */
	protected void showList() {
		noContentLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		headerLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Every title-bar button routes clicks to onClick, which tells them apart by view id.
	 */
	private void initTitleBar(){
		header.setRightButton2(R.drawable.seach_bt_selector_bg);
		header.getRightButton2().setOnClickListener(this);
		header.setRightButton(R.drawable.icon_refresh_1_720);
		header.getRightButton().setOnClickListener(this);
		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		header.getLeftButton().setOnClickListener(this);
		header.setTitle("");
	}
	/**
	 * 点击后退按钮后执行的方法
	 */
	private void exitPage(){
		if (fromMarket) {
			Intent intent = new Intent(this,HotIndustryAndRecentlyViewedActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}
		finish();
	}
	
	/**
	 * 重新指定排序按钮的排序规则
	 */
	private Order toggleSortOrder(){
		if(sortOrder == Order.Desc){
			sortOrder = Order.Asc;
		}else{
			sortOrder = Order.Desc;
		}
		return sortOrder;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		exitPage();
	}

	
	@Override
	public void onClick(View v) {
		// The double-click guard covers every button here, including back and sort, so a second
		// tap in quick succession is dropped.
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.left_btn:
			this.exitPage();
			break;
		case R.id.right_btn2:
			this.startActivity(new Intent(this, StockSearchActivity.class));
			break;
		// Refresh repeats the current sort order, e.g. after one ratio click it re-requests with
		// Asc.
		case R.id.right_btn: {
			this.refreshing = true;
			if (type == Type.Plate) {
				Logger2.info(TAG, "onClick() __ 刷新  mType = Palte");
				requestPlateDetailsData(this.sortOrder);
			} else if (type == Type.Rank) {
				requestRankDetailsData(this.sortOrder);
			} else if (type == Type.Index_up_down) {
				requestIndexDetailsData(sortOrder);
			}
			break;
		}
		// Flipping the order before the request keeps the arrow, the stored sortOrder and the sent
		// order in step: from Desc a click stores Asc, shows the up arrow and asks for asc.
		case R.id.ll_ratio: {
			refreshing = true;
			Order order = this.toggleSortOrder();
			this.updateSortIcon(order);
			if (type == Type.Plate) {
				requestPlateDetailsData(order);
			} else if (type == Type.Rank) {
				requestRankDetailsData(order);
			} else if (type == Type.Index_up_down) {
				requestIndexDetailsData(order);
			}
			break;
		}
		default:
			break;
		}
	}

	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() must not be null; a missing "stock_id" becomes an empty string, while a
		// missing "type" leaves type null and no request is made below.
		plateId = this.getIntent().getExtras().getString("stock_id", "");
		type = (Type) this.getIntent().getExtras().getSerializable("type");
		if(type == Type.Index_up_down){
			uniqKey = this.getIntent().getExtras().getString("uniq_key");
			rankType = this.getIntent().getExtras().getString("rank_type");
		}
		String from = this.getIntent().getExtras().getString("from");
		if ("from_market".equals(from)) {
			fromMarket = true;
		}
		Logger2.info(TAG, "onCreate::mPlateId = " + plateId);
		this.initTitleBar();
		// Inflated without a parent, then added to the base activity's contentLayout below.
		rootView = getLayoutInflater().inflate(R.layout.activity_plate_details, null);
		listView = (ListView) rootView.findViewById(R.id.lv_plate_detail_list);
		headerLayout = (LinearLayout) rootView.findViewById(R.id.list_header);
		listView.setOnItemClickListener(new PlateItemClickListener(this));
		noContentLayout = (LinearLayout) rootView.findViewById(R.id.no_content);
		// The ratio button, its label, the arrow and the amount label live inside the column
		// header, so they are looked up in headerLayout.
		ratioLayout = (LinearLayout) headerLayout.findViewById(R.id.ll_ratio);
		ratioLayout.setOnClickListener(this);
		ratioText = (TextView) headerLayout.findViewById(R.id.tv_list_ratio);
		//数据排序按钮
		sortIndicator = (ImageView) headerLayout.findViewById(R.id.iv_indicator_up);
		amountText = (TextView) headerLayout.findViewById(R.id.tv_list_amount);
		contentLayout.addView(rootView);
		// Sectors start with Desc, matching sortOrder, while rank and index lists start with
		// Default.
		if(type == Type.Plate){
			requestPlateDetailsData(Order.Desc);
		}else if(type == Type.Rank){
			requestRankDetailsData(Order.Default);
		}else if (type == Type.Index_up_down) {
			requestIndexDetailsData(Order.Default);
		}
		
	}

}
