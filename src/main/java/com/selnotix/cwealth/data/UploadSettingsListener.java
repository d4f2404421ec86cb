/*
 * Handles the reply to uploading user settings. It clears SyncRetryQueue.isRequesting, then on
 * status 0 logs success and runs the next queued request. On 2000 it calls
 * UserNetService.handleTokenLost(), and on any other status it asks the queue to retry.
 */
package com.selnotix.cwealth.data;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.BaseResult;
import com.selnotix.cwealth.util.Logger2;

class UploadSettingsListener implements Response.Listener {

    final UserSettingsManager manager;

    UploadSettingsListener(UserSettingsManager manager) {
        this.manager = manager;
    }

    public void handleUploadSettingsResponse(BaseResult baseResult) {
        SyncRetryQueue.isRequesting = false;

        if (baseResult.status == 0) {
            Logger2.info(UserSettingsManager.TAG, "upload user settings successfully!");
            SyncRetryQueue.getInstance().executeNext();
        } else if (baseResult.status == 2000) {
            UserNetService.handleTokenLost();
        } else {
            /**upload setting 数据上传失败*/
            SyncRetryQueue.getInstance().tryRetry();
            Logger2.info(UserSettingsManager.TAG, "upload user settings fialed!!");
        }
    }

    @Override
    public void onResponse(Object response) {
        handleUploadSettingsResponse((BaseResult) response);
    }
}
