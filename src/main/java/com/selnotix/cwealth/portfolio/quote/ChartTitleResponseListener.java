/*
 * Receives a parsed chart-title response and forwards it to the manager's chartTitleListener when
 * the status is 0. A non-zero status is only logged. A success that arrives with no listener
 * registered is dropped without notice, so the listener must be set before responses come in.
 */
package com.selnotix.cwealth.portfolio.quote;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.portfolio.StockChartTitleRaw;
import com.selnotix.cwealth.util.Logger2;

class ChartTitleResponseListener implements Response.Listener<StockChartTitleRaw> {

    final StockUpdateManager manager;

    ChartTitleResponseListener(StockUpdateManager manager)
    {

        this.manager = manager;
    }

    public void handleResponse(StockChartTitleRaw response)
    {
        if(response.status==0)
        {

            if(manager.chartTitleListener!=null)
            {
                manager.chartTitleListener.onChartTitleUpdate(response);
            }
        }
        else
        {
            Logger2.error(StockUpdateManager.logTag, "onResponse error !!");
        }

    }

    @Override
    public void onResponse(StockChartTitleRaw response) {

        handleResponse(response);
    }
};
