/*
 * Shows a paged, pull-to-refresh list of either news or notices for one stock, with the mode
 * chosen by the intent's "action" extra. onCreate reads the extras, sets up the title bar and
 * list, shows the loading state and sends the first request. The refresh and load-more listeners
 * and the Volley response and error listeners are each built with this activity and an Action
 * value. Both request methods build the same parameters; only load-more moves the offset. The
 * "action" string both selects the adapter and is sent as the request's action parameter.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.selnotix.cwealth.adapter.listitem.NewsAdapter;
import com.selnotix.cwealth.adapter.listitem.NoticeAdapter;
import com.selnotix.cwealth.bean.portfolio.News;
import com.selnotix.cwealth.bean.portfolio.Notice;
import com.selnotix.cwealth.bean.portfolio.StockDetailsNewsRaw;
import com.selnotix.cwealth.bean.portfolio.StockDetailsNoticeRaw;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.ui.BaseActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.PTRefreshListView;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockDetailNewsOrNoticeListActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = StockDetailNewsOrNoticeListActivity.class.getSimpleName();

    PTRefreshListView listView;

    String stockKey; //股票key
    String action; //动作，新闻或公告

    /**
     * Sent as the "length" parameter, so every request asks for at most ten items.
     */
    int pageSize = 10; //每页大小

    /**
     * Overwritten by each request method, so it refers only to the most recently sent request.
     */
    GsonRequest<?> currentRequest; //当前请求
    NewsAdapter newsAdapter; //适配器
    NoticeAdapter noticeAdapter;

    List<News> newsList = new ArrayList<News>(); //新闻列表
    List<Notice> noticeList = new ArrayList<Notice>(); //公告列表

    private View rootView;

    /**
     * 列表请求的动作：首次加载、下拉刷新、加载更多
     */
    enum Action {
        /**
         * Init is used by onCreate; only More changes the request offset, while the value is also
         * handed to the response and error listeners.
         */
        Init, Pull, More
    }

    /**
     * Builds the news list query from the stock key and this.action, wraps it in a GsonRequest
     * parsed as StockDetailsNewsRaw, and sends it.
     */
    final void requestNewsData(final Action action) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", this.action);
        params.put("type", "list");
        params.put("uniq_key", stockKey);
        //头部刷新位置为0   尾部刷新为当前位置
        String offset = "0";
        // For example, with 20 news items already loaded, More sends offset=20 and length=10,
        // asking for the page after the loaded items; Init and Pull always restart at 0.
        if (action == Action.More) {
            offset = String.valueOf(newsList.size());
        }
        params.put("offset", offset);
        params.put("length", String.valueOf(pageSize));

        // CommonUtils.buildUrl turns the params map into the request address.
        String url = CommonUtils.buildUrl("http://api.stockapp.example//stock_detail.json.php", params);
        Logger2.i(TAG, "requestNewsData--url = " + url);
        currentRequest = new GsonRequest<StockDetailsNewsRaw>(url, StockDetailsNewsRaw.class,
                createNewsResponseListener(action), createErrorListener(action));

        // Cache headers are disabled for both list requests, whereas the focus list enables them.
        currentRequest.setUseCacheHeaders(false);
        sendRequest(currentRequest);
    }

    /**
     * Same query as requestNewsData, but the load-more offset comes from noticeList and the reply
     * is parsed as StockDetailsNoticeRaw.
     */
    final void requestNoticeData(final Action action) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", this.action);
        params.put("type", "list");
        params.put("uniq_key", stockKey);
        String offset = "0";
        if (action == Action.More) {
            offset = String.valueOf(noticeList.size());
        }
        params.put("offset", offset);
        params.put("length", String.valueOf(pageSize));
        String url = CommonUtils.buildUrl("http://api.stockapp.example//stock_detail.json.php", params);
        Logger2.i(TAG, "requestNoticeData--url = " + url);
        currentRequest = new GsonRequest<StockDetailsNoticeRaw>(url, StockDetailsNoticeRaw.class,
                createNoticeResponseListener(action), createErrorListener(action));
        currentRequest.setUseCacheHeaders(false);
        sendRequest(currentRequest);
    }

    /**
     * Requires the intent to carry extras with "stock_key" and "action"; an empty value in either
     * one logs an error and calls finish().
     */
    private void initBaseData() {
        stockKey = getIntent().getExtras().getString("stock_key");
        action = getIntent().getExtras().getString(
                "action");
        Logger2.i(
                TAG,
                "initBaseData::mStockKey = " + stockKey
                        + " mAction = " + action);
        if (TextUtils.isEmpty(stockKey) || TextUtils.isEmpty(action)) {
            Logger2.e(TAG, "stockKey or action is null");
            finish();
        }
    }

    @SuppressLint("InflateParams")
    private void initListView() {
        rootView = getLayoutInflater().inflate(
                R.layout.activity_stock_detail_news_list, null);
        contentLayout.addView(rootView);
        listView = (PTRefreshListView) rootView.findViewById(R.id.lv_news_list);

        // Only "news" and "notice" get an adapter and item-click listener; the refresh and
        // load-more listeners below are attached whatever the action is.
        if (action.equals("news")) {
            newsAdapter = new NewsAdapter(this, newsList);
            listView.setAdapter(newsAdapter);
            listView.setOnItemClickListener(new StockNewsItemClickListener(this));
        } else if (action.equals("notice")) {
            noticeAdapter = new NoticeAdapter(this, noticeList);
            listView.setAdapter(noticeAdapter);
            listView.setOnItemClickListener(new NoticeItemClickListener(this));
        }
        listView.setOnRefreshListener(new NewsRefreshListener(this));
        listView.setOnMoreClickListener(new NewsLoadMoreListener(this));
    }

    private void initTitleBar() {
        header.setLeftButton(R.drawable.title_bar_back_button_bg);
        header.getLeftButton().setOnClickListener(this);
        header.setTitle("");
    }


    private void goBack() {
        finish();
    }

    /**
     * One error listener type serves both modes, and it receives the Action of the failed load.
     */
    protected Response.ErrorListener createErrorListener(Action action) {
        return new StockNewsErrorListener(this, action);
    }

    private Response.Listener<StockDetailsNoticeRaw> createNoticeResponseListener(final Action action) {
        return new StockNoticeResponseListener(this, action);
    }

    private Response.Listener<StockDetailsNewsRaw> createNewsResponseListener(Action action) {
        return new StockNewsResponseListener(this, action);
    }


    @Override
    public void onClick(View v) {
        // left_btn closes the screen, and right_btn2 opens StockSearchActivity.
        switch (v.getId()) {
            case R.id.left_btn:
                goBack();
                break;
            case R.id.right_btn2:
                startActivity(new Intent(this, StockSearchActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initBaseData must run first because initListView and the request dispatch below both
        // read action.
        initBaseData();
        initTitleBar();
        initListView();

        // The loading state is shown before the first request is sent.
        showLoading();

        if (action.equals("news")) {
            requestNewsData(Action.Init);
        } else if (action.equals("notice")) {
            requestNoticeData(Action.Init);
        }

    }

}
