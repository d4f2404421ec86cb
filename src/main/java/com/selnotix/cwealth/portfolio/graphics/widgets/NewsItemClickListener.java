/*
 * Click handler for a stock's short news list. Each of the three item rows opens WebViewActivity
 * for one news id, together with the stock key and a from_stock_detail marker. The more view opens
 * StockDetailNewsOrNoticeListActivity in news mode. A tap is dropped when
 * CommonUtils.isFastDoubleClick returns true.
 */
package com.selnotix.cwealth.portfolio.graphics.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selnotix.cwealth.bean.portfolio.News;
import com.selnotix.cwealth.portfolio.ui.StockDetailNewsOrNoticeListActivity;
import com.selnotix.cwealth.ui.WebViewActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

import java.util.List;

class NewsItemClickListener implements View.OnClickListener
{
	NewsItemClickListener(NewsShortList newsShortList, Context context, List news, String stockKey)
	{
		super();
		this.newsShortList = newsShortList;
		this.context = context;
		this.news = news;
		this.stockKey = stockKey;
	}

	NewsShortList newsShortList;
	Context context;
	List news;
	String stockKey;
	@Override
	public void onClick(View v)
	{
        if(!CommonUtils.isFastDoubleClick())
		{
            switch (v.getId()) 
        	{
    		case R.id.ll_news_item_1:
    			Intent it = new Intent(context, WebViewActivity.class);
    			// Rows one, two and three read list indexes 0, 1 and 2, so a row should only be
    			// clickable when the list holds that many entries; otherwise get throws
    			// IndexOutOfBoundsException, and an entry that is not a News throws
    			// ClassCastException.
    			it.putExtra("stock_news_id", ((News)news.get(0)).news_id);
    			it.putExtra("stock_key", stockKey);
    			it.putExtra("from", "from_stock_detail");
    			Logger2.debug(NewsShortList.TAG, "news item1 clicked newsId = "+((News)news.get(0)).news_id);
    			context.startActivity(it);
    			break;
    		case R.id.ll_news_item_2:
    			it = new Intent(context, WebViewActivity.class);
    			it.putExtra("stock_news_id", ((News)news.get(1)).news_id);
    			it.putExtra("stock_key", stockKey);
    			it.putExtra("from", "from_stock_detail");
    			context.startActivity(it);
    			break;
    		case R.id.ll_news_item_3:
    			it = new Intent(context, WebViewActivity.class);
    			it.putExtra("stock_news_id", ((News)news.get(2)).news_id);
    			it.putExtra("stock_key", stockKey);
    			it.putExtra("from", "from_stock_detail");
    			context.startActivity(it);
    			break;
    		case R.id.tv_more:
    			it = new Intent(context, StockDetailNewsOrNoticeListActivity.class);
    			Bundle bu = new Bundle();
    	        // The more branch puts action and stock_key in a Bundle; putExtras copies them
    	        // into the Intent, so the target reads them as ordinary extras.
    	        bu.putString("action", "news");
    	        bu.putString("stock_key", stockKey);
    	        it.putExtras(bu);
    			context.startActivity(it);
    			break;
    		default:
    			break;
            }
		}
	}
}
