/*
 * Shows ranking groups in an expandable list that is found in the activity's view hierarchy rather
 * than in the fragment's own inflated view. onActivityCreated finds the list, sets it up and binds
 * the adapter with any initial data. update replaces the data and expands every group, and
 * onResume pushes the current list to the adapter again. Child and group clicks go through
 * listener objects built with this fragment.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnotix.cwealth.adapter.listitem.IndexDetailRankAdapter;
import com.selnotix.cwealth.bean.portfolio.IndexDetailRank;
import com.selnotix.cwealth.widget.CFExpandableListView;
import com.selnotix.stock.R;

import java.util.List;

/**
 * 指数详情界面的排名列表碎片
 */
public class IndexDetailBottomFragment extends Fragment {
    static final String TAG = IndexDetailBottomFragment.class.getSimpleName();

    private IndexDetailRankAdapter adapter;
    private CFExpandableListView expandableList;

    List<IndexDetailRank> rankList;

    String indexCode;

    /**
     * Delegates with nulls, so no data is shown until update supplies it.
     */
    public IndexDetailBottomFragment() {
        this(null, null);
    }

    /**
     * Non-default constructor: rankList and indexCode exist only for an instance built here; an
     * instance recreated from saved state starts without them.
     */
    public IndexDetailBottomFragment(List<IndexDetailRank> rankList, String indexCode) {
        this.rankList = rankList;
        this.indexCode = indexCode;
    }

    private void initList() {
        adapter = new IndexDetailRankAdapter(getActivity(), rankList);
        expandableList.setAdapter(adapter);

        // 子项点击
        RankChildClickCallback childClickCallback = new RankChildClickCallback(this);
        adapter.setChildClickCallback(childClickCallback);
        expandableList.setOnChildClickListener(new RankChildClickListener(this));

        // 分组点击
        expandableList.setOnGroupClickListener(new RankGroupClickListener(this));
    }

    /**
     * Needs the adapter created in onActivityCreated. After new data, each group is expanded; for
     * example, 3 groups expand indices 0, 1 and 2.
     */
    public void update(List<IndexDetailRank> rankList, String indexCode) {
        this.rankList = rankList;
        this.indexCode = indexCode;

        this.adapter.setData(this.rankList);
        // 全部展开
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableList.expandGroup(i);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Looked up through the activity, so el_rank_list must already be in the activity's
        // hierarchy when this runs.
        expandableList = (CFExpandableListView) getActivity().findViewById(R.id.el_rank_list);
        expandableList.setFocusable(false); // 禁止ExpandableListView获取焦点
        expandableList.init();

        initList();

        if (rankList != null) {
            adapter.setData(rankList);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_index_detail_bottom_part, null);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the stored list on every resume, including null when none was given.
        adapter.setData(rankList);
    }
}
