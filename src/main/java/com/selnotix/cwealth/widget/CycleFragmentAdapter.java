/*
 * Wraps a FragmentPagerAdapter and adds one extra page at each end so a pager can seem to loop.
 * Position 0 repeats the last real page and the final position repeats the first.
 */
package com.selnotix.cwealth.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selnotix.cwealth.util.Logger2;

class CycleFragmentAdapter extends FragmentPagerAdapter {
    private FragmentPagerAdapter adapter;
    final CycleViewPager pager;

    public CycleFragmentAdapter(CycleViewPager pager, FragmentManager fm, FragmentPagerAdapter adapter) {
        super(fm);
        this.pager = pager;
        this.adapter = adapter;
        adapter.registerDataSetObserver(new CycleDataSetObserver(this, pager));
    }


    @Override
    public int getCount() {
        // An empty wrapped adapter stays empty instead of reporting two extra pages.
        return adapter.getCount() == 0 ? 0 : adapter.getCount() + 2;
    }

    @Override
    public Fragment getItem(int position) {
        // With 3 real pages the count is 5: position 0 gives page 2, positions 1 to 3 give pages 0
        // to 2, and position 4 gives page 0.
        if (position == 0) {
            position = adapter.getCount() - 1;
        } else if (position == adapter.getCount() + 1) {
            position = 0;
        } else {
            position = position - 1;
        }

        Logger2.info(CycleViewPager.TAG, "getItem::position = " + position);
        return adapter.getItem(position);
    }
}
