/*
 * Loads the new-stock list from a network reply. On status 0 it creates the scroll adapter on
 * first use or swaps the data into the existing adapter, stores the subjects on the fragment and
 * re-sorts them by date in the fragment's current date order. Other statuses change nothing.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.android.volley.Response;
import com.selnotix.cwealth.adapter.listitem.NewStockScrollAdapter;
import com.selnotix.cwealth.bean.portfolio.NewStockSubjectRaw;
import com.selnotix.cwealth.util.Logger2;

class StockListResponseListener implements Response.Listener<NewStockSubjectRaw> {
    final NewStockListFragment listFragment;
    StockListResponseListener(NewStockListFragment fragment) {
        listFragment = fragment;
    }

    public void handleStockResponse(NewStockSubjectRaw response) {
        if (response.status == 0) {
            if (listFragment.adapter == null) {
                // The adapter is created only once, together with the shared header view. Later
                // replies reuse it through setSubjectList, so the list view keeps the same
                // adapter.
                listFragment.adapter = new NewStockScrollAdapter(NewStockListFragment.context, response.data, listFragment.headerView);
                listFragment.listView.setAdapter(listFragment.adapter);
            } else {
                listFragment.adapter.setSubjectList(response.data);
            }

            Logger2.debug(NewStockListFragment.TAG, "stockResponseListener::mListView.getChildCount = " + listFragment.listView.getChildCount());
            // Stored before the orderBy call below, which receives the date order kept on the
            // fragment.
            listFragment.subjects = response.data;
            listFragment.orderBy(NewStockListFragment.OrderType.Date, listFragment.dateOrder);
        }

    }

    @Override
    public void onResponse(NewStockSubjectRaw response) {
        this.handleStockResponse(response);
    }
}
