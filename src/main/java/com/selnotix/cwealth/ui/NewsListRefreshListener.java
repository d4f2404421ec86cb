/*
 * When the list's refresh completes, reloads news with refresh type 1, which clears current items
 * before adding the response.
 */
package com.selnotix.cwealth.ui;

import com.selnotix.cwealth.widget.OnCompleteListener;

class NewsListRefreshListener implements OnCompleteListener {
    final NewsListActivity activity;

    NewsListRefreshListener(NewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.loadNews(1); // 重新加载
    }
}
