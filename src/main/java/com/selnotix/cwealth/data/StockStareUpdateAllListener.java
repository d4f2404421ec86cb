/*
 * Handles the reply to uploading the whole stock stare list in one request. Success needs status 0
 * with every detail marked successful; then SyncRetryQueue runs the next request and the optional
 * listener hears true. A failed detail, or any status other than 0 and 2000, asks the queue to
 * retry without notifying the listener. Status 2000 triggers token-loss handling.
 */
package com.selnotix.cwealth.data;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.BankStareItemRawResultReturn;
import com.selnotix.cwealth.util.Logger2;

class StockStareUpdateAllListener implements Response.Listener {

    final UserSettingsManager manager;
    final UserSettingsManager.SyncDataCompleteListener listener;

    StockStareUpdateAllListener(UserSettingsManager manager,
            UserSettingsManager.SyncDataCompleteListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public void handleStockStareUpdateAllResponse(BankStareItemRawResultReturn result) {
        Logger2.debug(UserSettingsManager.TAG, "tnt__ failedre__ 修改顺序的 response result = " + result);
        Logger2.info(UserSettingsManager.TAG, "onResponse::result = " + result
                + " status = " + result.status);
        Logger2.info(UserSettingsManager.TAG, "updateAllStockStareItems::onResponse::result = " + result.toString());
        // The flag is cleared only after the three log calls, but still before any branch runs.
        SyncRetryQueue.isRequesting = false;
        if (result.status == 0) {
            Logger2.debug(UserSettingsManager.TAG, "tnt__ failedre__ 修改顺序的 response 上传  status == 0 op = update");
            boolean success = true;
            int i = 0;
            // For example, details [ok, ok] keep success true, while [ok, failed, ok] break at
            // index 1. An empty list counts as success.
            for (i = 0; i < result.details.size(); ++i) {
                if (result.details.get(i).success == false) {
                    success = false;
                    break;
                }
            }
            // This second pass logs every detail's key and result, including those after the first
            // failure.
            for (i = 0; i < result.details.size(); ++i) {
                Logger2.debug(UserSettingsManager.TAG, "tnt__ failedre__ response upall uniq_key =  " + result.details.get(i).item_id + " --" + result.details.get(i).success);
                Logger2.info(UserSettingsManager.TAG, "tnt__ upuserstock__ updateAllStockStareItems--onResponse--uniq_key =  " + result.details.get(i).item_id + " --" + result.details.get(i).success);
            }


            if (success) {/**只有全部修改成功才算成功*/
                // The queue advances before the listener is told, the reverse of the order in
                // BankStareItemsSyncListener.
                SyncRetryQueue.getInstance().executeNext();
                if (null != listener) {
                    listener.onSyncComplete(true);
                }
            } else {
                // updateAllItemsRequest is read only for this log line.
                Logger2.debug(UserSettingsManager.TAG, "tnt__ failedre__ 修改顺序的 response 上传  status == 0 op = update 上传失败  mUploadAllStareRequest = " + String.valueOf(manager.updateAllItemsRequest));
                SyncRetryQueue.getInstance().tryRetry();
            }

        } else if (result.status == 2000) {
            Logger2.debug(UserSettingsManager.TAG, "tnt__ failedre__ 修改顺序的 response 上传  status == 2000 op = update");
            UserNetService.handleTokenLost();
        } else {
            /**failed*/
            Logger2.debug(UserSettingsManager.TAG, "tnt__ failedre__ 修改顺序的 response 上传  status other op = update 上传失败  mUploadAllStareRequest = " + String.valueOf(manager.updateAllItemsRequest));
            SyncRetryQueue.getInstance().tryRetry();
            /** update user_stare list失败*/
            Logger2.error(UserSettingsManager.TAG, "get user stared items failed!!");
        }
    }

    @Override
    public void onResponse(Object response) {
        handleStockStareUpdateAllResponse((BankStareItemRawResultReturn) response);
    }
}
