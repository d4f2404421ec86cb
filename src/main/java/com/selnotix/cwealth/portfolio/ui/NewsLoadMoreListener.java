package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.widget.ActionListener;

/**
 * 股票新闻或公告列表的加载更多事件
 */
class NewsLoadMoreListener implements ActionListener {
    private final StockDetailNewsOrNoticeListActivity activity;

    NewsLoadMoreListener(StockDetailNewsOrNoticeListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onAction() {
        // Same dispatch as the refresh listener but with Action.More. A null action throws, and
        // an unknown one is ignored.
        if (activity.action.equals("news")) {
            activity.requestNewsData(StockDetailNewsOrNoticeListActivity.Action.More);
        } else if (activity.action.equals("notice")) {
            activity.requestNoticeData(StockDetailNewsOrNoticeListActivity.Action.More);
        }
    }
}
