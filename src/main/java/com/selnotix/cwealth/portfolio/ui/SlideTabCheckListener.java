/*
 * Handles a change of the K-line slide tab by logging the chosen id, marking the refresh as manual
 * and passing the id to scheduleChartRefresh on the detail page.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.portfolio.graphics.widgets.OnSlideTabCheckedListener;
import com.selnotix.cwealth.util.Logger2;

/**
 * K线切换滑块的点击事件监听器
 */
class SlideTabCheckListener implements OnSlideTabCheckedListener {
    private final StockDetailsActivity activity;

    SlideTabCheckListener(StockDetailsActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(int checkedId) {
        Logger2.info(StockDetailsActivity.TAG, "onCheckedChanged::checkedId = " + checkedId);
        activity.isManualRefresh = true;
        activity.scheduleChartRefresh(checkedId);
    }
}
