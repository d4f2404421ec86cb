/*
 * Builds new-stock subscription rows whose fixed left part holds name and code and whose other
 * columns sit in a horizontal scroll view. The caller's header view holds a matching scroll view,
 * and each bind copies the header's current horizontal offset to the row so its columns line up
 * with the header. setSubjectList swaps the list and rebinds the visible rows.
 */
package com.selnotix.cwealth.adapter.listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.portfolio.NewStockSubject;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.stock.R;

import java.util.List;

/**
 * 新股申购列表：左侧固定名称代码，右侧各列（申购日、发行价、申购上限、网上发行量、发行总量）放在
 * 横向滚动区域 hs_view 中，并与表头的滚动位置保持一致
 */
public class NewStockScrollAdapter extends BaseAdapter {

    private final Context context;
    private List<NewStockSubject> subjectList;
    /** 表头，行的横向滚动位置跟随表头的 hs_view */
    private final View headerView;

    public NewStockScrollAdapter(Context context, List<NewStockSubject> subjectList, View headerView) {
        this.context = context;
        this.subjectList = subjectList;
        // May be null; rows then keep whatever horizontal offset their own scroll view already
        // has.
        this.headerView = headerView;
    }

    public void setSubjectList(List<NewStockSubject> subjectList) {
        this.subjectList = subjectList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, from the constructor or from setSubjectList, gives zero rows.
        return subjectList != null ? subjectList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return subjectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_new_stock_subject, null);
        }
        // Views are looked up by id on every bind since this adapter keeps no holder. The purchase
        // ceiling is cast to long so it prints as a whole number without any fractional part.
        NewStockSubject subject = subjectList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(subject.name);
        ((TextView) convertView.findViewById(R.id.tv_stock_value)).setText(subject.code);
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(subject.issue_date);
        ((TextView) convertView.findViewById(R.id.tv_price)).setText(NumberFormatter.formatPrice(Float.valueOf(subject.price)));
        ((TextView) convertView.findViewById(R.id.tv_purchases)).setText(String.valueOf((long) subject.purchase_ceiling));
        ((TextView) convertView.findViewById(R.id.tv_volume)).setText(String.valueOf(subject.amount_online));
        ((TextView) convertView.findViewById(R.id.tv_shares)).setText(String.valueOf(subject.amount));
        // A recycled or new row starts at the header's current horizontal position.
        View headerScroll = headerView != null ? headerView.findViewById(R.id.hs_view) : null;
        View rowScroll = convertView.findViewById(R.id.hs_view);
        if (headerScroll != null && rowScroll != null) {
            // Only the x offset is copied and y stays 0; with the header scrolled 120 px, a
            // recycled row that sat at 0 is moved to 120 px before it is shown.
            rowScroll.scrollTo(headerScroll.getScrollX(), 0);
        }
        return convertView;
    }
}
