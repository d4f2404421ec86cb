/*
 * Applies a news list response to NewsListActivity according to refreshType: 1 is a refresh and 2
 * is a load more. On status 0 it saves the returned offset and clears the items only for a
 * refresh. It then appends each News as a map of id, title, source, content and time, notifies the
 * adapter and updates the list's loading state. Any other status reports an error per type, as
 * NewsListErrorListener does.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.News;
import com.selnotix.cwealth.bean.NewsListRawResult;
import com.selnotix.cwealth.util.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class NewsListResponseListener implements Response.Listener{
    final NewsListActivity activity;
    final int refreshType;

    NewsListResponseListener(NewsListActivity activity, int refreshType) {
        this.activity = activity;
        this.refreshType = refreshType;
    }

    public void handleResult(NewsListRawResult response) {
        Logger2.verbose("NewsListActivity", response.toString());
        if (response.status == 0) {
            ArrayList<News> result = response.data;
            // The response's offset replaces the activity's value on every successful load,
            // including a refresh.
            activity.offset = response.offset;
            if (refreshType == 1) {
                // Only a refresh drops the old items; types 0 and 2 append, so a load more extends
                // the list.
                activity.newsItems.clear();
            }
            for (int i = 0; i < result.size(); i++) {
                News news = result.get(i);
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("id", news.id);
                item.put("title", news.title);
                item.put("source", news.source);
                item.put("content", news.content);
                // time_text is stored under the key "time", so readers of the map must use that
                // key.
                item.put("time", news.time_text);
                activity.newsItems.add(item);
            }

            // The adapter is notified once, after all appends, rather than once per item.
            activity.adapter.notifyDataSetChanged();

            switch (refreshType) {
            case 0:
                // 数据不满一页说明没有更多数据了
                activity.showContent();
                // A full page means more may exist: with a pageSize of 20, a response of 20 items
                // passes true and one of 19 passes false.
                activity.listView.setLoadMoreFinished((result.size() >= activity.pageSize) ? true:false);
                break;
            case 1:
                activity.showContent();
                // Same full-page test as above, passed as the first argument to startLoading, with
                // false as the second.
                activity.listView.startLoading((result.size() >= activity.pageSize) ? true:false, false);
                break;
            case 2:
                // 数据不满一页说明没有更多数据了
                activity.listView.setLoadMoreDone((result.size() >= activity.pageSize) ? true:false);
                break;
            }
        } else {
            // 出现未知错误
            switch (refreshType) {
            case 0:
                activity.showError(activity.request);
                break;
            case 1:
                // The refresh failure here passes true as the second argument to startLoading,
                // while NewsListErrorListener passes false.
                activity.listView.startLoading( false, true );
                activity.showError(activity.request);
                break;
            case 2:
                activity.listView.showLoadMoreError();
                break;
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        handleResult((NewsListRawResult)response);
    }
}
