/*
 * Click handler that opens StockDetailNewsOrNoticeListActivity in news mode for one stock, passing
 * action news and the stock key in a Bundle.
 */
package com.selnotix.cwealth.portfolio.graphics.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selnotix.cwealth.portfolio.ui.StockDetailNewsOrNoticeListActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.stock.R;

class NewsMoreClickListener implements View.OnClickListener
{
	NewsMoreClickListener(NewsShortList newsShortList, Context context, String stockKey)
	{
		super();
		this.newsShortList = newsShortList;
		this.context = context;
		this.stockKey = stockKey;
	}

	NewsShortList newsShortList;
	Context context;
	String stockKey;
	@Override
	public void onClick(View v)
	{
        // A click is ignored when CommonUtils.isFastDoubleClick returns true, and also when the
        // clicked view is not R.id.tv_more, so attaching this listener to any other view does
        // nothing.
        if(!CommonUtils.isFastDoubleClick())
		{
            switch (v.getId()) 
        	{
    		case R.id.tv_more:
    			Intent it = new Intent(context, StockDetailNewsOrNoticeListActivity.class);
    			Bundle bu = new Bundle();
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
