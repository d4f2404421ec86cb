/*
 * Handles the reply to uploading the new-stock calendar list. It clears
 * SyncRetryQueue.isRequesting, then runs the next queued request on status 0, reports a lost token
 * on 2000, and asks the queue to retry on any other status. No completion listener is told the
 * outcome.
 */
package com.selnotix.cwealth.data;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.BaseResult;
import com.selnotix.cwealth.util.Logger2;

class CalendarUpdateListener implements Response.Listener {

    final UserSettingsManager manager;

    CalendarUpdateListener(UserSettingsManager manager) {
        this.manager = manager;
    }

    public void handleCalendarUpdateResponse(BaseResult result) {
        SyncRetryQueue.isRequesting = false;
        Logger2.info(UserSettingsManager.TAG, "updateNewStockCalendarListToNet__onResponse::result = " + result
                + " status = " + result.status);
        if (result.status == 0) {
            SyncRetryQueue.getInstance().executeNext();
        } else if (result.status == 2000) {
            UserNetService.handleTokenLost();
        } else {
            /**update newStockCalendar list失败*/
            SyncRetryQueue.getInstance().tryRetry();
            Logger2.error(UserSettingsManager.TAG, "updateNewStockCalendarListToNet failed!!");
        }
    }

    @Override
    public void onResponse(Object response) {
        // The cast requires that the request was built to parse a BaseResult.
        handleCalendarUpdateResponse((BaseResult) response);
    }
}
