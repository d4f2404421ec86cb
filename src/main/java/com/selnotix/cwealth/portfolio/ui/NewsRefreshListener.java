package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.widget.OnCompleteListener;

/**
 * 股票新闻或公告列表的刷新响应事件
 */
class NewsRefreshListener implements OnCompleteListener {
    private final StockDetailNewsOrNoticeListActivity activity;

    NewsRefreshListener(StockDetailNewsOrNoticeListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // listType must be non-null. Values other than "news" or "notice" make a pull do nothing.
        if (activity.listType.equals("news")) {
            activity.requestNews(StockDetailNewsOrNoticeListActivity.Action.Pull);
        } else if (activity.listType.equals("notice")) {
            activity.requestNotices(StockDetailNewsOrNoticeListActivity.Action.Pull);
        }
    }
}
