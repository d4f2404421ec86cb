/*
 * When the list asks for more, loads news with refresh type 2, which the response listener appends
 * without clearing.
 */
package com.selnotix.cwealth.ui;

import com.selnotix.cwealth.widget.ActionListener;

class NewsListLoadMoreListener implements ActionListener{
    final NewsListActivity activity;

    NewsListLoadMoreListener(NewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.loadNews(2); // 加载更早的新闻
    }
}
