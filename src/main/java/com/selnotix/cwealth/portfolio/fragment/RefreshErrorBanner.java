package com.selnotix.cwealth.portfolio.fragment;

/**
 * Shown while the auto refresh of a rank list keeps failing (two failures in a row), hidden after
 * the next success.
 */
public interface RefreshErrorBanner {
    void setShowing(boolean showing);
}
