/*
 * Opens a tapped news item. It maps the list position to an index in the fragment's newsList and
 * records that item's id in the recent-news history, then starts WebViewActivity with the item's
 * id and thumbnail URL as extras.
 */
package com.selnotix.cwealth.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnotix.cwealth.bean.News;
import com.selnotix.cwealth.data.RecentNewsHistory;
import com.selnotix.cwealth.ui.WebViewActivity;
import com.selnotix.cwealth.util.Logger2;

class NewsItemClickListener implements AdapterView.OnItemClickListener {

    final NewsFragment fragment;

    NewsItemClickListener(NewsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position,
            long id) {
        // The view position is one ahead of the data, so tapping position 3 reads newsList.get(2).
        position=position-1;
        Logger2.verbose(NewsFragment.TAG3, "onItemClick__position=" + position + ",id=" + ((News) fragment.newsList.get(position)).id + ",title=" + ((News) fragment.newsList.get(position)).title);

        //  记录读过的新闻ID
        RecentNewsHistory.getInstance().addNews(((News) fragment.newsList.get(position)).id);

        Intent intent = new Intent(fragment.activity, WebViewActivity.class);
        intent.putExtra("news_id", ((News) fragment.newsList.get(position)).id);
        intent.putExtra("news_image_url", ((News) fragment.newsList.get(position)).thumb_url);

        fragment.startActivity(intent);
    }
};
