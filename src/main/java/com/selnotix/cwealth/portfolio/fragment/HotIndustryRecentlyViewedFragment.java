/*
 * Shows a list of plate items in a pull-to-refresh list that has an empty top header, a column
 * header and a footer, plus a floating copy of the column header laid out in the fragment's own
 * view. Tapping the ratio column in either header cycles the local sort order and passes the new
 * order to the registered listener. The fragment does not re-sort anything itself: the owner calls
 * update with the list and order to show, and update builds the adapter on first use, applies the
 * sort icon and refreshes the "last updated" label. The timestamp is written to device preferences
 * in onStop and read back on the first cached update after that.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnotix.cwealth.adapter.listitem.PlateListAdapter;
import com.selnotix.cwealth.bean.portfolio.PlateListItem;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.portfolio.fragment.PortfolioFragment.Order;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.refreshbase.widget.PullToRefreshListView;
import com.selnotix.stock.R;

import java.util.List;

/**
 * 热门行业板块的最近查看列表碎片
 */
public class HotIndustryRecentlyViewedFragment extends Fragment implements View.OnClickListener {
    static final String TAG = HotIndustryRecentlyViewedFragment.class.getSimpleName();

    PullToRefreshListView listView;
    private LinearLayout header;
    private PlateListAdapter adapter;
    private LinearLayout ratioLayout;
    private ImageView indicatorUp;

    // 悬浮头部
    View floatHeader;
    /**
     * Ratio column inside the floating header; it shares the click listener and the view ids with
     * ratioLayout, so onClick handles both the same way.
     */
    private LinearLayout floatRatioLayout;
    private ImageView floatIndicatorUp;

    /**
     * Receives the new order after each ratio tap; when it is null, a tap only changes the local
     * order field.
     */
    OnOrderChangedListener listener;
    /**
     * Number of header views placed ahead of the first data row in the list.
     */
    int headerCount;
    /**
     * Last full list given by a constructor or a non-ws update; ws updates go to the adapter but
     * leave this field unchanged.
     */
    List<PlateListItem> plates;
    Order order = Order.Default;

    /**
     * Milliseconds since the epoch shown in the pull header label; it is 0 when the preference has
     * never been written.
     */
    private long lastUpdateTime;    // 上次更新的时间
    /**
     * True at construction and again after every onStop, so the next update decides where the
     * timestamp comes from.
     */
    private boolean firstLoad = true;

    public HotIndustryRecentlyViewedFragment() {
    }

    /**
     * Non-default constructor: plates and order exist only for an instance built here; an
     * instance recreated from saved state starts without them.
     */
    public HotIndustryRecentlyViewedFragment(List<PlateListItem> plates, Order order) {
        this.plates = plates;
        this.order = order;
    }

    @SuppressLint("InflateParams")
    private void initViews(View contentView, LayoutInflater inflater) {
        listView = (PullToRefreshListView) contentView.findViewById(R.id.lv_recent_list);
        header = (LinearLayout) inflater.inflate(R.layout.portfolio_list_header, null);
        TextView listName = (TextView) header.findViewById(R.id.tv_list_name);
        listName.setText(getResources().getString(R.string.plate_name));

        // 空头部和列表头部
        View fake = inflater.inflate(R.layout.fake_header, null);
        ListView refreshableView = listView.getRefreshableView();
        refreshableView.addHeaderView(fake);
        refreshableView.addHeaderView(header);
        listView.getRefreshableView().setHeaderDividersEnabled(false);
        // Must match the two addHeaderView calls above; change it if headers are added or removed.
        headerCount = 2;

        LinearLayout footer = (LinearLayout) inflater.inflate(R.layout.footer, null);
        refreshableView.addFooterView(footer);

        ratioLayout = (LinearLayout) header.findViewById(R.id.ll_ratio);
        ratioLayout.setOnClickListener(this);
        indicatorUp = (ImageView) header.findViewById(R.id.iv_indicator_up);

        floatHeader = contentView.findViewById(R.id.float_header);
        // The floating header reuses the column header's ids, so the same lookups and the ll_ratio
        // click case work for it.
        listName = (TextView) floatHeader.findViewById(R.id.tv_list_name);
        listName.setText(getResources().getString(R.string.plate_name));
        floatRatioLayout = (LinearLayout) floatHeader.findViewById(R.id.ll_ratio);
        floatRatioLayout.setOnClickListener(this);
        floatIndicatorUp = (ImageView) floatHeader.findViewById(R.id.iv_indicator_up);


        listView.getRefreshableView().setDividerHeight(0);
        floatHeader.setOnClickListener(new FloatHeaderClickListener(this));
    }

