/*
 * Callback that takes one boolean flag when a loading state changes.
 */
package com.selnotix.cwealth.portfolio.fragment;

public interface RankLoadingCallback {
    void onLoadingChanged(boolean z);
}
