/*
 * Opens a tapped notice from the news-or-notice list in the web view screen, passing the stock key
 * and that notice's id.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnotix.cwealth.bean.portfolio.Notice;
import com.selnotix.cwealth.ui.WebViewActivity;

/**
 * 股票公告列表项的点击事件监听器
 */
class NoticeItemClickListener implements AdapterView.OnItemClickListener {
    private final StockDetailNewsOrNoticeListActivity activity;

    NoticeItemClickListener(StockDetailNewsOrNoticeListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent i = new Intent(activity, WebViewActivity.class);
        i.putExtra("stock_key", activity.stockKey);
        // position also counts the list's header views, so the header count is subtracted to index
        // noticeList; with one header, position 3 reads element 2.
        i.putExtra("stock_notice_id",
                ((Notice) activity.noticeList.get(position - activity.listView.getHeaderViewsCount())).notice_id);
        activity.startActivity(i);
    }
}
