/*
 * Bridges the list widget's completion callback to a pull-down refresh: each call logs and has the
 * news fragment reload its news with refresh type 1.
 */
package com.selnotix.cwealth.fragment;

import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.OnCompleteListener;

class NewsFragmentRefreshListener implements OnCompleteListener{

    final NewsFragment fragment;

    NewsFragmentRefreshListener(NewsFragment fragment)
    {
        this.fragment = fragment;
    }

   @Override
   public void onComplete() {
       Logger2.info(NewsFragment.TAG3, "onRefresh()______");

       //  1: 下拉刷新
       fragment.loadNews(1);
   }
}
