/*
 * Receives the outcome of a download; true means it succeeded.
 */
package com.selnotix.cwealth.widget;

public interface DownloadResultListener {
    void onResult(boolean success);
}
