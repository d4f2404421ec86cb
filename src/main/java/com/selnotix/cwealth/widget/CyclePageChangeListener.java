/*
 * Wraps an optional page-change listener and passes every event to it with the pager's raw
 * positions. Once scrolling settles on one of the extra pages at either end, it jumps the pager
 * without animation to the matching real page, so swiping seems endless.
 */
package com.selnotix.cwealth.widget;

import android.support.v4.view.ViewPager;

import com.selnotix.cwealth.util.Logger2;

class CyclePageChangeListener implements ViewPager.OnPageChangeListener {
    private ViewPager.OnPageChangeListener delegate;
    /**
     * Last position reported to onPageSelected; it stays 0 until the first selection arrives.
     */
    private int currentPosition;
    final CycleViewPager pager;

    public CyclePageChangeListener(CycleViewPager pager, ViewPager.OnPageChangeListener delegate) {
        this.pager = pager;
        this.delegate = delegate;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Logger2.info(CycleViewPager.TAG, "onPageScrollStateChanged::position = " + currentPosition + " mAdapter.getCount() = " + pager.adapter.getCount());
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            Logger2.info(CycleViewPager.TAG, "onPageScrollStateChanged::state = ViewPager.SCROLL_STATE_DRAGGING");
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            Logger2.info(CycleViewPager.TAG, "onPageScrollStateChanged::state = ViewPager.SCROLL_STATE_IDLE");
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
            Logger2.info(CycleViewPager.TAG, "onPageScrollStateChanged::state = ViewPager.SCROLL_STATE_SETTLING");
        }
        if (delegate != null) {
            delegate.onPageScrollStateChanged(state);
        }
        // The jump waits until the pager is idle so a swipe or settle in progress is not cut
        // short. With pager.adapter reporting 5 pages, resting on 4 moves to 1 and resting on 0
        // moves to 3.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (currentPosition == pager.adapter.getCount() - 1) {
                pager.setCurrentItem(1, false);
            } else if (currentPosition == 0) {
                pager.setCurrentItem(pager.adapter.getCount() - 2, false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (delegate != null) {
            delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        this.currentPosition = position;
        Logger2.info(CycleViewPager.TAG, "onPageSelected::position = " + this.currentPosition);
        if (delegate != null) {
            delegate.onPageSelected(position);
        }
    }
}
