/*
 * Bridges the list widget's load-more action to the news fragment: each action logs and asks the
 * fragment to load more news with refresh type 2.
 */
package com.selnotix.cwealth.fragment;

import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.ActionListener;

class NewsFragmentLoadMoreListener implements ActionListener {

    final NewsFragment fragment;

    NewsFragmentLoadMoreListener(NewsFragment fragment)
    {
        this.fragment = fragment;
    }

   @Override
   public void onAction() {
       Logger2.info(NewsFragment.TAG3, "onMoreClick()______");

       //  2: 加载更多
       fragment.loadNews(2);
   }
}
