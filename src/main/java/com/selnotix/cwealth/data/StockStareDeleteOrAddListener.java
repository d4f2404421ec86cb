/*
 * Handles the reply to adding, updating or deleting one stock stare item, identified by a string
 * key. Success requires status 0 and a first detail flagged successful. For update or delete, the
 * first detail's item_id must also equal the key. The queue then runs the next request and the
 * optional listener hears true. Every failure path reports false to the listener. Other status-0
 * outcomes and statuses other than 0 and 2000 ask SyncRetryQueue to retry, and status 2000
 * triggers token-loss handling.
 */
package com.selnotix.cwealth.data;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.portfolio.StockStareReturnRaw;
import com.selnotix.cwealth.util.Logger2;

class StockStareDeleteOrAddListener implements Response.Listener {

    final UserSettingsManager manager;
    final String op;
    /**
     * Compared by equals with the first detail's item_id, so the two strings must match exactly,
     * case included.
     */
    final String uniqueKey;
    final UserSettingsManager.SyncDataCompleteListener listener;

    StockStareDeleteOrAddListener(UserSettingsManager manager, String op, String uniqueKey,
                                  UserSettingsManager.SyncDataCompleteListener listener) {
        this.manager = manager;
        this.op = op;
        this.uniqueKey = uniqueKey;
        this.listener = listener;
    }

    public void handleStockStareDeleteOrAddResponse(StockStareReturnRaw result) {
        SyncRetryQueue.isRequesting = false;
        Logger2.info(UserSettingsManager.TAG, "deleteOrAddStockStareItemToNet onResponse::result = " + result
                + " status = " + result.status);

        Logger2.debug(UserSettingsManager.TAG, "tnt__ failedre__ 增删的 response result = " + result);

        if (result.status == 0) {
            Logger2.debug(UserSettingsManager.TAG, "tnt__ failedre__ add 或者 delete  status == 0  op = " + op);
            if (((op.equals("update") || op.equals("delete")) && result.details.get(0).item_id.equals(uniqueKey)) ||
                    (op.equals("add"))) {
                // If the key does not match or success is false, the request is retried and the
                // listener hears failure.
                if (result.details.get(0).success == true) {
                    // The queue is advanced before the details are logged and before the listener
                    // is told.
                    SyncRetryQueue.getInstance().executeNext();

                    for (int i = 0; i < result.details.size(); ++i) {
                        Logger2.debug(UserSettingsManager.TAG, "tnt__ failedre__ response op = " + op + " uniq_key =  " + result.details.get(i).item_id + " --" + result.details.get(i).success);
                        Logger2.info(UserSettingsManager.TAG, "tnt__ upuserstock__ updateStareItemop = " + op + " uniq_key =  " + result.details.get(i).item_id + " --" + result.details.get(i).success);
                    }

                    if (null != listener) {
                        listener.onSyncComplete(true);
                    }
                    // Returning here skips the shared retry-and-fail code below, which every other
                    // status-0 outcome falls through to.
                    return;
                }
            }
            SyncRetryQueue.getInstance().tryRetry();
            if (null != listener) {
                listener.onSyncComplete(false);
            }


        } else if (result.status == 2000) {
            Logger2.debug(UserSettingsManager.TAG, "tnt__ failedre__ add 或者 delete  status == 2000 token 失效 op = " + op);
            UserNetService.handleTokenLost();
            if (null != listener) {
                listener.onSyncComplete(false);
            }
        } else {
            /**failed*/
            /** update StockStare list失败*/
            Logger2.debug(UserSettingsManager.TAG, "tnt__ failedre__ add 或者 delete  error op = " + op + " 上传失败  mUploadStockStareRequest = " + String.valueOf(manager.deleteOrAddStockRequest));
            SyncRetryQueue.getInstance().tryRetry();
            if (null != listener) {
                listener.onSyncComplete(false);
            }

            Logger2.error(UserSettingsManager.TAG, "update user stared stock items failed!!");
        }
    }

    @Override
    public void onResponse(Object response) {
        handleStockStareDeleteOrAddResponse((StockStareReturnRaw) response);
    }
}