    /**
     * Sets both arrows so that the inline header and the floating header always show the same
     * state; any order other than Desc or Asc gets the neutral icon.
     */
    private void updateSortIcon(Order order) {
        if (order == Order.Desc) {
            indicatorUp.setBackgroundResource(R.drawable.icon_sorting_down_720);
            floatIndicatorUp.setBackgroundResource(R.drawable.icon_sorting_down_720);
        } else if (order == Order.Asc) {
            indicatorUp.setBackgroundResource(R.drawable.icon_sorting_up_720);
            floatIndicatorUp.setBackgroundResource(R.drawable.icon_sorting_up_720);
        } else {
            indicatorUp.setBackgroundResource(R.drawable.icon_the_default_720);
            floatIndicatorUp.setBackgroundResource(R.drawable.icon_the_default_720);
        }
    }

    /**
     * Skipped when the pull-to-refresh header has no loading layout.
     */
    private void updateLastUpdatedLabel() {
        if (listView.getHeaderLoadingLayout() != null) {
            listView.getHeaderLoadingLayout().setLastUpdatedLabel(CommonUtils.formatUpdateTime(lastUpdateTime));
        }
    }

    /**
     * Builds the adapter on the current plates and wires the scroll, item-click and refresh
     * listeners, each given this fragment.
     */
    private void initAdapter() {
        Logger2.debug(TAG, "initAdapter");
        adapter = new PlateListAdapter(getActivity(), this.plates);
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setOnScrollListener(new ListScrollListener(this));
        listView.getRefreshableView().setOnItemClickListener(new ListItemClickListener(this));
        listView.setOnRefreshListener(new ListRefreshListener(this));
    }

    /**
     * Cycles Default → Desc → Asc → Default. The icon is not changed here; it changes only when
     * the owner passes the order back through update.
     */
    private Order toggleOrder() {
        if (order == Order.Default) {
            order = Order.Desc;
            return order;
        } else if (order == Order.Desc) {
            order = Order.Asc;
            return order;
        } else {
            order = Order.Default;
            return order;
        }
    }

    public void setOrderListener(OnOrderChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The caller's order replaces any locally toggled one. Timestamp rules: a first update that
     * comes from cache takes the stored time (0 if none), and a first update that does not uses
     * the current time. Later updates use the current time unless they come from cache, in which
     * case the old value is kept. Example: onStop saves T, and on return update(...,
     * fromCache=true) shows T; a following network update shows the current time.
     */
    public void update(List<PlateListItem> plates, Order order, boolean wsData, boolean fromCache) {
        if (!wsData) {
            this.plates = plates;
        }
        this.order = order;

        if (adapter == null) {
            initAdapter();
        }
        this.adapter.setData(plates, wsData);

        updateSortIcon(this.order);

        if (firstLoad) {
            // 首次加载数据，有缓存数据时显示上次的更新时间
            if (fromCache) {
                SharedPreferences preferences = SharedPreferencesHolder.getDevicePreferences();
                lastUpdateTime = preferences.getLong("recently_viewed_last_update", 0);
            } else {
                lastUpdateTime = System.currentTimeMillis();
            }
            firstLoad = false;
        } else {
            // 如果不是从缓存中读出来的则更新上次更新的时间
            if (!fromCache) {
                lastUpdateTime = System.currentTimeMillis();
            }
        }

        updateLastUpdatedLabel();
    }

    public void setRefreshing(boolean show) {
        this.listView.setRefreshing(show);
    }

    @SuppressLint("InflateParams")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (plates != null) {
            initAdapter();
        }
        updateSortIcon(order);
    }

    @Override
    public void onClick(View view) {
        // Only ll_ratio is handled; both headers' ratio layouts carry that id.
        switch (view.getId()) {
            case R.id.ll_ratio:
                // 切换排序方式
                Order newOrder = toggleOrder();
                if (listener != null) {
                    listener.onOrderChanged(newOrder);
                }
                break;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_recently_viewed, null);
        initViews(contentView, inflater);
        return contentView;
    }

    @Override
    public void onStop() {
        super.onStop();
        firstLoad = true;   // 从后台切回来重新从缓存中读
        SharedPreferences preferences = SharedPreferencesHolder.getDevicePreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("recently_viewed_last_update", lastUpdateTime);
        editor.commit();
    }
}
