/*
 * Binds stock news items to rows of title, source and time. setData swaps the list and redraws;
 * the adapter keeps the very list it is given, so later changes the caller makes to it appear on
 * the next redraw.
 */
package com.selnotix.cwealth.adapter.listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.portfolio.News;
import com.selnotix.stock.R;

import java.util.List;

/**
 * 个股新闻列表：标题、来源和时间
 */
public class NewsAdapter extends BaseAdapter {

    private final Context context;
    private List<News> items;

    public NewsAdapter(Context context, List<News> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Null is allowed and empties the list, since getCount treats null as zero rows.
     */
    public void setData(List<News> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_stock_news, null);
        }
        // All three texts are set on every bind, so a recycled row never keeps another item's
        // title, source or time.
        News item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.source)).setText(item.source);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.time);
        return convertView;
    }
}
