/*
 * Click handler for a stock's short notice list, built like NewsItemClickListener but for notices.
 * The three item rows open WebViewActivity with a notice id under stock_notice_id. The more view
 * opens StockDetailNewsOrNoticeListActivity with action notice. Taps are ignored when
 * CommonUtils.isFastDoubleClick returns true.
 */
package com.selnotix.cwealth.portfolio.graphics.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selnotix.cwealth.bean.portfolio.Notice;
import com.selnotix.cwealth.portfolio.ui.StockDetailNewsOrNoticeListActivity;
import com.selnotix.cwealth.ui.WebViewActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

import java.util.List;

class NoticeItemClickListener implements View.OnClickListener
{
	NoticeItemClickListener(NewsShortList newsShortList, Context context, List notices, String stockKey)
	{
		super();
		this.newsShortList = newsShortList;
		this.context = context;
		this.notices = notices;
		this.stockKey = stockKey;
	}

	NewsShortList newsShortList;
	Context context;
	List notices;
	String stockKey;
	@Override
	public void onClick(View v)
	{
        if(!CommonUtils.isFastDoubleClick())
		{
            switch (v.getId()) 
        	{
    		// The rows reuse the news item ids ll_news_item_1 to ll_news_item_3, so which class
    		// handles a row depends only on which listener was attached to it.
    		case R.id.ll_news_item_1:
    			Intent it = new Intent(context, WebViewActivity.class);
    			// Row one reads index 0, row two index 1 and row three index 2 of the raw list,
    			// each cast to Notice; fewer entries make get throw IndexOutOfBoundsException.
    			it.putExtra("stock_notice_id", ((Notice)notices.get(0)).notice_id);
    			it.putExtra("stock_key", stockKey);
    			it.putExtra("from", "from_stock_detail");
    			Logger2.debug(NewsShortList.TAG, "notice item1 clicked noticeId = "+((Notice)notices.get(0)).notice_id);
    			context.startActivity(it);
    			break;
    		case R.id.ll_news_item_2:
    			it = new Intent(context, WebViewActivity.class);
    			it.putExtra("stock_notice_id", ((Notice)notices.get(1)).notice_id);
    			it.putExtra("stock_key", stockKey);
    			it.putExtra("from", "from_stock_detail");
    			context.startActivity(it);
    			break;
    		case R.id.ll_news_item_3:
    			it = new Intent(context, WebViewActivity.class);
    			it.putExtra("stock_notice_id", ((Notice)notices.get(2)).notice_id);
    			it.putExtra("stock_key", stockKey);
    			it.putExtra("from", "from_stock_detail");
    			context.startActivity(it);
    			break;
    		case R.id.tv_more:
    			it = new Intent(context, StockDetailNewsOrNoticeListActivity.class);
    			Bundle bu = new Bundle();
    	        bu.putString("action", "notice");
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
