/*
 * Opens WebViewActivity for a tapped row of the news list, passing the item's news id, or its
 * notice id when that is absent, together with the activity's stock key.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnotix.cwealth.bean.portfolio.News;
import com.selnotix.cwealth.ui.WebViewActivity;

class StockNewsItemClickListener implements AdapterView.OnItemClickListener {
    
    StockNewsItemClickListener(StockDetailNewsOrNoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // Header views count in the position, so subtracting getHeaderViewsCount gives the list
        // index; e.g. with one header, position 3 picks newsList[2].
        News news = activity.newsList.get(position-activity.listView.getHeaderViewsCount());
        // news_id takes priority; notice_id is sent only when news_id is null.
        if(news.news_id != null) {
            intent.putExtra("stock_news_id", news.news_id);
        } else {
            intent.putExtra("stock_notice_id", news.notice_id);
        }
        intent.putExtra("stock_key", activity.stockKey);
        activity.startActivity(intent);
        
    }
    private final StockDetailNewsOrNoticeListActivity activity;
}
