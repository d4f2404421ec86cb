/*
 * Reads the tapped group from rankList and starts RankDetailsActivity for the fragment's index,
 * with that group's rank_type.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.selnotix.cwealth.bean.portfolio.IndexDetailRank;
import com.selnotix.cwealth.portfolio.ui.RankDetailsActivity;
import com.selnotix.cwealth.util.Logger2;

/**
 * 指数详情排名列表的分组点击事件：分组始终展开，点击打开该指数的完整排行（rank_id 10）
 */
class RankGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final IndexDetailBottomFragment fragment;

    RankGroupClickListener(IndexDetailBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // groupPosition comes from the ExpandableListView and must be a valid index into the
        // current rankList.
        IndexDetailRank rank = fragment.rankList.get(groupPosition);
        Logger2.debug(IndexDetailBottomFragment.TAG, "onGroupClick::rank_type = " + rank.rank_type + " uniq_key = " + fragment.indexCode);
        Intent intent = new Intent(fragment.getActivity(), RankDetailsActivity.class);
        // The key is the fragment's index code for every group, unlike the child click, which
        // sends the stock's own key.
        intent.putExtra("uniq_key", fragment.indexCode);
        // Sent as a string, the same for every group; only rank_type differs between groups.
        intent.putExtra("rank_id", "10");
        intent.putExtra("rank_type", rank.rank_type);
        fragment.startActivity(intent);
        // Consumed, so the group does not collapse.
        return true;
    }
}
