/*
 * Shows the day's stock focus list as a paged pull-to-refresh list that switches between a loading
 * pane, an error pane and the list itself. onCreate sets the title, inflates the layout and calls
 * initData, which shows the loading pane, binds the adapter to focusList, sends the first request
 * with load type 0 and then attaches the refresh, load-more and item listeners. requestFocusData
 * continues from listOffset only for load type 2. handleError chooses between the retry pane and
 * the list based on hasData. lastUpdateTime is read from device preferences in onResume and
 * written back in onStop under "stock_focus_last_update".
 */
package com.selnotix.cwealth.portfolio.ui;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.selnotix.cwealth.adapter.listitem.MarketFocusAdapter;
import com.selnotix.cwealth.bean.portfolio.StockFocusForMarket;
import com.selnotix.cwealth.bean.portfolio.StockFocusListRawResult;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.ui.BaseActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.PTRefreshListView;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StockFocusListActivity extends BaseActivity implements
        View.OnClickListener {

    static final String TAG = StockFocusListActivity.class.getSimpleName();

    /**
     * loadingLayout and errorLayout come from the inflated layout; the show methods keep just one
     * of the list, loading and error panes visible.
     */
    private View rootView, loadingLayout, errorLayout;
    private ImageView loadingImageView;
    private TextView retryTextView;

    ArrayList<StockFocusForMarket> focusList = new ArrayList<StockFocusForMarket>();
    MarketFocusAdapter focusAdapter;

    /**
     * Read here only by requestFocusData, and only for load type 2.
     */
    int listOffset = 0;
    int pageSize = 10;

    /**
     * Millisecond timestamp that is loaded in onResume, shown in the list header and saved in
     * onStop.
     */
    long lastUpdateTime;

    PTRefreshListView listView;

    GsonRequest<StockFocusListRawResult> currentRequest;


    /**
     * False until set, so a failure before any data is shown brings up the error pane rather than
     * the list.
     */
    boolean hasData;

    /**
     * With listOffset 20, load type 2 sends offset=20 and l=10; types 0 and any other value send
     * offset=0 and l=10.
     */
    void requestFocusData(final int loadType) {
        Map<String, String> params = new HashMap<String, String>();
        // load type 2 continues from the current offset, others start at 0
        params.put("offset", loadType == 2 ? String.valueOf(listOffset) : "0");
        params.put("l", String.valueOf(pageSize));
        String url = CommonUtils.buildUrl("http://api.stockapp.example//stock_focus.json.php", params);
        Logger2.v(TAG, "Response url" + url);
        currentRequest = new GsonRequest<StockFocusListRawResult>(url, StockFocusListRawResult.class,
                new FocusResponseListener(this, loadType), new FocusErrorListener(this, loadType));

        // Cache headers are enabled here, unlike the stock news and notice list requests.
        currentRequest.setUseCacheHeaders(true);
        sendRequest(currentRequest);
    }

    /**
     * With no data yet, the list and loading panes are hidden and the retry text is wired to
     * resend the failed request; with data, the list stays visible.
     */
    final void handleError(Request<?> request) {
        if (!hasData) {
            listView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            retryTextView.setVisibility(View.VISIBLE);
            retryTextView
                    .setOnClickListener(new FocusRetryClickListener(this, request));
        } else {
            showListView();
        }

    }

    @SuppressLint("InflateParams")
    private void initView() {

        rootView = getLayoutInflater().inflate(
                R.layout.activity_pt_refresh_load_more_list, null);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        errorLayout = rootView.findViewById(R.id.error_layout);
        loadingImageView = (ImageView) loadingLayout.findViewById(R.id.loadingImageView);
        retryTextView = (TextView) errorLayout.findViewById(R.id.load_againTextView);
        listView = (PTRefreshListView) rootView
                .findViewById(R.id.pullListView);
        listView.setDividerHeight(0);
        // Six times the platform scroll friction makes flings stop sooner.
        listView.setFriction(ViewConfiguration.getScrollFriction() * 6);
        contentLayout.addView(rootView);
    }

    private void initTitleBar() {
        header.setTitle("个股今日关注");
        header.setLeftButton(R.drawable.title_bar_back_button_bg);
        header.getLeftButton().setOnClickListener(this);

    }

    /**
     * Starts the rotating loading animation, which showContentView clears.
     */
    final void showLoadingView() {
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);

        Animation rotateAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.loading_rotate);
        loadingImageView.startAnimation(rotateAnimation);
    }


    final void showContentView() {
        listView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingImageView.clearAnimation();
    }

    /**
     * Shows the list like showContentView but leaves any loading animation running on the
     * now-hidden image.
     */
    final void showListView() {
        listView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * CommonUtils.formatTime converts the stored milliseconds into the header's last-update text.
     */
    protected void updateLastUpdateTime(long timeMillis) {
        listView.setLastUpdateTime(CommonUtils.formatTime(timeMillis));
    }

    /**
     * The adapter is bound to focusList before the first request goes out, and the loading pane
     * stays up until some other code switches panes.
     */
    protected void initData() {
        showLoadingView();
        focusAdapter = new MarketFocusAdapter(this, focusList);
        focusAdapter.enableRecommendChart();
        listView.setAdapter(focusAdapter);
        requestFocusData(0);

        listView.setOnRefreshListener(new FocusRefreshListener(this));
        listView.setOnMoreClickListener(new FocusLoadMoreListener(this));
        listView.setOnItemClickListener(new FocusItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by CommonUtils.isFastClick are ignored.
        if (CommonUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar();
        initView();
        initData();
    }

    @Override
    public void onResume() {
        Logger2.i(TAG, "------onResume-----------");
        super.onResume();
        // Defaults to 0 when no time has been saved yet.
        lastUpdateTime = SharedPreferencesHolder.getDevicePreferences().getLong(
                "stock_focus_last_update", 0);
        updateLastUpdateTime(lastUpdateTime);
        // Hands focusList to the adapter again on each resume.
        focusAdapter.setFocusList(focusList);
    }

    @Override
    public void onStop() {
        super.onStop();
        // commit() writes the preference synchronously before onStop returns.
        SharedPreferences.Editor editor = SharedPreferencesHolder.getDevicePreferences().edit();
        editor.putLong("stock_focus_last_update", lastUpdateTime);
        editor.commit();
    }

}
