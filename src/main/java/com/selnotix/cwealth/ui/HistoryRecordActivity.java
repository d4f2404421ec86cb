/*
 * Shows the user's past stock orders in a pull-to-refresh list, loaded from the server 20 at a
 * time. onCreate builds the views, sets an adapter over the records list and requests the first
 * page, then attaches scroll, refresh and load-more listeners. Responses go to a success listener,
 * which is told the load mode, or to an error listener. A stored token found illegal skips the
 * request and calls the token handler instead. The last update time is read from device
 * preferences at start and written back in onStop.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.selnotix.cwealth.bean.business.HistoryRecord;
import com.selnotix.cwealth.bean.business.HistoryRecordData;
import com.selnotix.cwealth.data.ApiParams;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.data.UserNetService;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.TokenValidator;
import com.selnotix.cwealth.widget.PTRefreshListView;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class HistoryRecordActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = HistoryRecordActivity.class.getSimpleName();
    private View contentView;
    private View emptyView;

    PTRefreshListView listView;
    HistoryRecordAdapter adapter;
    View headerView;
    long lastUpdateTime;
    GsonRequest<HistoryRecordData> request;
    /**
     * Kept as a string because it is sent as a request parameter; inside loadRecords, only mode 16
     * resets it to "0".
     */
    String offset = "0";
    List<HistoryRecord> records = new ArrayList<HistoryRecord>();
    List<HistoryRecord> pendingRecords = new ArrayList<HistoryRecord>();

    boolean hasMore = true;

    /**
     * Mode 16 restarts from offset 0. Any other mode sends the current offset, which is "0" at
     * first. Every request asks for a length of 20.
     */
    void loadRecords(final int loadMode) {
        String token = PreferenceStore.getPreferences().getString("user_token", "");

        // With an illegal token no request is sent, so neither listener runs for this call.
        if (TokenValidator.isIllegal(token)) {
            UserNetService.handleTokenIllegal();
        } else {

            // 16 表示刷新，从头加载
            if (loadMode == 16) {
                offset = "0";
            }

            Class<HistoryRecordData> clazz = HistoryRecordData.class;
            Map<String, String> params = CommonUtils.signParams(new ApiParams().put("token", token)
                    .put("action", "past").put("offset", offset).put("length", "20"));
            request = new GsonRequest<HistoryRecordData>(Request.Method.POST,
                    "https://u.finance.example//v2/stock_order.json.php", clazz,
                    null, params, createSuccessListener(loadMode), createErrorListener());
            sendRequest(request);
        }
    }

    private Response.Listener<HistoryRecordData> createSuccessListener(final int loadMode) {
        return new HistoryRecordSuccessListener(this, loadMode);
    }

    private void initViews() {
        initTitleBar();

        // Both contentView and emptyView are added to contentLayout; showContentView and
        // showEmptyView switch which one is visible.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_history_record, null);
        headerView = contentView.findViewById(R.id.history_record_header);

        listView = (PTRefreshListView) contentView.findViewById(R.id.history_record_refresh_lv);
        View header = LayoutInflater.from(this).inflate(R.layout.history_record_list_header, null);
        View fakeHeader = LayoutInflater.from(this).inflate(R.layout.fake_header, null);
        // The fake header is added first, so it sits above the column header in the list.
        listView.addHeaderView(fakeHeader);
        listView.addHeaderView(header);
        listView.setHeaderDividersEnabled(false);
        emptyView = LayoutInflater.from(this).inflate(R.layout.stock_no_history_record, null);
        contentLayout.addView(contentView);
        contentLayout.addView(emptyView);

        // Defaults to 0 when nothing has been saved, and is shown in formatted form right away.
        lastUpdateTime = SharedPreferencesHolder.getDevicePreferences().getLong("history_record_last_update", 0L);
        this.updateLastUpdateTime(lastUpdateTime);
    }

    final void showContentView() {
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    final void showEmptyView() {
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void initData() {
        showLoading();

        adapter = new HistoryRecordAdapter(this, records);
        listView.setAdapter(adapter);
        // Mode 1 is not the refresh code, so the current offset is kept, and that offset is "0" on
        // a new activity.
        loadRecords(1);
    }

    private void bindListeners() {
        listView.setOnMyScrollListener(new HistoryScrollListener(this));
        listView.setOnRefreshListener(new HistoryRefreshListener(this));
        listView.setOnMoreClickListener(new HistoryLoadMoreListener(this));
    }

    private void initTitleBar() {
        header.setTitle("历史记录");
        header.setLeftButton(R.drawable.title_bar_back_button_bg);
        header.getLeftButton().setOnClickListener(this);
    }

    protected Response.ErrorListener createErrorListener() {
        return new HistoryErrorListener(this);
    }

    protected void updateLastUpdateTime(long time) {
        listView.setLastUpdateTime(CommonUtils.formatTime(time));
    }

    @Override
    public void onClick(View v) {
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

        // initViews must run first, because initData and bindListeners both use listView.
        initViews();
        initData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves whatever lastUpdateTime holds when the screen stops, even a value unchanged since
        // start; commit writes synchronously.
        SharedPreferences.Editor editor = SharedPreferencesHolder.getDevicePreferences().edit();
        editor.putLong("history_record_last_update", lastUpdateTime);
        editor.commit();
    }
}
