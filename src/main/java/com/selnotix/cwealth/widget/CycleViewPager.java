/*
 * The wrap-around handling lives in CyclePageChangeListener, which this class keeps installed as
 * the ViewPager's page listener at all times. A caller's listener is handed to it rather than
 * replacing it.
 */
package com.selnotix.cwealth.widget;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager whose pages wrap around: the wrapped adapter's pages are shown with a copy of the
 * last page before the first and a copy of the first after the last, and settling on a copy jumps
 * to the real page without animation.
 */
public class CycleViewPager extends ViewPager {

    static final String TAG = CycleViewPager.class.getSimpleName();

    /**
     * Null until setAdapter is called.
     */
    CycleFragmentAdapter adapter;

    public CycleViewPager(Context context) {
        super(context);
        // Installed at construction, so wrapping works even if no caller ever sets a listener.
        super.setOnPageChangeListener(new CyclePageChangeListener(this, null));
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPageChangeListener(new CyclePageChangeListener(this, null));
    }

    /** Shows the pages of pagerAdapter, starting on its first page. */
    public void setAdapter(FragmentManager fm, FragmentPagerAdapter pagerAdapter) {
        adapter = new CycleFragmentAdapter(this, fm, pagerAdapter);
        super.setAdapter(adapter);
        // Position 0 holds the copy of the last page, so 1 is the first real page; false skips the
        // animation.
        setCurrentItem(1, false);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Passing the caller's listener straight to super would drop the wrap-around handling.
        super.setOnPageChangeListener(new CyclePageChangeListener(this, listener));
    }
}
