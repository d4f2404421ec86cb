/*
 * Registered on the wrapped adapter, it keeps the cycle adapter's pages in step with that adapter.
 */
package com.selnotix.cwealth.widget;

import android.database.DataSetObserver;

/**
 * Passes a change of the wrapped adapter's pages on to the CycleFragmentAdapter around it.
 */
class CycleDataSetObserver extends DataSetObserver {
    final CycleFragmentAdapter cycleAdapter;
    final CycleViewPager pager;

    CycleDataSetObserver(CycleFragmentAdapter cycleAdapter, CycleViewPager pager) {
        this.cycleAdapter = cycleAdapter;
        this.pager = pager;
    }

    @Override
    public void onChanged() {
        // Without this call, the wrapping adapter would keep showing the old pages and their
        // copies.
        cycleAdapter.notifyDataSetChanged();
    }
}
