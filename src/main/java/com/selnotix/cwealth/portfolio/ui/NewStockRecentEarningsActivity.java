/*
 * Fetches how recently listed new stocks have performed and shows them in a list. onCreate sets
 * the title, inflates the layout and looks up the list, its header and the empty-content panel,
 * then calls requestRankDetailsData. That method starts a rotation on the title's third right
 * button and sends a GsonRequest with op=2. Replies go to RecentEarningsResponseListener and
 * failures to RecentEarningsErrorListener, both built with this activity. showEmptyView and
 * showListView switch between the empty panel and the list with its header. listView, adapter,
 * request and results are package-private, so those listener classes in the same package can reach
 * them.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.selnotix.cwealth.adapter.listitem.NewStockEarningsAdapter;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.portfolio.data.bean.NewStockRecentEarningsRawResult;
import com.selnotix.cwealth.portfolio.data.bean.NewStockRecentEarningsResult;
import com.selnotix.cwealth.ui.BaseActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 近期上市新股表现
 */
public class NewStockRecentEarningsActivity extends BaseActivity implements View.OnClickListener {
	/** 根视图 */
	private View view;
	/** 近期上市新股表现列表 */
	ListView listView;
	/** 新股排行列表适配器 */
	NewStockEarningsAdapter adapter;
	/** 请求近期上市新股表现Response */
	GsonRequest<NewStockRecentEarningsRawResult> request;
	/** 近期上市新股表现结果 */
	List<NewStockRecentEarningsResult> results;
	private int plateId;
	/** 头部 */
	private LinearLayout headerLayout;
	/** 无内容提示 */
	private LinearLayout emptyLayout;
	boolean loaded = false;

	/**
	 * 请求近期上市新股表现数据
	 */
	private void requestRankDetailsData() {
		// The refresh animation starts before the request goes out.
		startRefreshAnimation();
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("op", "2");
		// 获取url
		Logger2.debug("NewStockRecentEarningsActivity", "requestRankDetailsData::mPlateId = " + String.valueOf(plateId));
		String url = CommonUtils.buildUrl("http://api.newstock.example//new_stock.json.php", headerMap);
		Logger2.debug("NewStockRecentEarningsActivity", "url = " + url);
		// Stored in the field, replacing any earlier request object.
		request = new GsonRequest<NewStockRecentEarningsRawResult>(url, NewStockRecentEarningsRawResult.class, createResponseListener(), createErrorListener());
		sendRequest(request); // 通过VOLLEY发送网络请求
	}

	/**
	 * 请求近期上市新股表现返回后的响应监听器
	 */
	private Listener<NewStockRecentEarningsRawResult> createResponseListener() {
		return new RecentEarningsResponseListener(this);
	}

	/**
	 * Overrides BaseActivity's factory, so network errors on this screen use
	 * RecentEarningsErrorListener.
	 */
	@Override
	protected ErrorListener createErrorListener() {
		return new RecentEarningsErrorListener(this);
	}

	/**
	 * 开始刷新动画
	 */
	private void startRefreshAnimation() {
		Animation animation = AnimationUtils.loadAnimation(NewStockRecentEarningsActivity.this, R.anim.refresh_rotate);
		header.getRightButton3().startAnimation(animation);
	}

	/**
	 * 显示无内容提示
	 */
	protected void showEmptyView() {
		// The empty panel and the list with its header are shown opposite each other; showListView
		// reverses each of these three settings.
		emptyLayout.setVisibility(View.VISIBLE); // 显示空白提醒
		listView.setVisibility(View.GONE); // 隐藏列表
		headerLayout.setVisibility(View.GONE); // 隐藏列表头部
	}

	/**
	 * 显示列表
	 */
	protected void showListView() {
		emptyLayout.setVisibility(View.GONE); // 隐藏空白提醒
		listView.setVisibility(View.VISIBLE); // 显示列表
		headerLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		header.getLeftButton().setOnClickListener(this);

		header.setTitle("近期上市新股表现");
	}

	private void close() {
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back goes through super and then close(), the same method the title's back button uses.
		close();
	}

	@Override
	public void onClick(View v) {
		// Unlike the other screens, this check for rapid repeat taps takes no view argument.
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.left_btn:
			close();
			break;
		default:
			break;
		}

	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle();

		// Views are looked up before the layout joins contentLayout, and the request is sent only
		// after everything is attached.
		view = getLayoutInflater().inflate(R.layout.activity_new_stock_recent_earnings, null);

		listView = (ListView) view.findViewById(R.id.lv_new_stock_recent_earnings_list);

		headerLayout = (LinearLayout) view.findViewById(R.id.list_header);
		listView.setOnItemClickListener(new RecentEarningsItemClickListener(this)); // 设置点击响应

		emptyLayout = (LinearLayout) view.findViewById(R.id.no_content);

		contentLayout.addView(view);
		requestRankDetailsData();
	}

}
