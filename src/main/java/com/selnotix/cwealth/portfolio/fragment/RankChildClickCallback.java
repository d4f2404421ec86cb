/*
 * Maps the tapped row back to its data by taking rankList at the group index, then that group's
 * list at the child index. It then starts StockDetailsActivity with the stock's key, code, name
 * and family. The positions must be valid for the current rankList, or get throws.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.content.Intent;

import com.selnotix.cwealth.bean.portfolio.IndexDetailRank;
import com.selnotix.cwealth.bean.portfolio.Stock;
import com.selnotix.cwealth.portfolio.ui.StockDetailsActivity;
import com.selnotix.cwealth.util.Logger2;

/**
 * 指数详情排名列表中股票行的点击回调：打开该股票的详情
 */
public class RankChildClickCallback {
    final IndexDetailBottomFragment fragment;

    RankChildClickCallback(IndexDetailBottomFragment fragment) {
        this.fragment = fragment;
    }

    public void onChildClick(int groupPosition, int childPosition) {
        IndexDetailRank rank = fragment.rankList.get(groupPosition);
        Stock stock = rank.list.get(childPosition);
        Logger2.debug(IndexDetailBottomFragment.TAG, "onChildClick::uniq_key = " + stock.uniq_key + " index = " + fragment.indexCode);
        Intent intent = new Intent(fragment.getActivity(), StockDetailsActivity.class);
        intent.putExtra("uniq_key", stock.uniq_key);
        // Always 0 here. StockClickHelper and StockFocusItemClickListener instead derive this
        // value from prd_type.
        intent.putExtra("DerivativeType", 0);
        intent.putExtra("code_for_details", stock.code);
        intent.putExtra("name_for_details", stock.name);
        intent.putExtra("family_for_details", stock.family);
        fragment.startActivity(intent);
    }
}
