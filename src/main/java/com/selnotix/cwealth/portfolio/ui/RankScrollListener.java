/*
 * Tracks scrolling on the rank list to drive the floating header, the adapter's visible range and
 * on-demand loading. Every scroll event sets header visibility from the first visible row and
 * gives the adapter the visible range shifted by prefetchOffset. When scrolling stops, it requests
 * more data if that range leaves subListStart..subListEnd. The adapter's scrolling flag is true
 * while touch-scrolling or flinging and false once idle.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.ListScrollListener;

class RankScrollListener implements ListScrollListener {
    RankScrollListener(RankDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int newState) {
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        com.selnotix.cwealth.util.Logger2.debug(RankDetailsActivity.logTag, (new StringBuilder())
                .append("onMyScrollStateChanged__  AbsListView＿").append("　getLastVisiblePosition = ")
                .append(view.getLastVisiblePosition()).toString());
        
        switch(scrollState) {
        case OnScrollListener.SCROLL_STATE_IDLE:
            com.selnotix.cwealth.util.Logger2.debug(RankDetailsActivity.logTag, "onMyScrollStateChanged__ IDLE");
            com.selnotix.cwealth.util.Logger2.verbose(RankDetailsActivity.logTag, (new StringBuilder())
                    .append("onMyScrollStateChanged__ IDLE idleTime1 = ")
                    .append(System.currentTimeMillis()).toString());
            // True unless rankId is "10" and rankType is "suspended" together.
            if(!"10".equals(activity.rankId) || !"suspended".equals(activity.rankType)) { //停牌榜不按可见区域请求数据
                // Subtracting prefetchOffset turns list-view positions into data indices; e.g.
                // with offset 2 and rows 1 to 12 visible, first is -1, clamped to 0, and last is
                // 10.
                int fP = activity.listView.getFirstVisiblePosition() - activity.prefetchOffset;
                int lP = activity.listView.getLastVisiblePosition() - activity.prefetchOffset;
                
                int firstPosition = fP < 0 ? 0 : fP;
                // Only the first index is clamped; the last can still be negative when just the
                // leading rows are visible.
                int lastPosition = lP;

                com.selnotix.cwealth.util.Logger2.verbose(RankDetailsActivity.logTag, " ScrollStateChanged IDLE fP = "
                        + firstPosition + " lP = " + lastPosition + " mSFP = " + activity.subListStart
                        + "mSLP" + activity.subListEnd);
                // Code 3 is requested only when the visible range reaches outside the covered
                // window; e.g. with a window of 0..20, a visible range of 15..25 triggers it and
                // 5..15 does not.
                if(firstPosition < activity.subListStart || lastPosition > activity.subListEnd) {
                    com.selnotix.cwealth.util.Logger2.verbose(RankDetailsActivity.logTag, "ScrollStateChanged IDLE request done");
                    activity.prepareMoreRequest(3);

                }
              
            }
            // Cleared at idle for every rank, including the one excluded above.
            activity.adapter.setScrolling(false);
            break;

        case OnScrollListener.SCROLL_STATE_FLING:
            com.selnotix.cwealth.util.Logger2.debug(RankDetailsActivity.logTag, "onMyScrollStateChanged__ FLING");
            activity.adapter.setScrolling(true);
            break;

        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            Logger2.debug(RankDetailsActivity.logTag, "onMyScrollStateChanged__ TOUCH_SCROLL");
            activity.adapter.setScrolling(true);
            break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int fVI, int vIC, int tIC) {
        Logger2.debug(RankDetailsActivity.logTag, "onMyScroll__  fVI = " + fVI + " VIC = " + vIC + " TIC = " + tIC);
        
        // The floating header is shown whenever the first visible position is 1 or more, and
        // hidden at 0.
        if(fVI >= 1) {
            activity.floatHeader.setVisibility(View.VISIBLE);
        } else {
            activity.floatHeader.setVisibility(View.GONE);
        }
        
        // Uses the same offset and clamping as the idle handler, so the adapter's visible range
        // matches the range checked before requesting more.
        int firstVisiblePosition1 = activity.listView.getFirstVisiblePosition();
        int lastVisiblePosition1 = activity.listView.getLastVisiblePosition();
        
        int firstPosition1 = firstVisiblePosition1 - activity.prefetchOffset;
        int lastPosition1 = lastVisiblePosition1 - activity.prefetchOffset;
        int firstPosition2 = firstPosition1 < 0 ? 0 : firstPosition1; 
        
        activity.adapter.setVisibleRange(firstPosition2, lastPosition1);
    }
    private final RankDetailsActivity activity;

}
