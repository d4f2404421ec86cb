/*
 * Handles the server's reply to a bank stare-item sync and steers SyncRetryQueue from it. Status 0
 * with every detail marked successful reports success to the optional listener and then moves the
 * queue on. Status 0 with any failed detail, or any status other than 0 and 2000, asks the queue
 * to retry without telling the listener. Status 2000 goes to UserNetService.handleTokenLost().
 */
package com.selnotix.cwealth.data;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.BankStareItemRawResultReturn;
import com.selnotix.cwealth.util.Logger2;

class BankStareItemsSyncListener implements Response.Listener {

    final UserSettingsManager manager;
    final UserSettingsManager.SyncDataCompleteListener listener;

    BankStareItemsSyncListener(UserSettingsManager manager, UserSettingsManager.SyncDataCompleteListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public void handleBankStareItemsSyncResponse(BankStareItemRawResultReturn result) {
        // Cleared before any branch runs, so every outcome of this reply marks the request as
        // finished.
        SyncRetryQueue.isRequesting = false;
        Logger2.info(UserSettingsManager.TAG, "onResponse::result = " + result
                + " status = " + result.status);
        if (result.status == 0) {
            boolean success = true;
            int i = 0;
            // An empty details list leaves success true; for example, details [ok, failed, ok]
            // stop at index 1 with success false.
            for (i = 0; i < result.details.size(); ++i) {
                if (result.details.get(i).success == false) {
                    success = false;
                    break;
                }
            }

            if (success) {
                if (null != listener) {
                    listener.onSyncComplete(true);
                }
                SyncRetryQueue.getInstance().executeNext();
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
        handleBankStareItemsSyncResponse((BankStareItemRawResultReturn) response);
    }
}
