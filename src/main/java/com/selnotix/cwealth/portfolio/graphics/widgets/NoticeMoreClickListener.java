/*
 * Click handler that opens StockDetailNewsOrNoticeListActivity in notice mode for one stock, with
 * action notice and the stock key in a Bundle.
 */
package com.selnotix.cwealth.portfolio.graphics.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selnotix.cwealth.portfolio.ui.StockDetailNewsOrNoticeListActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.stock.R;

class NoticeMoreClickListener implements View.OnClickListener
{
	NoticeMoreClickListener(NewsShortList newsShortList, Context context, String stockKey)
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
        // Nothing happens when CommonUtils.isFastDoubleClick returns true, or when the clicked
        // view's id is not R.id.tv_more.
        if(!CommonUtils.isFastDoubleClick())
		{
            switch (v.getId()) 
        	{
    		case R.id.tv_more:
    			Intent it = new Intent(context, StockDetailNewsOrNoticeListActivity.class);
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
