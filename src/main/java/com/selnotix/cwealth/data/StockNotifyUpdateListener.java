/*
 * Handles the reply to uploading the stock-notify list. It clears SyncRetryQueue.isRequesting,
 * then runs the next queued request on status 0, calls UserNetService.handleTokenLost() on 2000,
 * and otherwise asks the queue to retry. Nothing is logged on success, and no completion listener
 * is told.
 */
package com.selnotix.cwealth.data;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.BaseResult;
import com.selnotix.cwealth.util.Logger2;

class StockNotifyUpdateListener implements Response.Listener {

    final UserSettingsManager manager;

    StockNotifyUpdateListener(UserSettingsManager manager) {
        this.manager = manager;
    }

    public void handleStockNotifyUpdateResponse(BaseResult result) {
        SyncRetryQueue.isRequesting = false;
        if (result.status == 0) {
            SyncRetryQueue.getInstance().executeNext();
        } else if (result.status == 2000) {
            UserNetService.handleTokenLost();
        } else {
            /** update StockNotify list失败*/
            SyncRetryQueue.getInstance().tryRetry();
            Logger2.error(UserSettingsManager.TAG, "updateStockNotifyData failed!!");
        }
    }

    @Override
    public void onResponse(Object response) {
        handleStockNotifyUpdateResponse((BaseResult) response);
    }
}
