/*
 * Tracks scrolling of the rank list. It tells the adapter which data rows are visible and whether
 * the list is moving, and shows the floating header once the first row has scrolled off. When
 * scrolling stops outside the loaded window, it requests more data. Visible list positions become
 * data indices by subtracting the fragment's scrollOffset, with the start clamped at 0.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.widget.AbsListView;

import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.ListScrollListener;

class RankScrollListener implements ListScrollListener {
    final RankBaseFragment fragment;

    RankScrollListener(RankBaseFragment rankBaseFragment) {
        this.fragment = rankBaseFragment;
    }

    @Override
    public void onScroll(AbsListView view, int i, int i2, int i3) {
        int i4 = 0;
        Logger2.d(RankBaseFragment.TAG, "onMyScroll__  fI = " + i + " VIC = " + i2 + " TIC = " + i3);
        // View.VISIBLE (0) once the first visible item is past position 0, and View.GONE (8) at
        // the top.
        if (i >= 1) {
            this.fragment.floatHeader.setVisibility(0);
        } else {
            this.fragment.floatHeader.setVisibility(8);
        }
        int fp = this.fragment.listView.getFirstVisiblePosition();
        int lp = this.fragment.listView.getLastVisiblePosition();
        Logger2.d(RankBaseFragment.TAG, "onMyScroll__  ml fR = " + fp + " lR = " + lp);
        // With scrollOffset 2, list positions 1 to 10 give the data range 0 to 8 once the start of
        // -1 is clamped to 0; the end is not clamped.
        int fP = fp - this.fragment.scrollOffset;
        int lP = lp - this.fragment.scrollOffset;
        if (fP >= 0) {
            i4 = fP;
        }
        this.fragment.adapter.setVisibleRange(i4, lP);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int i) {
        Logger2.d(RankBaseFragment.TAG, "onMyScrollStateChanged__  AbsListView＿　getLastVisiblePosition = " + view.getLastVisiblePosition());
        // 0, 1 and 2 are the AbsListView idle, touch-scroll and fling states; the adapter is
        // marked as scrolling for the last two.
        switch (i) {
            case 0:
                Logger2.d(RankBaseFragment.TAG, "onMyScrollStateChanged__ IDLE");
                int fP = this.fragment.listView.getFirstVisiblePosition() - this.fragment.scrollOffset;
                int lP = this.fragment.listView.getLastVisiblePosition() - this.fragment.scrollOffset;
                if (fP < 0) {
                    fP = 0;
                }
                Logger2.v(RankBaseFragment.TAG, " ScrollStateChanged IDLE fP = " + fP + " lP = " + lP + " mSFP = " + this.fragment.windowStart + "mSLP" + this.fragment.windowEnd);
                // Load more data when the visible rows leave the already loaded window
                if (fP < this.fragment.windowStart || lP > this.fragment.windowEnd) {
                    Logger2.v(RankBaseFragment.TAG, "ScrollStateChanged IDLE request done moreRequestPrepare ");
                    // Code 3 marks a scroll-driven load: with windowStart 20 and windowEnd 60, a
                    // visible range of 15 to 30 triggers it.
                    this.fragment.requestMoreData(3);
                }
                // Reached on every idle state, whether or not more data was requested.
                this.fragment.adapter.setScrolling(false);
                break;
            case 1:
                Logger2.d(RankBaseFragment.TAG, "onMyScrollStateChanged__ TOUCH_SCROLL");
                this.fragment.adapter.setScrolling(true);
                break;
            case 2:
                Logger2.d(RankBaseFragment.TAG, "onMyScrollStateChanged__ FLING");
                this.fragment.adapter.setScrolling(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStateChanged(int i) {
    }
}
