/*
 * Single-method callback for a refresh; ShortTermRefreshForwarder implements it.
 */
package com.selnotix.cwealth.fragment;

public interface ShortTermRefreshListener {

    public void onRefresh();

}
