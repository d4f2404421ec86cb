/*
 * Handles the reply to adding, updating or deleting one bank stare item. Success needs status 0
 * and a first detail flagged successful. For update or delete, the first detail's id must also
 * equal the item id that was sent. On success the listener hears true and SyncRetryQueue runs the
 * next request. Every other status-0 case, and every status besides 0 and 2000, asks the queue to
 * retry without notifying the listener; 2000 goes to token-loss handling.
 */
package com.selnotix.cwealth.data;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.BankStareItemRawResultReturn;
import com.selnotix.cwealth.util.Logger2;

class StareItemUpdateListener implements Response.Listener {
    final UserSettingsManager manager;
    /**
     * Checked against "add", "update" and "delete"; any other value falls to the retry branch.
     */
    final String op;
    final int itemId;
    final UserSettingsManager.SyncDataCompleteListener listener;

    StareItemUpdateListener(UserSettingsManager manager, String op, int item_id,
                            UserSettingsManager.SyncDataCompleteListener listener) {
        this.manager = manager;
        this.op = op;
        this.itemId = item_id;
        this.listener = listener;
    }

    public void handleStareItemUpdateResponse(BankStareItemRawResultReturn result) {
        SyncRetryQueue.isRequesting = false;
        Logger2.info(UserSettingsManager.TAG, "onResponse::result = " + result
                + " status = " + result.status);
        if (result.status == 0) {
            // Only the first detail is read, so a status-0 reply must carry at least one. For add
            // the id is not compared: an add of id 5 answered with id 9 still succeeds when
            // success is true.
            if (((op.equals("update") || op.equals("delete")) && result.details.get(0).id == itemId) ||
                    (op.equals("add"))) {
                // If the id does not match or success is false, the request is retried.
                if (result.details.get(0).success == true) {
                    Logger2.info(UserSettingsManager.TAG, "updateStareItem::success!!");
                    if (null != listener) {
                        listener.onSyncComplete(true);
                    }
                    /**这个runable是postREquest是成功后才开始执行下一个需要执行的request操作*/
                    SyncRetryQueue.getInstance().executeNext();

                } else {
                    SyncRetryQueue.getInstance().tryRetry();
                }
            } else {
                SyncRetryQueue.getInstance().tryRetry();
            }
        } else if (result.status == 2000) {
            UserNetService.handleTokenLost();
        } else {
            /**failed*/
            SyncRetryQueue.getInstance().tryRetry();
            Logger2.error(UserSettingsManager.TAG, "get user stared items failed!!");
        }
    }

    @Override
    public void onResponse(Object response) {
        handleStareItemUpdateResponse((BankStareItemRawResultReturn) response);
    }
}
