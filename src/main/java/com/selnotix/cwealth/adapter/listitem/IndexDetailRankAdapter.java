/*
 * Drives an ExpandableListView of IndexDetailRank groups, and each group's children are the Stock
 * entries of its list. setData swaps the groups and redraws. A null group list shows nothing, and
 * a null stock list leaves its group empty. Child rows show name, price and change, colored by the
 * change's sign. A click is forwarded to the optional RankChildClickCallback as group and child
 * positions, so the receiver must look the stock up again in the current data.
 */
package com.selnotix.cwealth.adapter.listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.portfolio.IndexDetailRank;
import com.selnotix.cwealth.bean.portfolio.Stock;
import com.selnotix.cwealth.portfolio.fragment.RankChildClickCallback;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.stock.R;

import java.util.List;

/**
 * 指数详情页的成分股排行：每个分组是一个排行（涨幅榜、跌幅榜……），子项是排行中的股票
 */
public class IndexDetailRankAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private List<IndexDetailRank> rankList;
    /**
     * Optional: it is null until setChildClickCallback runs, and clicks are ignored until then.
     */
    private RankChildClickCallback childClickCallback;

    public IndexDetailRankAdapter(Context context, List<IndexDetailRank> rankList) {
        this.context = context;
        this.rankList = rankList;
    }

    public void setData(List<IndexDetailRank> rankList) {
        this.rankList = rankList;
        notifyDataSetChanged();
    }

    public void setChildClickCallback(RankChildClickCallback childClickCallback) {
        this.childClickCallback = childClickCallback;
    }

    @Override
    public int getGroupCount() {
        return rankList != null ? rankList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only reached for groups below getGroupCount, so rankList is non-null here.
        IndexDetailRank rank = rankList.get(groupPosition);
        return rank.list != null ? rank.list.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return rankList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return rankList.get(groupPosition).list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Unique only within a group; with hasStableIds false, the list view does not rely on
        // them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_index_rank_group, null);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_title);
        titleView.setText(rankList.get(groupPosition).rank_name);
        return convertView;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_index_rank_child, null);
        }
        Stock stock = rankList.get(groupPosition).list.get(childPosition);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
        TextView priceView = (TextView) convertView.findViewById(R.id.tv_price);
        TextView percentView = (TextView) convertView.findViewById(R.id.tv_percent);
        nameView.setText(stock.name);
        priceView.setText(NumberFormatter.formatPrice(Float.valueOf(stock.price)));
        percentView.setText(NumberFormatter.formatChange(stock.updown_percent) + "%");
        // One color covers both price and change and comes from the change's sign; zero counts as
        // up.
        int color = context.getResources().getColor(stock.updown_percent >= 0 ? R.color.up_color : R.color.down_color);
        priceView.setTextColor(color);
        percentView.setTextColor(color);
        // A new listener on each bind points a recycled row at its current positions. The callback
        // field is read at click time, so a callback set later still applies.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childClickCallback != null) {
                    childClickCallback.onChildClick(groupPosition, childPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // True, so child rows count as enabled; the clicks themselves are handled by each row's
        // own listener.
        return true;
    }
}
