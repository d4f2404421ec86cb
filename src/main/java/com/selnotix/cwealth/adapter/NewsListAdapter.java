/*
 * Binds a private copy of a News list to list rows, so later changes to the caller's list show
 * only after setData or refreshData. Rows are recycled through a NewsViewHolder kept in the tag.
 * The read state is worked out again on every bind from the RecentNewsHistory singleton, so it is
 * current whenever the list redraws.
 */
package com.selnotix.cwealth.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.News;
import com.selnotix.cwealth.data.RecentNewsHistory;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the news tab: title, source, time and brief. A story already opened (its id is in
 * RecentNewsHistory) shows its title in gray.
 */
public class NewsListAdapter extends BaseAdapter {

    private Context context;
    private List<News> newsList;

    public NewsListAdapter(Context context, List<News> newsList) {
        this.context = context;
        // Copying requires a non-null list, and the caller's later edits do not reach the adapter
        // until setData is called.
        this.newsList = new ArrayList<News>(newsList);
    }

    /**
     * Takes a copy of the given list and redraws; used when the list has changed.
     */
    public void setData(List<News> newsList) {
        this.newsList = new ArrayList<News>(newsList);
        notifyDataSetChanged();
    }

    /**
     * Same as setData; called on resume so that stories read meanwhile turn gray.
     */
    public void refreshData(List<News> newsList) {
        setData(newsList);
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_news, null);
            holder = new NewsViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.source = (TextView) convertView.findViewById(R.id.source);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.brief = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }
        News news = newsList.get(position);
        holder.title.setText(news.title);
        holder.source.setText(news.source);
        holder.time.setText(news.time_text);
        holder.brief.setText(news.brief);
        // A story with a null id always shows as unread. Otherwise an indexOfNews result of -1
        // means the story is not in the history.
        boolean read = news.id != null && RecentNewsHistory.getInstance().indexOfNews(news.id) != -1;
        // Both colors are set on every bind, so a recycled row that showed a read story goes back
        // to dark gray.
        holder.title.setTextColor(context.getResources().getColor(read ? R.color.gray : R.color.dark_gray));
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static class NewsViewHolder {
        TextView title;
        TextView source;
        TextView time;
        TextView brief;
    }
}
