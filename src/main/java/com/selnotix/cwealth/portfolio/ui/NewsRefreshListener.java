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
        // action must be non-null. Values other than "news" or "notice" make a pull do nothing.
        if (activity.action.equals("news")) {
            activity.requestNewsData(StockDetailNewsOrNoticeListActivity.Action.Pull);
        } else if (activity.action.equals("notice")) {
            activity.requestNoticeData(StockDetailNewsOrNoticeListActivity.Action.Pull);
        }
    }
}
