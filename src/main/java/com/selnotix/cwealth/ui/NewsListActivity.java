/*
 * News list with pull-to-refresh and a load-more control, filled from the news endpoint in pages
 * of pageSize items. loadNews builds each request, and the response and error listeners receive
 * this activity and the load type. newsItems is the list behind the SimpleAdapter. offset is read
 * only by load-more requests, and nothing in this class advances it. When the screen was opened
 * from a notification, leaving it brings MainActivity forward instead of only closing.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.NewsListRawResult;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.PTRefreshListView;
import com.selnotix.stock.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressLint("InflateParams")
public class NewsListActivity extends BaseActivity implements
		View.OnClickListener {

	private View contentView = null;
	PTRefreshListView listView;
	SimpleAdapter adapter;
	List<Map<String, Object>> newsItems;
	GsonRequest<NewsListRawResult> request;
	int offset = 0;
	int pageSize = 10;

	/**
	 * loadType 2 means load more and starts at offset; any other value, such as 0 on first load,
	 * asks for offset 0. With offset 20 the URL ends "&l=10&offset=20".
	 */
	void loadNews(final int loadType) {
		int loadOffset = 0;
		// 加载更多时从当前偏移开始
		if (loadType == 2) {
			loadOffset = offset;
		}
		String url = "http://d.portal.example//news.json.php?v=2&l=" + pageSize + "&offset="
				+ loadOffset;

		Logger2.logDebug("NewsListActivity", url);

		request = new GsonRequest<NewsListRawResult>(url,
				NewsListRawResult.class,
				new NewsListResponseListener(this, loadType), new NewsListErrorListener(this, loadType));
		request.setUseCacheHeaders(false);
		sendRequest(request);
	}

	private void initTitleBar() {

		header.setTitle("理财资讯");
		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		header.getLeftButton().setOnClickListener(this);
	}

	private boolean fromNotification = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		contentView = getLayoutInflater().inflate(R.layout.activity_news_list,
				null);
		contentLayout.addView(contentView);
		initTitleBar();

		showLoading();

		listView = (PTRefreshListView) contentView
				.findViewById(R.id.pullListView);

		View headerView = getLayoutInflater().inflate(
				R.layout.activity_news_header, null);

		TextView curDate = (TextView) headerView
				.findViewById(R.id.current_time);

		String newsDate = new SimpleDateFormat("yyyy. MM. dd EEEE 今天",
				Locale.getDefault()).format(new Date());

		curDate.setText(newsDate);
		// Passing false keeps the date header from being selectable as a news item.
		listView.addHeaderView(headerView, null, false);

		newsItems = new ArrayList<Map<String, Object>>();

		adapter = new SimpleAdapter(this, newsItems,
				R.layout.list_item_news, new String[] { "title", "source",
						"time", "content" }, new int[] { R.id.title,
						R.id.source, R.id.time, R.id.content });
		listView.setAdapter(adapter);

		// The first load is sent before the list listeners are set; the response arrives
		// asynchronously, so this order is harmless.
		loadNews(0);

		listView.setOnRefreshListener(new NewsListRefreshListener(this));
		listView.setOnMoreClickListener(new NewsListLoadMoreListener(this));
		listView.setOnItemClickListener(new NewsItemClickListener(this));
		// 检查是否是通知push过来的
		if (getIntent().getExtras() != null) {
			// Only the exact extra "from" = "from_notification" marks the launch as coming from a
			// push.
			if ("from_notification".equals(getIntent().getExtras().get("from"))) {
				fromNotification = true;
			}
		}
	}

	private void exitActivity() {
		if (fromNotification) {
			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP brings an existing MainActivity forward and removes the activities above
			// it, so the user lands in the app instead of leaving it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped, so exitActivity can't start MainActivity twice.
		if (CommonUtils.isFastClick(v)) {
			return;
		}

		switch (v.getId()) {
		case R.id.left_btn:
			exitActivity();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// exitActivity has already finished the activity, yet the key still falls through to
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
}
