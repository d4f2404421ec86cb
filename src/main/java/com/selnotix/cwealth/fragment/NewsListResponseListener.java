/*
 * Handles one news list response for the refresh type fixed when the listener was built. On status
 * 0 it stores the server's offset on the fragment, either replaces or extends the fragment's
 * newsList, and pushes that list to the adapter. It then updates the list view's loading state in
 * the way that fits the type. On any other status the list is left untouched and the failure is
 * shown per type. isLoaded becomes true only on success.
 */
package com.selnotix.cwealth.fragment;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.News;
import com.selnotix.cwealth.bean.NewsListRawResult;
import com.selnotix.cwealth.util.Logger2;

import java.util.ArrayList;
import java.util.Iterator;

class NewsListResponseListener implements Response.Listener<NewsListRawResult> {

    final NewsFragment fragment;
    /**
     * Each request gets its own listener and type, so a response is handled the way its request
     * was issued even if requests of different types overlap.
     */
    final int refreshType;

    NewsListResponseListener(NewsFragment fragment,int refreshType)
    {
        this.fragment = fragment;
        this.refreshType = refreshType;
    }

    public void handleResult(NewsListRawResult result)
    {
        Logger2.info(NewsFragment.TAG3, "onResponse____type = " + refreshType);

        if (result.status == 0) {
            fragment.isLoaded=true;
            // This local newsList is the new page from the server, not the fragment's list of the
            // same name; the page-size checks below use it.
            ArrayList<News> newsList = result.data;
            Logger2.debug(NewsFragment.TAG3, "newsList = " + newsList.toString());

            fragment.offset=result.offset;

            //  0: 初次加载, 1: 下拉刷新, 2: 加载更多
            if(refreshType==0||refreshType==1)
            {
                // Only a full replace counts as an update, so lastUpdateTime changes on types 0
                // and 1 but not on load more.
                fragment.lastUpdateTime=System.currentTimeMillis();
                fragment.updateLastRefreshTime(fragment.lastUpdateTime);
                fragment.newsList.clear();
                fragment.newsList.addAll(newsList);
                Logger2.info(NewsFragment.TAG3, "DEFAULT__REFRESH__mData______mData.size() = " + fragment.newsList.size());
                Logger2.debug(NewsFragment.TAG3, "DEFAULT__REFRESH__mData = ___" + fragment.newsList.size() + "___" + String.valueOf(fragment.newsList));
            }
            else
            {
                // Load more appends only items the fragment's list does not already contain, as
                // judged by News equality; each contains call scans the whole list.
                Iterator<News> iterator = newsList.iterator();
                News mTempNews;

                while(iterator.hasNext()){
                    mTempNews = iterator.next();
                    if(fragment.newsList.contains(mTempNews))
                    {
                    }
                    else
                    {
                        fragment.newsList.add(mTempNews);
                    }
                }
                Logger2.info(NewsFragment.TAG3, "LOADMORE__mDatamData.size() = " + fragment.newsList.size());
                Logger2.debug(NewsFragment.TAG3, "mData = ___" + fragment.newsList.size() + "___" + String.valueOf(fragment.newsList));
            }

            Logger2.info(NewsFragment.TAG3, "mData.size() = " + fragment.newsList.size());

            fragment.adapter.setData(fragment.newsList);

            switch (refreshType) {
                case 0:
                    fragment.showContent();
                    // Passes whether this page was full: with pageSize 20, a page of 20 gives true
                    // and a page of 7 gives false.
                    fragment.listView.setLoadMoreFinished(newsList.size() >= fragment.pageSize);

                    //  列表滚动至顶
                    fragment.listView.setSelection(0);
                    break;
                case 1:
                    fragment.showContent();
                    fragment.listView.startLoading(newsList.size()>=fragment.pageSize?true:false, true);
                    break;
                case 2:
                    fragment.listView.setLoadMoreDone(newsList.size()>=fragment.pageSize?true:false);
                    break;
                default:
                    break;
            }

        }
        else
        {
            Logger2.warn(NewsFragment.TAG3, "response error = status ！= 0 ");
            // Type 0 shows the error state. Type 1 first ends the pull-down loading state with
            // both flags false, then shows the error state. Type 2 only marks the load-more footer
            // as failed and keeps the list shown.
            switch (refreshType) {
                case 0:
                    fragment.showErrorState(fragment.pageRequest);
                    break;
                case 1:
                    fragment.listView.startLoading(false,false);
                    fragment.showErrorState(fragment.pageRequest);
                    break;
                case 2:
                    fragment.listView.showLoadMoreError();
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onResponse(NewsListRawResult response) {

        handleResult(response);
    }
}
