/*
 * Feeds an expandable list with new-stock subscription days: every strategy's extra_data groups
 * are flattened, in order, into one list of days. Each group row shows its date, and each child
 * row one stock with issue date, name(code), price and buy count. The days list is filled once in
 * the constructor and never replaced, so new data needs a new adapter.
 */
package com.selnotix.cwealth.adapter.listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.portfolio.NewStock;
import com.selnotix.cwealth.bean.portfolio.NewStockListForCalendar;
import com.selnotix.cwealth.bean.portfolio.NewStockStrategyForCalendar;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新股日历：每个分组是一个申购日，子项是当天要申购的新股
 */
public class NewStockCalendarAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /** 所有保存的策略中按日期分好的组，依次排列 */
    private final List<NewStockListForCalendar> days = new ArrayList<NewStockListForCalendar>();

    public NewStockCalendarAdapter(Context context, List<NewStockStrategyForCalendar> calendarList) {
        this.context = context;
        if (calendarList != null) {
            // Strategies keep their order and each strategy's days keep theirs; a date that
            // appears in two strategies becomes two separate groups, since nothing merges them.
            // Null strategies and those without extra_data are skipped.
            for (NewStockStrategyForCalendar calendar : calendarList) {
                if (calendar != null && calendar.extra_data != null) {
                    days.addAll(calendar.extra_data);
                }
            }
        }
    }

    @Override
    public int getGroupCount() {
        return days.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A day whose data is null reports no children, so it shows as a header that expands to
        // nothing.
        List<NewStock> data = days.get(groupPosition).data;
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return days.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return days.get(groupPosition).data.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, and with hasStableIds returning false the list does not rely on
        // them across data changes. Child ids repeat between groups: the first stock of every day
        // has id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_new_stock_calendar_group, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(days.get(groupPosition).date);
        return convertView;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_new_stock_strategy, null);
        }
        // Child rows reuse the strategy row layout, so each stock shows the same columns as a
        // NewStockStrategyAdapter row, with name and code joined as name(code).
        NewStock stock = days.get(groupPosition).data.get(childPosition);
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(stock.issue_date);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(stock.name + "(" + stock.code + ")");
        ((TextView) convertView.findViewById(R.id.tv_price)).setText(NumberFormatter.formatPrice(Float.valueOf(stock.price)));
        ((TextView) convertView.findViewById(R.id.tv_shares)).setText(String.valueOf(stock.buy_num));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable, so tapping a stock row is not handled as a child
        // click.
        return false;
    }
}
