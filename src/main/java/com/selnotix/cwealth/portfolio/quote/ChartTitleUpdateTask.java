/*
 * Timer task that builds a quote request for one instrument on each tick while the manager's
 * chartTitleEnabled flag is set, and queues it through RequestManager under the manager's log tag.
 * The endpoint is picked from the derivative type. The manager makes a fresh response and error
 * listener for every request and keeps the latest request in chartTitleRequest.
 */
package com.selnotix.cwealth.portfolio.quote;

import com.selnotix.cwealth.bean.portfolio.StockChartTitleRaw;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.data.RequestManager;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;

import java.util.HashMap;
import java.util.TimerTask;

class ChartTitleUpdateTask extends TimerTask {

    final StockUpdateManager manager;

    final String uniqKey;
    final int derivativeType;

    ChartTitleUpdateTask(StockUpdateManager manager, String uniqKey, int derivativeType){

        this.manager = manager;
        this.uniqKey = uniqKey;
        this.derivativeType = derivativeType;
    }

    public void run() {

        // The flag is read on every tick because cancelTitleUpdate clears it.
        if(manager.chartTitleEnabled) {

            String url = null;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "current");

            params.put("uniq_key", uniqKey);
            params.put("type", "base");

            // Only types 0, 4, 3 and 5 choose an endpoint; for any other type url stays null.
            if(derivativeType == 0) { //个股

                url = CommonUtils.buildUrl("http://quote-api.example//stock_detail.json.php", params);
            }else if(derivativeType == 4){

                url =  CommonUtils.buildUrl("http://quote-api.example//stock_index.json.php", params);
            }else if(derivativeType == 3){ //基金

                url = CommonUtils.buildUrl("http://quote-api.example//stock_fund.json.php", params);
            }else if(derivativeType == 5) {

                url = CommonUtils.buildUrl("http://quote-api.example//industry.json.php", params);

            }

            Logger2.info(StockUpdateManager.logTag, "updateChartTitle::url = " + url);

            manager.chartTitleRequest = new GsonRequest<StockChartTitleRaw>(url, StockChartTitleRaw.class,
                    manager.createResponseListener(), manager.createErrorListener());

            RequestManager.addRequest(manager.chartTitleRequest, StockUpdateManager.logTag);
        }
    }
}
