/*
 * Each click builds a fresh RankChildClickCallback that holds only the fragment, so nothing
 * carries over from one click to the next.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 指数详情排名列表的子项点击事件，交给与适配器相同的回调处理
 */
class RankChildClickListener implements ExpandableListView.OnChildClickListener {
    final IndexDetailBottomFragment fragment;

    RankChildClickListener(IndexDetailBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        new RankChildClickCallback(fragment).onChildClick(groupPosition, childPosition);
        // True marks the click as handled.
        return true;
    }
}
