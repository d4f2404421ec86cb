/*
 * Shared Volley error handler for sync requests. It clears SyncRetryQueue.isRequesting, reports
 * failure to the optional completion listener, and asks SyncRetryQueue to retry only when a
 * request object was supplied. Each log line carries the callFrom label, and the URL when there is
 * one, so the logs show which call failed.
 */
package com.selnotix.cwealth.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

final class RequestErrorListener implements Response.ErrorListener {
    /**
     * Free-form label naming the caller; it is used only in log output.
     */
    final String callFrom;
    /**
     * May be null; in that case only logging and the listener call happen, and no retry is
     * requested.
     */
    final Request<?> request;
    final UserSettingsManager.SyncDataCompleteListener listener;

    RequestErrorListener(Request<?> request, String callFrom,
                         UserSettingsManager.SyncDataCompleteListener listener) {
        this.request = request;
        this.callFrom = callFrom;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        SyncRetryQueue.isRequesting = false;
        if (request != null) {
            Logger2.debug(UserSettingsManager.TAG, "tnt__ failedre__ error total " + "  request = " + request.getUrl() + " callFrom = " + callFrom);
        } else {
            Logger2.debug(UserSettingsManager.TAG, "tnt__ failedre__ error total " + "  request = null --- callFrom = " + callFrom);
        }
        // The listener hears failure before any retry is requested.
        if (null != listener) {
            listener.onSyncComplete(false);
        }

        if (request != null) {
            Logger2.debug(UserSettingsManager.TAG, "tnt__ failedre__ error total request != null  url = " + request.getUrl());
            SyncRetryQueue.getInstance().tryRetry();
        }
        Logger2.error(UserSettingsManager.TAG, "onErrorResponse error!!! error toString = " + error.toString() + " callFrom = " + callFrom);
        Logger2.debug(UserSettingsManager.TAG, "onErrorResponse error!!! error getCause = " + error.getCause() + " callFrom = " + callFrom);
        Logger2.debug(UserSettingsManager.TAG, "onErrorResponse error!!! error getMessage = " + error.getMessage() + " callFrom = " + callFrom);
        Logger2.debug(UserSettingsManager.TAG, "onErrorResponse error!!! error getStackTrace = " + error.getStackTrace() + " callFrom = " + callFrom);
        Logger2.debug(UserSettingsManager.TAG, "onErrorResponse error!!! error getLocalizedMessage = " + error.getLocalizedMessage() + " callFrom = " + callFrom);
    }
}
