/*
 * Shows a list of short-term bank products and lets the user reorder it by tapping the rate area
 * in the list header. The list passed to the constructor is kept in its received order. A separate
 * working list is filled from it and handed to the adapter. Each tap advances the sort state,
 * rebuilds and sorts the working list, and swaps the header icon to match. onActivityCreated must
 * run before any tap, because it sets the starting order, builds the adapter and wires the header
 * click; onCreateView only inflates the layout that holds the list.
 */
package com.selnotix.cwealth.fragment;

import android.annotation.SuppressLint;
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

import com.selnotix.cwealth.adapter.ShortTermBankAdapter;
import com.selnotix.cwealth.bean.ShortTermBank;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShortBankFragment extends Fragment implements View.OnClickListener {
    /** Order of the list: as sent, by rate high to low, by rate low to high. */
    enum Order {
        DEFAULT, DESC, ASC
    }

    static final String TAG = ShortBankFragment.class.getSimpleName();
    int state;
    private LinearLayout footerView;
    private LinearLayout headerView;
    private LinearLayout rateLayout;
    private ListView listView;
    private TextView bankNameView;
    private ShortTermBankAdapter adapter;
    /**
     * Source list in its received order; it is never sorted here, so the DEFAULT order can always
     * be rebuilt from it.
     */
    private List<ShortTermBank> dataList;
    /**
     * Working list shown by the adapter; it is refilled from dataList before every sort, so one
     * sort never builds on another.
     */
    List<ShortTermBank> orderList = new ArrayList<ShortTermBank>();
    private ImageView indicatorView;

    /**
     * Current step of the sort cycle; null until onActivityCreated sets it to DEFAULT.
     */
    private Order sortOrder;

    /**
     * Used by the framework when it recreates this fragment; starts with an empty list.
     */
    public ShortBankFragment() {
        this.dataList = new ArrayList<ShortTermBank>();
    }

    /**
     * Holds the caller's list as given.
     */
    public ShortBankFragment(List<ShortTermBank> dataList) {
        this.dataList = dataList;
    }

    /**
     * 展示分类后的数据
     */
    private void sortList(Order order) {
        // Clearing and refilling lets DEFAULT simply show the received order again, and makes DESC
        // and ASC always start from that order. Collections.sort is stable, so items the
        // comparator ranks equal keep their received order.
        orderList.clear();
        orderList.addAll(dataList);
        if (order == Order.DEFAULT) {
            adapter.setBanks(orderList);
        } else if (order == Order.DESC) {
            Collections.sort(orderList, new ShortBankRateDescComparator(this));
            adapter.setBanks(orderList);
        } else if (order == Order.ASC) {
            Collections.sort(orderList, new ShortBankRateAscComparator(this));
            adapter.setBanks(orderList);
        } else {
            Logger2.e(TAG, "Wrong order!!!");
        }
    }

    /**
     * Stores and returns the next order, so three taps starting from DEFAULT give DESC, ASC, then
     * DEFAULT again; a null order is logged and returned unchanged.
     */
    private Order nextOrder() {
        // cycles DEFAULT -> DESC -> ASC -> DEFAULT
        if (sortOrder == Order.DEFAULT) {
            sortOrder = Order.DESC;
        } else if (sortOrder == Order.DESC) {
            sortOrder = Order.ASC;
        } else if (sortOrder == Order.ASC) {
            sortOrder = Order.DEFAULT;
        } else {
            Logger2.e(TAG, "Wrong order!!!");
        }

        return sortOrder;
    }

    /**
     * Picks the header icon from the same order value that sortList just applied, so the icon
     * matches the rows shown; any other value only logs.
     */
    private void updateIndicator(Order order) {
        if (order == Order.DEFAULT) {
            indicatorView.setBackgroundResource(R.drawable.icon_the_default_720);
        } else if (order == Order.DESC) {
            indicatorView.setBackgroundResource(R.drawable.icon_sorting_down_720);
        } else if (order == Order.ASC) {
            indicatorView.setBackgroundResource(R.drawable.icon_sorting_up_720);
        } else {
            Logger2.e(TAG, "Wrong order!!!");
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Resetting here makes a recreated view start unsorted, matching the freshly copied
        // orderList below.
        sortOrder = Order.DEFAULT;

        // The list is found through the activity, which works because by this point the fragment's
        // inflated layout is part of the activity's view tree.
        listView = (ListView) getActivity().findViewById(R.id.lv_short_bank_list);
        // Header and footer are inflated without a parent, which is what the InflateParams
        // suppression covers.
        headerView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.list_header, null);
        footerView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.footer, null);
        bankNameView = (TextView) headerView.findViewById(R.id.tv_list_bank_name);
        // The bank list shows the bank-name column in the header, while the fund and internet
        // lists keep it invisible.
        bankNameView.setVisibility(View.VISIBLE);
        // Header and footer are added before setAdapter, which older ListView versions require.
        // With a header present, item positions passed to the click listener count the header as
        // position 0.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        state = 1;

        orderList.clear();
        orderList.addAll(dataList);
        // The adapter receives orderList itself, the same list that sortList later refills and
        // passes back through setBanks.
        adapter = new ShortTermBankAdapter(getActivity(), orderList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ShortBankItemClickListener(this));

        // Taps on the header's rate area reach onClick, which is the only path that re-sorts the
        // list.
        rateLayout = (LinearLayout) headerView.findViewById(R.id.ll_rate);
        rateLayout.setOnClickListener(this);

        indicatorView = (ImageView) headerView.findViewById(R.id.iv_indicator_up);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_rate:
                // The new order is computed once and used for both the rows and the icon, so the
                // two stay in step.
                Order order = nextOrder();
                Logger2.debug(TAG, "onClick ll_rate order = " + order);
                sortList(order);
                updateIndicator(order);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_short_bank, container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
