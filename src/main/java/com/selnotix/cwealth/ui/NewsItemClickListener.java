/*
 * Opens WebViewActivity for a tapped news row and passes the item's id as the news_id extra, after
 * logging the position, id and title.
 */
package com.selnotix.cwealth.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnotix.cwealth.util.Logger2;

import java.util.Map;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final NewsListActivity activity;

    NewsItemClickListener(NewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // List positions are offset by 2 against newsItems, so position 2 reads newsItems[0]. Each
        // item is a map with id and title keys, as built by NewsListResponseListener.
        Logger2.verbose(
                "NewsListActivity",
                "Item onClick " + "position=" + position + ",id="
                        + ((Map) activity.newsItems.get(position - 2)).get("id")
                        + ",title="
                        + ((Map) activity.newsItems.get(position - 2)).get("title"));

        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("news_id",
                (String) ((Map) activity.newsItems.get(position - 2)).get("id"));
        activity.startActivity(intent);
    }
}
