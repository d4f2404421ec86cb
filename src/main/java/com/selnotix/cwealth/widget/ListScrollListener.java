/*
 * Scroll callbacks that mirror AbsListView.OnScrollListener's two methods, plus an extra
 * onStateChanged that takes only the scroll state.
 */
package com.selnotix.cwealth.widget;

import android.widget.AbsListView;

public interface ListScrollListener {
     void onStateChanged(int scrollState) ;

     void onScrollStateChanged(AbsListView view, int scrollState) ;
     void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                   int totalItemCount);

}
